/*
 * Splits a query string into ordered key/value pairs. The constructor supplies the pair separator,
 * so one class can serve different separators.
 */
package com.evlemex.view.action.tabular;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.KeyValue;
import org.apache.commons.collections4.keyvalue.DefaultKeyValue;
import org.apache.commons.lang3.StringUtils;

/**
 * Splits the query of a URL (or the whole text) into its key/value pairs
 */
public class ParamsAction extends AbstractAction<Params> {

	private final String separator;

	public ParamsAction(String separator) {
		this.separator = separator;
	}

	@Override
	public ActionResponse<Params> execute(String text) {
		String query = text.trim();
		// Only the text after the first '?' is kept. A full URL therefore yields its query, and
		// text without '?' is used whole.
		if (query.contains("?")) {
			query = StringUtils.substringAfter(query, "?");
		}
		List<KeyValue<String, String>> values = new ArrayList<>();
		// Empty pieces between adjacent separators are skipped. A pair splits at its first '=', so
		// a=b=c gives key a and value b=c, and no value is URL-decoded.
		for (String pair : StringUtils.splitByWholeSeparator(query, separator)) {
			if (pair.contains("=")) {
				values.add(new DefaultKeyValue<>(StringUtils.substringBefore(pair, "="), StringUtils.substringAfter(pair, "=")));
			} else {
				values.add(new DefaultKeyValue<>(pair, null));
			}
		}
		return new ActionResponse<>(new Params(values));
	}

	@Override
	public String getName() {
		return "Key/Value";
	}

	@Override
	public String getDescription() {
		return "?a=1" + separator + "b=2 \u2192 a = 1, b = 2";
	}
}
