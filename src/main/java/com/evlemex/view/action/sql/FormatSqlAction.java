/*
 * Reformats SQL text with the default settings of the sql-formatter library.
 */
package com.evlemex.view.action.sql;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;
import com.github.vertical_blank.sqlformatter.SqlFormatter;

public class FormatSqlAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(String text) {
		// A RuntimeException from the formatter becomes an error response with null data. The
		// caller then sees the exception's message and not the exception itself.
		try {
			return new ActionResponse<>(SqlFormatter.format(text));
		} catch (RuntimeException e) {
			ActionResponse<String> r = new ActionResponse<>();
			r.setError(e.getMessage());
			return r;
		}
	}

	@Override
	public String getName() {
		return "Format";
	}

	@Override
	public String getDescription() {
		return "Not-formatted SQL \u2192 Formatted SQL";
	}
}
