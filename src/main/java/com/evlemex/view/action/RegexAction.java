/*
 * Extracts every match of a regex, compiled on each call with MULTILINE and DOTALL, as an ordered
 * string array.
 */
package com.evlemex.view.action;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class RegexAction extends AbstractAction<String[]> {

	private String regex;

	public RegexAction(String regex) {
		this.regex = regex;
	}

	@Override
	public ActionResponse<String[]> execute(String text) {
		List<String> result = new ArrayList<String>();
		// DOTALL lets '.' cross newlines, so "a.b" matches "a\nb"; text with no match gives an
		// empty array.
		Matcher m = Pattern.compile(regex, Pattern.MULTILINE | Pattern.DOTALL)
				.matcher(text);
		while (m.find()) {
			result.add(m.group());
		}
		String[] ts = result.toArray(new String[result.size()]);
		return new ActionResponse<String[]>(ts);
	}

}
