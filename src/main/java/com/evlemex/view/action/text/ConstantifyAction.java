/*
 * Turns delimited text into an upper-case constant name by splitting on punctuation and spaces and
 * joining the non-empty tokens with underscores.
 */
package com.evlemex.view.action.text;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

public class ConstantifyAction extends AbstractAction<String> {

	/**
	 * Separators: dot, hyphen, underscore, colon, semicolon, slash, pipe, comma, backslash, space,
	 * parentheses, angle brackets and braces.
	 */
	public static final String regex = "\\.|-|_|:|;|/|\\||,|\\\\| |\\(|<|>|\\)|\\{|\\}";
	
	@Override
	public ActionResponse<String> execute(final String text) {
		String[] s = text.trim().split(regex);
		String result;
		if (s.length > 0) {
			result = "";
			for (int i = 0; i < s.length; i++) {
				if (s[i] != null && !s[i].isEmpty()) {
					result = result + s[i].toUpperCase();
					// The test uses the array position, not the next non-empty token. For example,
					// "a..b" gives A_ and then B, which is A_B.
					if (i < s.length - 1) {
						result = result + "_";
					}
				}
			}
		} else {
			// Split returns an empty array only when the trimmed text is all separators, for
			// example "...". The untrimmed input is then returned unchanged.
			result = text;
		}
		return new ActionResponse<String>(result);
	}

	@Override
	public String getName() {
		return "Constantify";
	}

	@Override
	public String getDescription() {
		return "my.app.name \u2192 MY_APP_NAME";
	}
}
