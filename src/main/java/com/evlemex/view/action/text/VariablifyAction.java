/*
 * Converts delimited text to lower camel case using the same separators as ConstantifyAction.
 */
package com.evlemex.view.action.text;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import org.apache.commons.lang3.text.WordUtils;

public class VariablifyAction extends AbstractAction<String> {
	
	@Override
	public ActionResponse<String> execute(final String text) {
		String[] s = text.trim().split(ConstantifyAction.regex);
		String result;
		if (s.length > 0) {
			// Split never yields null elements, so in practice the first token is always
			// lower-cased.
			if (s[0] != null) {
				result = s[0].toLowerCase();
			} else {
				result = "";
			}
			for (int i = 1; i < s.length; i++) {
				String s1 = s[i];
				if (s1 != null) {
					// Tokens are lower-cased before capitalising, so "MY.APP" becomes myApp. Empty
					// tokens add nothing, and a leading separator makes the result start with a
					// capital, as ".my.app" becomes MyApp.
					result = result + WordUtils.capitalize(s1.toLowerCase());
				}
			}
		} else {
			result = text;
		}
		return new ActionResponse<String>(result);
	}

	@Override
	public String getName() {
		return "Variablify";
	}

	@Override
	public String getDescription() {
		return "my.app.name \u2192 myAppName";
	}
}
