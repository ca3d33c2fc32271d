/*
 * Writes a whole decimal number in base 8.
 */
package com.evlemex.view.action.numeric;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

public class NumberToOctalAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(final String text) {
		// Text that does not parse throws NumberFormatException out of execute. A negative number
		// prints as its 64-bit two's complement, so -1 gives 1 followed by 21 sevens.
		return new ActionResponse<>(Long.toOctalString(Long.parseLong(text.trim())));
	}

	@Override
	public String getName() {
		return "Octal";
	}

	@Override
	public String getDescription() {
		return "8 \u2192 10";
	}
}
