package com.evlemex.view.action.tabular;

import java.util.List;

import org.apache.commons.collections4.KeyValue;

/**
 * The key/value pairs of a query string; a key without '=' has a null value
 */
public class Params {

	/**
	 * Pairs keep the query order, and repeated keys stay as separate entries.
	 */
	private final List<KeyValue<String, String>> values;

	public Params(List<KeyValue<String, String>> values) {
		this.values = values;
	}

	public List<KeyValue<String, String>> getValues() {
		return values;
	}
}
