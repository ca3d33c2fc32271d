/*
 * Pretty-prints JSON with Gson, keeping nulls and leaving HTML characters unescaped. It then
 * removes the quotes around member names, so the output reads as a JavaScript object literal.
 * Parse errors come back as a response whose error holds the message without Gson's exception
 * prefix.
 */
package com.evlemex.view.action.json.js;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonToJavaScriptAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(String text) {

		// Gson uses the naming strategy only when serializing fields of Java objects; a
		// JsonElement tree is written by its own adapter, so the strategy is not consulted here.
		Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().serializeNulls()
				.setFieldNamingStrategy(new JsFieldNamingStrategy()).create();
		JsonParser parser = new JsonParser();

		try {
			JsonElement element = parser.parse(text);
			String prettyJson = gson.toJson(element);

			// Only names made of word characters lose their quotes: "id": 1 becomes id: 1, but
			// "first-name": stays quoted because - is not matched by \w.
			Pattern p = Pattern.compile("\"(\\w+)\"\\s*:", Pattern.MULTILINE);
			Matcher m = p.matcher(prettyJson);
			if (m.find()) {
				// replaceAll resets the matcher first, so the match already found by find is
				// replaced as well.
				prettyJson = m.replaceAll("$1:");
			}

			return new ActionResponse<String>(prettyJson);

		} catch (JsonSyntaxException e) {
			String exception = "com.google.gson.stream.MalformedJsonException:";
			ActionResponse<String> err = new ActionResponse<String>();
			String replace = e.getMessage().replace(exception, "");
			err.setError(replace);
			return err;
		}
	}


	@Override
	public String getName() {
		return "To JavaScript";
	}

	@Override
	public String getDescription() {
		return "{ \"root\": { \"id\": 1 } } → { root: { id: 1 } }";
	}


}
