/*
 * Repairs loosely written XML with JTidy in XML-tag mode, then re-indents the repaired text
 * through FormatXmlAction. Tidy's error messages go to an in-memory buffer, and if Tidy counted
 * any parse errors those messages become the response instead of the formatted XML.
 */
package com.evlemex.view.action.xml;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;
import com.evlemex.view.action.XHTMLErrors;
import com.evlemex.view.action.xml.format.FormatXmlAction;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.w3c.tidy.Tidy;

public class CleanUpAndFormatXmlAction extends AbstractAction<String> {

    @Override
    public ActionResponse<String> execute(String text) {
        Tidy tidy = new Tidy();
        tidy.setTidyMark(false);
        tidy.setFixBackslash(true);
        tidy.setFixComments(true);
        tidy.setFixUri(true);
        tidy.setXmlTags(true);
        tidy.setShowWarnings(false);
        StringWriter errorText = new StringWriter();
        // Sends Tidy's error output to a string buffer so it can be handed back to the caller
        // rather than printed.
        tidy.setErrout(new PrintWriter(errorText));

        tidy.setEscapeCdata(false);
        tidy.setIndentCdata(true);

        // Lines are only wrapped once they pass 1000 characters.
        tidy.setWraplen(1000);
        StringWriter writer = new StringWriter();
        tidy.parse(new StringReader(text), writer);
        // Formatting runs before the error check, so it also runs on output that is then thrown
        // away.
        String formattedXml = new FormatXmlAction().execute(writer.toString()).getData();

        // Only a parse error count decides failure.
        if (tidy.getParseErrors() > 0) {
            return XHTMLErrors.getErrors(errorText);
        } else {
            return new ActionResponse<>(formattedXml);
        }
    }

    @Override
    public String getName() {
        return "Clean Up & Format";
    }

    @Override
    public String getDescription() {
        return "Dirty & Not-formatted XML → Tidy & Formatted XML";
    }
}
