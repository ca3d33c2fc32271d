/*
 * Collapses the input onto one line by trimming it and replacing line separators, tab runs and
 * space runs with single spaces.
 */
package com.evlemex.view.action.replace;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

public class RemoveWhiteSpacesAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(String text) {
		// The platform line separator is matched as a regex, so on a Unix-style system only the
		// newline character is replaced.
		String result = text.trim().replaceAll(System.lineSeparator(), " ");
		result = result.replaceAll("\t+", " ");
		// This runs after tab replacement, so mixed runs collapse fully. For example, "a \t b"
		// becomes "a b".
		result = result.replaceAll(" +", " ");
		return new ActionResponse<String>(result);
	}

	@Override
	public String getName() {
		return "Shrink";
	}

	@Override
	public String getDescription() {
		return "Remove       white     spaces \u2192 Remove white spaces";
	}

}
