/*
 * Runs the input through JTidy, set up to produce XHTML, and returns the tidied markup. If Tidy
 * counted any parse errors, it returns the response that XHTMLErrors builds from Tidy's captured
 * error log instead.
 */
package com.evlemex.view.action.html.cleanup;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;
import com.evlemex.view.action.XHTMLErrors;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.w3c.tidy.Tidy;

public class CleanUpHtmlAction extends AbstractAction<String> {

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
		tidy.setWraplen(1000);

		// Tidy writes its diagnostics to this buffer, not the console, so they can be handed to
		// XHTMLErrors when getParseErrors() is above zero.
		StringWriter errorText = new StringWriter();
		tidy.setErrout(new PrintWriter(errorText));
		StringWriter writer = new StringWriter();
		// The tidied output is built up in writer and is returned only when no parse errors were
		// counted.
		tidy.parse(new StringReader(text), writer);

		if (tidy.getParseErrors() > 0) {
			return XHTMLErrors.getErrors(errorText);
		} else {
			return new ActionResponse<String>(writer.toString());
		}

	}

	@Override
	public String getName() {
		return "Clean Up";
	}

	@Override
	public String getDescription() {
		return "Dirty HTML → Tidy HTML";
	}


}
