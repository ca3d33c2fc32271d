/*
 * Rewrites CSS in compact form. The text is parsed with CSSReader for the given version and
 * serialised through the library's CSSWriter with optimized output enabled; an error response is
 * returned when parsing fails.
 */
package com.evlemex.view.action.css;

import com.helger.css.ECSSVersion;
import com.helger.css.decl.CascadingStyleSheet;
import com.helger.css.reader.CSSReader;
import com.helger.css.writer.CSSWriter;
import com.helger.css.writer.CSSWriterSettings;
import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import java.io.IOException;
import java.io.StringWriter;

public class MinimizeCSSAction extends AbstractAction<String> {

	private ECSSVersion version;

	public MinimizeCSSAction(ECSSVersion version) {
		this.version = version;
	}

	@Override
	public ActionResponse<String> execute(String text) {

		final CascadingStyleSheet aCSS = CSSReader.readFromString(text,
				version);
		if (aCSS == null) {
			ActionResponse<String> err = new ActionResponse<>();
			err.setError("Not able to read that CSS " + version.getVersionString());
			return err;
		}

		// Specify the formatting parameters
		CSSWriter writer = new CSSWriter(version);
		CSSWriterSettings settings = writer.getSettings();
		
		// The settings object belongs to this writer, so enabling optimized output here changes
		// how writeCSS below serialises the stylesheet.
		settings.setOptimizedOutput(true);
		writer.setHeaderText("");

		StringWriter aWriter = new StringWriter();

		String result = null;

		try {
			writer.writeCSS(aCSS, aWriter);
			result = aWriter.toString();
		} catch (IOException e) {
			// A failed write is only printed, and the returned response then holds null data
			// instead of an error.
			e.printStackTrace();
		}
		
		return new ActionResponse<String>(result);
	}

	@Override
	public String getName() {
		return "Minimize";
	}

	@Override
	public String getDescription() {
		return "CSS " + version.getVersionString() + " \u2192 Minimize CSS";
	}
}
