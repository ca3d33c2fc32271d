/*
 * Escapes JSON for embedding in a string literal. Input goes through FormatJsonAction, and then
 * each double quote in the formatted text is prefixed with a backslash.
 */
package com.evlemex.view.action.json;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

public class EscapeJsonAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(final String text) {
		
		ActionResponse<String> formatted = new FormatJsonAction().execute(text);
		// In the regex replacement string, a backslash is itself an escape, so the replacement is
		// a literal backslash followed by a quote.
		String escaped = formatted.getData().replaceAll("\"", "\\\\\"");
		return new ActionResponse<String>(escaped);		
	}

	@Override
	public String getName() {
		return "Escape";
	}

	@Override
	public String getDescription() {
		return "{ \"root\": { \"id\": \"1\" } } \u2192 { \\\"root\\\": { \\\"id\\\": \\\"1\\\" } }";
	}
}
