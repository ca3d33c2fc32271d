/*
 * Converts JSON to XML. Text that starts with "{" after trimming is parsed as an org.json object,
 * and anything else as an array. The XML utility turns the parsed value into markup, and
 * FormatXmlAction indents it. Parse failures return a response whose error holds the message
 * without its exception prefix.
 */
package com.evlemex.view.action.json;

import com.google.gson.JsonSyntaxException;
import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;
import com.evlemex.view.action.xml.format.FormatXmlAction;
import com.evlemex.view.utils.XML;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonToXmlAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(String text) {
		
		try {
			
			String xml;
			
			// Example: "  [1,2]" goes to JSONArray, and so does a bare value like "5", which the
			// array parser rejects with a JSONException.
			if (text.trim().startsWith("{")) {
				
				JSONObject json = new JSONObject(text);
				xml = XML.toString(json);
				
			} else {
				
				JSONArray array = new JSONArray(text);
				xml = XML.toString(array);
				
			}
			
			ActionResponse<String> execute = new FormatXmlAction().execute(xml);
			// Only the data of the formatting response is carried into the returned one.
			return new ActionResponse<String>(execute.getData());

		} catch (JsonSyntaxException e) {
			
			String exception = "com.google.gson.stream.MalformedJsonException:";
			ActionResponse<String> err = new ActionResponse<String>();
			String replace = e.getMessage().replace(exception, "");
			err.setError(replace);
			return err;
			
		} catch (JSONException e) {
			
			String exception = "org.json.JSONException:";
			ActionResponse<String> err = new ActionResponse<String>();
			// Trimming removes the space left behind once the prefix is cut off.
			String replace = e.getMessage().replace(exception, "").trim();
			err.setError(replace);
			return err;
		}
		
	}

	@Override
	public String getName() {
		return "To XML";
	}

	@Override
	public String getDescription() {
		return "{ \"root\": { \"id\": 1 } } → <root id=\"1\"></root>";
	}


}
