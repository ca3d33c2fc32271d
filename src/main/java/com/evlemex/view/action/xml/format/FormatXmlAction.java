/*
 * Re-indents markup with Jericho's SourceFormatter using two-space indentation and returns the
 * result as-is, with no error case. CleanUpAndFormatXmlAction calls it on Tidy's output.
 */
package com.evlemex.view.action.xml.format;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import net.htmlparser.jericho.Source;
import net.htmlparser.jericho.SourceFormatter;

public class FormatXmlAction extends AbstractAction<String> {

    @Override
    public ActionResponse<String> execute(String text) {
        Source source = new Source(text);
        SourceFormatter formatter = new SourceFormatter(source.getSource());
        formatter.setIndentString("  ");
        // The formatter produces its formatted text when converted to a string.
        String xml = formatter.toString();
        return new ActionResponse<>(xml);
    }

    @Override
    public String getName() {
        return "Format";
    }

    @Override
    public String getDescription() {
        return "Not-formatted XML → Formatted XML";
    }
}
