/*
 * Converts XML to JSON with org.json and then reparses that JSON with Gson to pretty-print it. Any
 * exception becomes an error response.
 */
package com.evlemex.view.action.xml;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import org.json.JSONObject;
import org.json.XML;

public class XmlToJsonAction extends AbstractAction<String> {
    @Override
    public ActionResponse<String> execute(String text) {
        try {
            JSONObject object = XML.toJSONObject(text);
            // Disabling HTML escaping keeps characters such as < and & literal instead of turning
            // them into unicode escapes, and serializeNulls keeps null members in the output.
            Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().serializeNulls().create();
            JsonParser parser = new JsonParser();
            // The compact string from org.json is parsed again only so Gson can re-emit it with
            // indentation.
            JsonElement element = parser.parse(object.toString());
            String prettyJson = gson.toJson(element);
            return new ActionResponse<>(prettyJson);
        } catch (Exception e) {
            String exception = "com.google.gson.stream.MalformedJsonException:";
            ActionResponse<String> err = new ActionResponse<>();
            // Strips Gson's exception class prefix so only the parser's own description reaches
            // the user.
            String replace = e.getMessage().replace(exception, "");
            err.setError(replace);
            return err;
        }

    }

    @Override
    public String getName() {
        return "To JSON";
    }

    @Override
    public String getDescription() {
        return "<root id=\"1\"></root> → { \"root\": { \"id\": 1 } }";
    }


}
