/*
 * Writes a whole decimal number in base 2.
 */
package com.evlemex.view.action.numeric;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

public class NumberToBinaryAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(final String text) {
		// Long.parseLong throws NumberFormatException for non-digits or for values beyond long,
		// and it leaves execute. A negative number prints as its 64-bit two's complement, so -1
		// gives 64 ones.
		return new ActionResponse<>(Long.toBinaryString(Long.parseLong(text.trim())));
	}

	@Override
	public String getName() {
		return "Binary";
	}

	@Override
	public String getDescription() {
		return "42 \u2192 101010";
	}
}
