package com.evlemex.view.action.tabular.csv;

import com.google.gson.Gson;
import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;
import com.evlemex.view.action.json.FormatJsonAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.csv.CSVRecord;

/**
 * The rows as a JSON array of objects, the first row naming the fields
 */
public class CsvToJsonAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(String text) {
		List<CSVRecord> records;
		try {
			records = CsvHelper.getRecords(text.trim());
		} catch (IOException e) {
			ActionResponse<String> failed = new ActionResponse<>();
			failed.setError(e.getMessage());
			return failed;
		}
		CSVRecord header = records.get(0);
		List<Map<String, String>> rows = new ArrayList<>();
		for (CSVRecord record : records.subList(1, records.size())) {
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < header.size(); i++) {
				// a leading '#' marks the header row, it is not part of the name
				String name = i == 0 ? header.get(i).replaceFirst("^#", "") : header.get(i);
				row.put(name, record.get(i));
			}
			rows.add(row);
		}
		return new FormatJsonAction().execute(new Gson().toJson(rows));
	}

	@Override
	public String getName() {
		return "To JSON";
	}

	@Override
	public String getDescription() {
		return "a,b\\n1,2 \u2192 [ { \"a\": \"1\", \"b\": \"2\" } ]";
	}
}
