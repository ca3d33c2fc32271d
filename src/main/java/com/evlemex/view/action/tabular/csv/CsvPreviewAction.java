/*
 * Checks that the trimmed text is CSV and passes it on with its detected format; the records are
 * parsed later, by whoever reads the Csv.
 */
package com.evlemex.view.action.tabular.csv;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import org.apache.commons.csv.CSVFormat;

public class CsvPreviewAction extends AbstractAction<Csv> {

	@Override
	public ActionResponse<Csv> execute(String text) {
		String csv = text.trim();
		CSVFormat format = CsvHelper.isCSV(csv);
		// When no delimiter yields at least two rows of equal width, the response carries an error
		// and null data.
		if (format == null) {
			ActionResponse<Csv> r = new ActionResponse<>();
			r.setError("Not CSV: rows of the same number of fields expected");
			return r;
		}
		return new ActionResponse<>(new Csv(csv, format));
	}

	@Override
	public String getName() {
		return "Preview";
	}

	@Override
	public String getDescription() {
		return "a,b\\n1,2 \u2192 table";
	}
}
