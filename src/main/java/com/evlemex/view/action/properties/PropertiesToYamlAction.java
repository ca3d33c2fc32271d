/*
 * Turns Java properties text into YAML. It loads the text with Properties.load, which handles the
 * standard escapes and continuation lines, converts it with PropertiesToYamlConverter, and
 * prefixes a YAML document start marker.
 */
package com.evlemex.view.action.properties;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;
import com.evlemex.view.action.properties.core.PropertiesToYamlConverter;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

public class PropertiesToYamlAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(final String text) {
		Properties p = new Properties();
		try {
			StringReader reader = new StringReader(text);
			// Properties is a hash table, so when a key appears twice the later value replaces the
			// earlier one, and key order is not kept.
			p.load(reader);
			
			PropertiesToYamlConverter converter = new PropertiesToYamlConverter();
			PropertiesToYamlConverter.YamlConversionResult result = converter.convert(p);
			String yaml = "---\n" + result.getYaml();
			return new ActionResponse<String>(yaml);

		} catch (IOException e) {
			// Read failures become an error response that carries the exception message and has no
			// data.
			e.printStackTrace();
			ActionResponse<String> r = new ActionResponse<String>();
			r.setError(e.getMessage());
			return r;
		}
	}

	@Override
	public String getName() {
		return "To YAML";
	}

	@Override
	public String getDescription() {
		return "key=value \u2192 key: value";
	}
}
