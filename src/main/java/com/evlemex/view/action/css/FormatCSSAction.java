/*
 * Pretty-prints CSS for one CSS version. The text is parsed with CSSReader, then written back
 * through MyCSSWriter, which lays out style rules by hand; name and description both include the
 * version string.
 */
package com.evlemex.view.action.css;

import com.helger.css.ECSSVersion;
import com.helger.css.decl.CascadingStyleSheet;
import com.helger.css.reader.CSSReader;
import com.helger.css.writer.CSSWriter;
import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import java.io.IOException;
import java.io.StringWriter;

public class FormatCSSAction extends AbstractAction<String> {

	private ECSSVersion version;

	public FormatCSSAction(ECSSVersion version) {
		this.version = version;
	}

	@Override
	public ActionResponse<String> execute(String text) {
		final CascadingStyleSheet aCSS = CSSReader.readFromString(text,
				version);
		// A null stylesheet means parsing failed for this version, so an error response naming the
		// version is returned and nothing is written.
		if (aCSS == null) {
			ActionResponse<String> err = new ActionResponse<>();
			err.setError("Not able to read that CSS " + version.getVersionString());
			return err;
		}

		CSSWriter writer = new MyCSSWriter(version);
		writer.setHeaderText("");

		StringWriter aWriter = new StringWriter();

		String result = null;

		try {
			writer.writeCSS(aCSS, aWriter);
			result = aWriter.toString();
		} catch (IOException e) {
			// On a write failure the trace is only printed, and the response then carries null
			// data rather than an error.
			e.printStackTrace();
		}
		return new ActionResponse<String>(result);
	}

	@Override
	public String getName() {
		return "Format";
	}

	@Override
	public String getDescription() {
		return "Unformatted CSS " + version.getVersionString()
				+ " \u2192 Formatted CSS";
	}

}
