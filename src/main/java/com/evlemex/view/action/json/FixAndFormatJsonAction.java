/*
 * Turns loose, hand-written JSON-like text into formatted JSON by scanning it one character at a
 * time and quoting bare keys and values. Characters other than brackets, braces, colons and commas
 * collect in word until the next such character decides how word is written. The rebuilt text is
 * passed to FormatJsonAction. If that reports an error, every square bracket becomes a curly brace
 * and formatting is tried once more.
 */
package com.evlemex.view.action.json;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import org.apache.commons.lang3.StringUtils;

public class FixAndFormatJsonAction extends AbstractAction<String> {

	// values that stay unquoted: numbers, booleans and null
	private static final String LITERAL = "-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?|true|false|null";

	@Override
	public ActionResponse<String> execute(String text) {

		StringBuilder builder = new StringBuilder();

		// Set once a word has started since the last structural character, so "[]" or "}," pass
		// through without emitting an empty quoted value.
		boolean afterString = false;
		String word = "";

		for (int i = 0; i < text.length(); i++) {
			String token = String.valueOf(text.charAt(i));
			// a word ends at a bracket, brace, colon or comma: the spaces and line breaks around it are no part of it
			if ("[]{}:,".contains(token)) {
				word = word.trim();
			}
			
			if ("[".equals(token)) {
				builder.append(token);
				afterString = false;
			}
			else if ("]".equals(token)) {
				if (afterString) {
					// Example: "[1, abc]" keeps 1 bare but writes abc as "abc", giving [1,"abc"].
					if (word.matches(LITERAL)) {
						builder.append(word);
						word = "";
						builder.append(token);
					}
					else {
						builder.append("\"");
						builder.append(word);
						word = "";
						builder.append("\"");
						builder.append(token);	
					}
				}
				else {
					builder.append(token);
				}
				afterString = false;
			}
			else if ("{".equals(token)) {
				builder.append(token);
				afterString = false;
			}
			else if ("}".equals(token)) {
				if (afterString) {
					if (word.matches(LITERAL)) {
						builder.append(word);
						word = "";
						builder.append(token);
					}
					else {
						builder.append("\"");
						builder.append(word);
						word = "";
						builder.append("\"");
						builder.append(token);	
					}
				}
				else {
					builder.append(token);
				}
				afterString = false;
			}
			else if (":".equals(token)) {
				// Keys stay bare only when all digits or null, a narrower test than LITERAL, so
				// true before a colon is quoted.
				if (StringUtils.isNumeric(word) || "null".equals(word)) {
					builder.append(word);
					word = "";
					builder.append(token);
				}
				else {
					builder.append("\"");
					builder.append(word);
					word = "";
					builder.append("\"");
					builder.append(token);
				}
				afterString = false;
			}
			else if (",".equals(token)) {
				if (afterString) {
					if (word.matches(LITERAL)) {
						builder.append(word);
						word = "";
						builder.append(token);
					}
					else {
						builder.append("\"");
						builder.append(word);
						word = "";
						builder.append("\"");
						builder.append(token);	
					}
				}
				else {
					builder.append(token);
				}
				afterString = false;
			}
			else {
				// Skip spaces before a word starts
				if (afterString || (!afterString && !" ".equals(token))) {
					word += token;
					afterString = true;
				}
			}
		}

		String cleanedJson = builder.toString();
		FormatJsonAction formatJsonAction = new FormatJsonAction();
		ActionResponse<String> result = formatJsonAction.execute(cleanedJson);
		// Example: "[name:StringColumn]" becomes ["name":"StringColumn"], which fails to parse, so
		// the retry parses {"name":"StringColumn"}.
		if (result.getError() != null) {
			cleanedJson = cleanedJson.replace("[", "{");
			cleanedJson = cleanedJson.replace("]", "}");
			result = formatJsonAction.execute(cleanedJson);
		}

		return result;
	}

	@Override
	public String getName() {
		return "Fix & Format";
	}

	@Override
	public String getDescription() {
		return "[name:StringColumn] → [\"name\": \"StringColumn\"]";
	}


}
