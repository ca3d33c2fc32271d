/*
 * Writes a whole decimal number in base 16, in lowercase.
 */
package com.evlemex.view.action.numeric;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

public class NumberToHexAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(final String text) {
		// Surrounding whitespace is trimmed first. A negative number prints as its 64-bit two's
		// complement, so -1 gives sixteen f's.
		return new ActionResponse<>(Long.toHexString(Long.parseLong(text.trim())));
	}

	@Override
	public String getName() {
		return "Hex";
	}

	@Override
	public String getDescription() {
		return "255 \u2192 ff";
	}
}
