/*
 * Parses the text with Gson's tree model and pretty-prints it without HTML escaping. Unlike
 * FormatJsonAction, it does not enable serializeNulls, so object members whose value is null are
 * left out: {"a": null, "b": 1} prints only b. A syntax error returns a response that holds only
 * the message, with Gson's exception class prefix removed.
 */
package com.evlemex.view.action.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

public class FormatAndCleanJsonAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(String text) {

		Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
		JsonParser parser = new JsonParser();

		try {
			JsonElement element = parser.parse(text);
			String prettyJson = gson.toJson(element);
			return new ActionResponse<String>(prettyJson);
		} catch (JsonSyntaxException e) {
			String exception = "com.google.gson.stream.MalformedJsonException:";
			ActionResponse<String> err = new ActionResponse<String>();
			// A message that lacks the prefix passes through unchanged.
			String replace = e.getMessage().replace(exception, "");
			err.setError(replace);
			return err;
		}
	}

	@Override
	public String getName() {
		return "Clean Up";
	}


	@Override
	public String getDescription() {
		return "{'a': null, 'b': 1} → {'b': 1}";
	}


}
