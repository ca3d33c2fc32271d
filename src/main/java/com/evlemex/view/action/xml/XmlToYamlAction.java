/*
 * Converts XML to YAML in two stages, first through XmlToJsonAction and then through
 * JsonToYamlAction.
 */
package com.evlemex.view.action.xml;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;
import com.evlemex.view.action.json.JsonToYamlAction;

public class XmlToYamlAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(final String text) {
		ActionResponse<String> jsonResponse = new XmlToJsonAction().execute(text);
		// Only the data of the JSON step is passed on, so the returned response, including any
		// error, comes from the YAML conversion.
		return new JsonToYamlAction().execute(jsonResponse.getData());
	}

	@Override
	public String getName() {
		return "To YAML";
	}
	
	@Override
	public String getDescription() {
		return "<root id=\"1\"></root> \u2192 root.id: 1";
	}
}
