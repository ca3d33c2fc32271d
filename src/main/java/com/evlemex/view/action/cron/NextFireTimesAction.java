/*
 * Lists upcoming fire times for a Quartz cron expression as text, one date per line, starting from
 * the current clock. The first time is found after now, and each later one is searched for after
 * the previous result.
 */
package com.evlemex.view.action.cron;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import java.text.ParseException;
import java.util.Date;

import org.quartz.CronExpression;

public class NextFireTimesAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(final String text) {
		// A ParseException from the constructor below is caught, and its message becomes the
		// response data, not the error field.
		try {
			String nextFireTimes = "";
			CronExpression cronExpression = new CronExpression(text);
			Date nextValidTimeAfter = cronExpression.getNextValidTimeAfter(new Date());
			nextFireTimes = nextFireTimes + nextValidTimeAfter + "\n";
			// At most five more dates are added after the first, so up to six lines come out. A
			// null result ends the loop after its "null" line is appended.
			for (int i = 0; i < 5 && nextValidTimeAfter != null; i++) {
				nextValidTimeAfter = cronExpression.getNextValidTimeAfter(nextValidTimeAfter);
				nextFireTimes = nextFireTimes + nextValidTimeAfter + "\n";
			}			
			return new ActionResponse<String>(nextFireTimes);
		} catch (ParseException e) {
			return new ActionResponse<String>(e.getMessage());
		}
	}

	@Override
	public String getName() {
		return "Next Fire Times";
	}

	@Override
	public String getDescription() {
		return "Shows 5 next fire times for Cron expression";
	}
}
