/*
 * Re-indents HTML with Jericho's SourceFormatter, using two spaces per nesting level, and puts the
 * result in a response with no error set.
 */
package com.evlemex.view.action.html.format;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import net.htmlparser.jericho.Source;
import net.htmlparser.jericho.SourceFormatter;

public class FormatHtmlAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(String text) {

	    Source source = new Source(text);
        SourceFormatter formatter = new SourceFormatter(source.getSource());

        formatter.setIndentString("  ");
        // SourceFormatter does the formatting when it is converted to a string, so the indent
        // string must be set before this call.
        String html = formatter.toString();

		return new ActionResponse<String>(html);

	}

	@Override
	public String getName() {
		return "Format";
	}

	@Override
	public String getDescription() {
		return "Not-formatted HTML → Formatted HTML";
	}


}
