/*
 * Converts JSON text to YAML with Jackson. It reads the input into generic maps, lists and scalars
 * and writes them with the mapper from YamlFactory, then FormatYamlAction post-processes the
 * result. A failure in either stage returns an error response with its own message prefix.
 */
package com.evlemex.view.action.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLMapper;
import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;
import com.evlemex.view.action.yaml.FormatYamlAction;
import com.evlemex.view.action.yaml.YamlFactory;

import java.io.IOException;

public class JsonToYamlAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(String text) {
		ObjectMapper jsonMapper = new ObjectMapper();
		
		Object json;
		try {
			// Reading into Object.class keeps the structure generic, so any valid JSON, including
			// a bare array or scalar, can be converted without a schema.
			json = jsonMapper.readValue(text, Object.class);
		} catch (IOException e) {
			ActionResponse<String> error = new ActionResponse<String>();
			error.setError("Not able to read that JSON: " + e.getMessage());
			return error;
		}
		
		YAMLMapper yamlMapper = YamlFactory.create();
		
		try {
			String yaml = yamlMapper.writeValueAsString(json);
			// The formatted response is returned as it is, so its data and error come from
			// FormatYamlAction.
			return new FormatYamlAction().execute(yaml);
		} catch (JsonProcessingException e) {
			ActionResponse<String> error = new ActionResponse<String>();
			error.setError("Not able to convert that YAML to JSON: " + e.getMessage());
			return error;
		}
	}

	@Override
	public String getName() {
		return "To YAML";
	}
	
	@Override
	public String getDescription() {
		return "{ \"root\": { \"id\": 1 } } \u2192 root.id: 1";
	}
}
