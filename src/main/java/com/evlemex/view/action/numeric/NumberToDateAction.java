/*
 * Interprets the input as milliseconds since the Unix epoch and returns the matching Date object,
 * not a formatted string.
 */
package com.evlemex.view.action.numeric;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import java.util.Date;

public class NumberToDateAction extends AbstractAction<Date> {

	@Override
	public ActionResponse<Date> execute(final String text) {
		// Surrounding whitespace is trimmed. Non-numeric text throws NumberFormatException to the
		// caller.
		Date date = new Date(Long.parseLong(text.trim()));
		return new ActionResponse<Date>(date);
	}

	@Override
	public String getName() {
		return "ms \u2192 date";
	}

	@Override
	public String getDescription() {
		return "1000000000000 \u2192 Sat Sep 08 18:46:40 PDT 2001";
	}

}
