/*
 * Parses a clock-style duration into milliseconds by trying four SimpleDateFormat patterns in
 * order, in UTC so the epoch-based result equals the duration.
 */
package com.evlemex.view.action.text;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TimeToMillisecondsAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(final String text) {

		// Fresh formatters on each call mean no SimpleDateFormat instance is shared between calls.
		List<SimpleDateFormat> formatters = new ArrayList<SimpleDateFormat>();
		// Longer patterns come first. DateFormat.parse can stop before the end of the text, so
		// HH:mm:ss would accept "00:00:10.500" and drop the .500.
		formatters.add(new SimpleDateFormat("HH:mm:ss.SSS"));
		formatters.add(new SimpleDateFormat("HH:mm:ss"));
		formatters.add(new SimpleDateFormat("mm:ss.SSS"));
		formatters.add(new SimpleDateFormat("mm:ss"));

		ActionResponse<String> response = new ActionResponse<String>();

		for (SimpleDateFormat f : formatters) {
			try {
				f.setTimeZone(TimeZone.getTimeZone("UTC"));
				String result = String.valueOf(f.parse(text).getTime());
				response.setData(result);
				// Clearing the error here removes messages left by earlier failed patterns. For
				// example, "01:30" fails the first three patterns, and mm:ss yields 90000.
				response.setError(null);
				break;
			} catch (ParseException e) {
				// Each failure overwrites the error, so if nothing parses, the message from mm:ss
				// is what gets returned.
				response.setError(e.getMessage());
			}
		}
		return response;
	}

	@Override
	public String getName() {
		return "time \u2192 ms";
	}

	@Override
	public String getDescription() {
		return "01:00:00 \u2192 1 second";
	}

}
