/*
 * Repairs HTML with JTidy into XHTML, captures the parser's error output, and passes the result
 * through FormatHtmlAction for layout. The response holds either the formatted markup or, if JTidy
 * counted any parse errors, the trimmed error message built by XHTMLErrors.
 */
package com.evlemex.view.action.html;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;
import com.evlemex.view.action.XHTMLErrors;
import com.evlemex.view.action.html.format.FormatHtmlAction;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.w3c.tidy.Tidy;

public class CleanUpAndFormatHtmlAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(String text) {

		Tidy tidy = new Tidy();
		tidy.setTidyMark(false);
		tidy.setFixBackslash(true);
		tidy.setFixComments(true);
		tidy.setFixUri(true);
		tidy.setXHTML(true);
		tidy.setEscapeCdata(false);
		tidy.setIndentCdata(true);
		tidy.setMakeClean(true);
		// A wrap length of 1000 lets lines up to that length reach the formatter unwrapped.
		tidy.setWraplen(1000);

		StringWriter errorText = new StringWriter();
		PrintWriter out = new PrintWriter(errorText);
		tidy.setErrout(out);
		
		
		StringWriter writer = new StringWriter();
		
		tidy.parse(new StringReader(text), writer);

		// Formatting runs even when parse errors were counted; in that case its result is
		// discarded.
		String formattedHtml = new FormatHtmlAction().execute(writer.toString()).getData();
		
		if(tidy.getParseErrors()>0) {
			return XHTMLErrors.getErrors(errorText);
		} else {
			return new ActionResponse<String>(formattedHtml);
		}
	}

	@Override
	public String getName() {
		return "Clean Up & Format";
	}

	@Override
	public String getDescription() {
		return "Dirty & Not-formatted HTML \u2192 Tidy & Formatted HTML";
	}

}
