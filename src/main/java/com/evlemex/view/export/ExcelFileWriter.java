/*
 * Saves table text as an .xlsx workbook with one sheet. The records that CsvHelper reads from the
 * text become its rows, in the same order.
 */
package com.evlemex.view.export;

import com.evlemex.view.action.tabular.csv.CsvHelper;
import com.evlemex.view.input.InputJSBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javafx.scene.control.Alert;

import org.apache.commons.csv.CSVRecord;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelFileWriter extends TextFileWriter {

	public void saveDialog(String title, InputJSBridge input, String text) {
		saveDialog(title, input, text, "xlsx");
	}

	@Override
	public void write(File file, String text) {
		try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			Sheet sheet = workbook.createSheet();
			List<CSVRecord> records = CsvHelper.getRecords(text);
			// Row i holds record i and cell j holds field j. Every cell is set from a String, so
			// numbers are stored as text.
			for (int i = 0; i < records.size(); i++) {
				Row row = sheet.createRow(i);
				CSVRecord record = records.get(i);
				for (int j = 0; j < record.size(); j++) {
					row.createCell(j).setCellValue(record.get(j));
				}
			}
			// The whole workbook is written to the stream at once. Try-with-resources then closes
			// both the workbook and the stream, and an IOException shows an error alert.
			workbook.write(out);
		} catch (IOException e) {
			e.printStackTrace();
			new Alert(Alert.AlertType.ERROR, "Not able to save that file: " + e.getMessage()).show();
		}
	}
}
