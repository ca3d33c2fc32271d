/*
 * Saves table text as a CSV file. The text is parsed again with the delimiter CsvHelper detects,
 * then printed in this writer's format, which is CSVFormat.DEFAULT unless the constructor is given
 * another.
 */
package com.evlemex.view.export;

import com.evlemex.view.action.tabular.csv.CsvHelper;
import com.evlemex.view.input.InputJSBridge;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javafx.scene.control.Alert;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;

public class CsvFileWriter extends TextFileWriter {

	public static final String NEW_LINE_SEPARATOR = "\n";

	private final CSVFormat format;

	public CsvFileWriter() {
		this(CSVFormat.DEFAULT);
	}

	public CsvFileWriter(CSVFormat format) {
		this.format = format;
	}

	public void saveDialog(String title, InputJSBridge input, String text) {
		saveDialog(title, input, text, "csv");
	}

	@Override
	public void write(File file, String text) {
		// Under the default format, semicolon-separated input is saved comma-separated. Closing
		// the printer also closes the FileWriter, and an IOException shows an error alert.
		try (CSVPrinter printer = new CSVPrinter(new FileWriter(file, StandardCharsets.UTF_8), format)) {
			printer.printRecords(CsvHelper.getRecords(text));
		} catch (IOException e) {
			e.printStackTrace();
			new Alert(Alert.AlertType.ERROR, "Not able to save that file: " + e.getMessage()).show();
		}
	}
}
