/*
 * Builds the Jackson YAML mapper used by the YAML conversion actions, writing split long lines,
 * minimal quoting and a document start marker.
 */
package com.evlemex.view.action.yaml;

import com.fasterxml.jackson.dataformat.yaml.YAMLGenerator;
import com.fasterxml.jackson.dataformat.yaml.YAMLMapper;

public class YamlFactory {

    public static YAMLMapper create() {
        return new YAMLMapper()
            .enable(YAMLGenerator.Feature.SPLIT_LINES)
            .enable(YAMLGenerator.Feature.MINIMIZE_QUOTES)
            .enable(YAMLGenerator.Feature.WRITE_DOC_START_MARKER);
    }

}
