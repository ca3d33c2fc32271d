/*
 * Reads the trimmed text into named rows with CsvHelper and serializes them with Gson. It returns
 * FormatJsonAction's response for that JSON unchanged.
 */
package com.evlemex.view.action.tabular.csv;

import com.google.gson.Gson;
import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;
import com.evlemex.view.action.json.FormatJsonAction;

import java.io.IOException;

/**
 * The rows as a JSON array of objects, the first row naming the fields
 */
public class CsvToJsonAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(String text) {
		try {
			// Every value stays a JSON string, because the rows hold strings. A read failure
			// becomes an error response carrying the exception's message.
			return new FormatJsonAction().execute(new Gson().toJson(CsvHelper.getNamedRows(text.trim())));
		} catch (IOException e) {
			ActionResponse<String> failed = new ActionResponse<>();
			failed.setError(e.getMessage());
			return failed;
		}
	}

	@Override
	public String getName() {
		return "To JSON";
	}

	@Override
	public String getDescription() {
		return "a,b\\n1,2 \u2192 [ { \"a\": \"1\", \"b\": \"2\" } ]";
	}
}
