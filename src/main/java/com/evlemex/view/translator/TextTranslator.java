/*
 * Renders an ActionResponse as plain text according to the type of its data. Arrays are joined
 * with blank lines, and params become key = value lines. CSV is written out again using its own
 * format's delimiter and record separator. Anything else goes through toString, or falls back to
 * the error message when data is null.
 */
package com.evlemex.view.translator;

import com.evlemex.view.action.ActionResponse;
import com.evlemex.view.action.tabular.Params;
import com.evlemex.view.action.tabular.csv.Csv;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.apache.commons.collections4.KeyValue;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.lang3.StringUtils;

public class TextTranslator {

    public String translate(ActionResponse response) {

        Object data = response.getData();
        if (data instanceof String[]) {
            String[] values = (String[]) data;
            // Elements are separated by a blank line: ["a", "b"] gives a, two newlines, b.
            return Arrays.asList(values).stream().collect(Collectors.joining("\n\n"));
        } else if (data instanceof Params) {
            Params params = (Params) data;
            List<KeyValue<String, String>> values = params.getValues();
            List<String> collect = values.stream().map(it -> {
                // A null value leaves only the key, so (k, null) prints k while (k, v) prints k =
                // v.
                StringJoiner joiner = new StringJoiner(" = ").add(it.getKey());
                String stringValue = it.getValue();
                if (stringValue != null) {
                    joiner.add(stringValue);
                }
                return joiner.toString();
            }).collect(Collectors.toList());
            return StringUtils.join(collect, "\n");
        } else if (data instanceof Csv) {
            Csv csv = (Csv) data;

            List<CSVRecord> records = null;
            try {
                records = csv.getParser().getRecords();
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure returns the exception message in place of the CSV text.
                return e.getMessage();
            }
            String csvPreview = "";
            String recordSeparator = csv.getFormat().getRecordSeparator();

            String delimiter = String.valueOf(csv.getFormat().getDelimiter());
            for (CSVRecord record : records) {
                // Every record ends with the format's record separator, the last one included.
                StringJoiner joiner = new StringJoiner(delimiter, "", recordSeparator);
                for (String next : record) {
                    // A field is quoted only if it contains the delimiter, a double quote, CR or
                    // LF, and inner quotes are doubled; with a comma delimiter, a,"b becomes
                    // "a,""b".
                    String s = StringUtils.containsAny(next, delimiter + "\"\r\n") ? "\"" + next.replace("\"", "\"\"") + "\"" : next;
                    joiner.add(s);
                }
                csvPreview += joiner.toString();
            }
            return csvPreview;
        } else { // DEFAULT
            // Returns the error message when there is no data.
            return data != null ? data.toString() : response.getError();
        }
    }
}
