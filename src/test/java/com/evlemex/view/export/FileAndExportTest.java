/*
 * Opens a file in the shared window and checks the input, the title and the output. It then saves
 * with the Save button, also after an open that fails and with a directory in the file's place;
 * each failure shows a dialog whose text names the path. Last, it closes the file. The export
 * tests call the file writers directly with a path in a temporary directory, so no chooser dialog
 * opens, and read back the text, HTML, XML, CSV and Excel files written.
 */
package com.evlemex.view.export;

import static com.evlemex.KangoWindow.call;
import static com.evlemex.KangoWindow.click;
import static com.evlemex.KangoWindow.closeAlert;
import static com.evlemex.KangoWindow.input;
import static com.evlemex.KangoWindow.loaded;
import static com.evlemex.KangoWindow.menuItem;
import static com.evlemex.KangoWindow.node;
import static com.evlemex.KangoWindow.run;
import static com.evlemex.KangoWindow.waitFor;
import static com.evlemex.KangoWindow.waitForOutputEditor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlemex.KangoWindow;
import com.evlemex.view.MainController;
import com.evlemex.view.output.OutputEditor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javafx.scene.control.Button;
import javafx.scene.web.WebView;

import org.apache.commons.csv.CSVFormat;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Open, save and close a file; export the output as the writers of the export menus do, past their dialog. */
class FileAndExportTest {

	/**
	 * The controller of the one window, which start only creates on its first call.
	 */
	private static MainController controller;

	/**
	 * JUnit gives each test a new empty directory.
	 */
	@TempDir
	Path dir;

	@BeforeAll
	static void startKango() throws Exception {
		controller = KangoWindow.start();
	}

	private static WebView outputView() {
		return node(KangoWindow.stage().getScene(), "webView");
	}

	@Test
	void openSaveAndClose() throws Exception {
		File file = dir.resolve("note.txt").toFile();
		Files.writeString(file.toPath(), "hello world", StandardCharsets.UTF_8);
		run(() -> controller.openFile(file));
		// The test polls on the JavaFX thread until the editor holds the file's text before
		// checking the title and output.
		waitFor(() -> "hello world".equals(controller.getInput().getText()));
		assertEquals("note.txt", call(() -> KangoWindow.stage().getTitle()));
		assertEquals("HELLO_WORLD", call(controller::getOutputText));

		input("hello again");
		run(() -> ((Button) node(KangoWindow.stage().getScene(), "btnSave")).fire());
		// Save writes the current input over the opened file's content.
		assertEquals("hello again", Files.readString(file.toPath()));

		// a file that can't be read is reported and the next Save still writes the current file
		run(() -> controller.openFile(dir.toFile()));
		// A directory can't be opened as text. closeAlert hides the dialog and returns its text,
		// which must name the path.
		assertTrue(closeAlert().contains(dir.toString()));
		// After the failed open, the file opened earlier is still the one Save writes to.
		input("hello there");
		run(() -> ((Button) node(KangoWindow.stage().getScene(), "btnSave")).fire());
		assertEquals("hello there", Files.readString(file.toPath()));

		// so is a Save that fails
		Files.delete(file.toPath());
		// A directory at the file's path makes the next write fail.
		Files.createDirectory(file.toPath());
		run(() -> ((Button) node(KangoWindow.stage().getScene(), "btnSave")).fire());
		assertTrue(closeAlert().contains(file.toString()));

		run(() -> menuItem("menuCloseFile").fire());
		// Close File empties the input and the window title.
		assertEquals("", call(() -> controller.getInput().getText()));
		assertEquals("", call(() -> KangoWindow.stage().getTitle()));
	}

	@Test
	void exportText() throws Exception {
		input("hello world");
		File file = dir.resolve("out.txt").toFile();
		new TextFileWriter().write(file, call(controller::getOutputText));
		assertEquals("HELLO_WORLD", Files.readString(file.toPath()));

		// run puts the call on the JavaFX thread, where the error dialog it shows has to be made.
		run(() -> new TextFileWriter().write(dir.toFile(), "HELLO_WORLD"));
		assertTrue(closeAlert().contains(dir.toString()));
	}

	@Test
	void exportTheShownPageOfMarkdown() throws Exception {
		input("# Kango\n\n* one\n* two\n");
		assertFalse(call(() -> menuItem("menuExportHtml").isDisable()));
		// The writer reads the rendered page, so the test waits for the load to finish first.
		waitFor(() -> loaded(outputView()));
		File file = dir.resolve("out.html").toFile();
		run(() -> new HtmlFileWriter().write(file, outputView()));
		assertTrue(Files.readString(file.toPath()).contains("<h1>Kango</h1>"));
	}

	@Test
	void exportXmlSavesTheEditorTextOfJsonToXml() throws Exception {
		input("{\"root\": {\"id\": 1}}");
		click("To XML");
		assertFalse(call(() -> menuItem("menuExportXml").isDisable()));
		waitForOutputEditor("<root id=\"1\"></root>");
		File file = dir.resolve("out.xml").toFile();
		run(() -> new HtmlFileWriter().write(file, outputView()));
		// For output shown in the code editor, the HTML writer is expected to save the editor text
		// alone.
		assertEquals("<root id=\"1\"></root>", Files.readString(file.toPath()));
	}

	@Test
	void escapedWebPageShowsTheOutputInAStandaloneEditor() throws Exception {
		// The value holds escaped quotes, so the check also covers how the output is embedded in
		// the generated page.
		input("{\"q\": \"say \\\"hi\\\"\", \"u\": [\"x\"]}");
		String output = call(controller::getOutputText);
		File file = dir.resolve("escaped.html").toFile();
		new TextFileWriter().write(file, OutputEditor.getEditor("JSON", output));
		// A WebView has to be made on the JavaFX thread, hence call. Loading the saved page and
		// reading editor.getValue must give back the exact output.
		WebView page = call(WebView::new);
		run(() -> page.getEngine().load(file.toURI().toString()));
		waitFor(() -> loaded(page));
		assertEquals(output, call(() -> page.getEngine().executeScript("editor.getValue()")));
	}

	@Test
	void exportCsvInTheChosenDelimiterAndExcel() throws Exception {
		input("name,age\nann,30\nbob,\"4,1\"");
		assertFalse(call(() -> menuItem("menuExportCsvPipe").isDisable()));
		String output = call(controller::getOutputText);
		// The CSV output quotes the field that holds a comma and ends lines with CRLF.
		assertEquals("name,age\r\nann,30\r\nbob,\"4,1\"\r\n", output);
		File csv = dir.resolve("out.csv").toFile();
		new CsvFileWriter(CSVFormat.DEFAULT.withDelimiter('|')).write(csv, output);
		// With the pipe as delimiter, the comma needs no quoting, so 4,1 is written bare.
		assertEquals("name|age\r\nann|30\r\nbob|4,1\r\n", Files.readString(csv.toPath()));

		File xlsx = dir.resolve("out.xlsx").toFile();
		new ExcelFileWriter().write(xlsx, output);
		try (XSSFWorkbook workbook = new XSSFWorkbook(xlsx)) {
			Sheet sheet = workbook.getSheetAt(0);
			// getLastRowNum is zero-based, so a header and two rows give 2, and row 2 is bob's.
			assertEquals(2, sheet.getLastRowNum());
			assertEquals("bob", sheet.getRow(2).getCell(0).getStringCellValue());
			assertEquals("4,1", sheet.getRow(2).getCell(1).getStringCellValue());
		}
	}
}
