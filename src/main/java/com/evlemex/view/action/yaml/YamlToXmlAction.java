/*
 * Converts YAML to XML: the text is read into whatever Java value it holds, written by Jackson's
 * XmlMapper with an empty root name, laid out by FormatXmlAction, and then stripped of its outer
 * wrapping lines. A read failure becomes an error response.
 */
package com.evlemex.view.action.yaml;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLMapper;
import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;
import com.evlemex.view.action.xml.format.FormatXmlAction;

import java.io.IOException;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class YamlToXmlAction extends AbstractAction<String> {

    @Override
    public ActionResponse<String> execute(final String text) {
        final YAMLMapper yamlMapper = YamlFactory.create();
        Object yaml;
        try {
            // Object.class accepts any top level, so lists and scalars are read too, unlike the
            // JSON conversion, which requires a mapping.
            yaml = yamlMapper.readValue(text, Object.class);
        } catch (final IOException e) {
            final ActionResponse<String> error = new ActionResponse<>();
            error.setError("Not able to read that YAML: " + e.getMessage());
            return error;
        }
        final XmlMapper xmlWriter = new XmlMapper();
        try {
            final String xml = xmlWriter.writer().withRootName("").writeValueAsString(yaml);
            String formattedXml = new FormatXmlAction().execute(xml).getData();
            final String[] split = formattedXml.split("\n");
            // drop the first and last lines, which hold the wrapping root element
            if (split.length > 2) {
                // copyOfRange's end is exclusive, so five lines keep indices 1 to 3; output of one
                // or two lines is returned untouched, and the kept lines retain the formatter's
                // indentation.
                final String[] innerLines = Arrays.copyOfRange(split, 1, split.length-1);
                formattedXml = Stream.of(innerLines).collect(Collectors.joining("\n"));
            }
            return new ActionResponse<>(formattedXml);
        } catch (final JsonProcessingException e) {
            return new ActionResponse<>("Not able to convert that YAML to XML: " + e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "To XML";
    }

    @Override
    public String getDescription() {
        return "root.id: 1 → <root><id>1</id></root>";
    }

}
