/*
 * Formats a millisecond count as a zero-padded duration string, switching to a pattern with a day
 * field when the value exceeds a threshold.
 */
package com.evlemex.view.action.numeric;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import org.apache.commons.lang3.time.DurationFormatUtils;

public class MillisecondsToTimeAction extends AbstractAction<String> {
	
	public static final String longPattern = "dd HH:mm:ss.SSS";
	
	public static final String pattern = "HH:mm:ss.SSS";
	
	public static final int oneDay = 215999999;
	
	@Override
	public ActionResponse<String> execute(final String text) {
		
		// Whitespace is trimmed before parsing, and non-numeric input throws NumberFormatException
		// out of this method.
		long ms = Long.parseLong(text.trim());
		String p;
		
		// Example: 10000 is not above the threshold, so HH:mm:ss.SSS gives 00:00:10.000. Only
		// larger values get the leading dd field.
		if (ms > oneDay) {
			p = longPattern;
		} else {
			p = pattern;
		}
		
		String date = DurationFormatUtils.formatDuration(ms, p, true);
		return new ActionResponse<String>(date);
	}

	@Override
	public String getName() {
		return "ms \u2192 time";
	}

	@Override
	public String getDescription() {
		return "10000 \u2192 00:00:10.000";
	}
}
