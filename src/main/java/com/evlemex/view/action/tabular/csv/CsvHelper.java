package com.evlemex.view.action.tabular.csv;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

public class CsvHelper {

	/**
	 * Tried in this order, and the first delimiter that gives a consistent table wins. For
	 * example, "a,b;c\n1,2;3" is read as comma-separated, with two fields per row.
	 */
	private static final char[] DELIMITERS = {',', ';', '\t', '|'};

	// the format whose delimiter splits the text into at least two rows of one same field count above one, else null
	public static CSVFormat isCSV(String text) {
		for (char delimiter : DELIMITERS) {
			CSVFormat format = CSVFormat.DEFAULT.builder().setDelimiter(delimiter).build();
			try (CSVParser parser = CSVParser.parse(text, format)) {
				List<CSVRecord> records = parser.getRecords();
				// No records gives a size of 0, which fails the field-count check below.
				int size = records.isEmpty() ? 0 : records.get(0).size();
				if (records.size() > 1 && size > 1 && records.stream().allMatch(r -> r.size() == size)) {
					return format;
				}
			} catch (Exception e) {
				// malformed for this delimiter (e.g. an unclosed quote): try the next one
			}
		}
		return null;
	}

	// the rows of CSV text, read with the delimiter it is detected with
	public static List<CSVRecord> getRecords(String text) throws IOException {
		try (CSVParser parser = CSVParser.parse(text, isCSV(text))) {
			return parser.getRecords();
		}
	}

	// the rows after the first, each from the names of the first row (a leading '#' marks it) to its values
	public static List<Map<String, String>> getNamedRows(String text) throws IOException {
		List<CSVRecord> records = getRecords(text);
		CSVRecord header = records.get(0);
		List<Map<String, String>> rows = new ArrayList<>();
		for (CSVRecord record : records.subList(1, records.size())) {
			// Keeps column order; if a header name repeats, only the last column's value is kept.
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < header.size(); i++) {
				// Detection requires every record to have the header's field count, so
				// record.get(i) stays in range.
				row.put(i == 0 ? header.get(i).replaceFirst("^#", "") : header.get(i), record.get(i));
			}
			rows.add(row);
		}
		return rows;
	}
}
