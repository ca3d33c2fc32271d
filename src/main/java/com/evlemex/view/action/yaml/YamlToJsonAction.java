/*
 * Converts YAML to pretty JSON: the factory's YAML mapper reads the text into a Map, a plain
 * ObjectMapper writes it as compact JSON, and FormatJsonAction lays that out. A read failure
 * becomes an error response.
 */
package com.evlemex.view.action.yaml;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLGenerator;
import com.fasterxml.jackson.dataformat.yaml.YAMLMapper;
import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;
import com.evlemex.view.action.json.FormatJsonAction;

import java.io.IOException;
import java.util.Map;

public class YamlToJsonAction extends AbstractAction<String> {

    @Override
    public ActionResponse<String> execute(final String text) {
        final YAMLMapper yamlMapper = YamlFactory.create();
        yamlMapper.enable(YAMLGenerator.Feature.MINIMIZE_QUOTES);
        Object yaml;
        try {
            // Reading into Map means the top level must be a mapping; a top-level list or scalar
            // fails here and takes the error path.
            yaml = yamlMapper.readValue(text, Map.class);
        } catch (final IOException e) {
            final ActionResponse<String> error = new ActionResponse<>();
            error.setError("Not able to read that YAML: " + e.getMessage());
            return error;
        }
        final ObjectMapper jsonWriter = new ObjectMapper();
        try {
            final String json = jsonWriter.writeValueAsString(yaml);
            final String formattedJson = new FormatJsonAction().execute(json).getData();
            return new ActionResponse<>(formattedJson);
        } catch (final JsonProcessingException e) {
            // A write failure's message is returned as the response's data.
            return new ActionResponse<>("Not able to convert that YAML to JSON: " + e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "To JSON";
    }

    @Override
    public String getDescription() {
        return "root.id: 1 → { \"root\": { \"id\": 1 } }";
    }

}
