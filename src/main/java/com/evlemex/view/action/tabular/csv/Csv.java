package com.evlemex.view.action.tabular.csv;

import java.io.IOException;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;

/**
 * CSV text with its format; each getParser() call reads the text anew
 */
public class Csv {

	private final String text;
	private final CSVFormat format;

	public Csv(String text, CSVFormat format) {
		this.text = text;
		this.format = format;
	}

	public CSVFormat getFormat() {
		return format;
	}

	/**
	 * Parses the text afresh on each call, so the records can be read more than once.
	 */
	public CSVParser getParser() throws IOException {
		return CSVParser.parse(text, format);
	}
}
