/*
 * Asks the user for a save location and writes text there as UTF-8. Subclasses override
 * write(File, String), so saveDialog stores their own format.
 */
package com.evlemex.view.export;

import com.evlemex.view.input.InputJSBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javafx.scene.control.Alert;
import javafx.stage.FileChooser;

import org.apache.commons.io.IOUtils;

public class TextFileWriter {

	public void saveDialog(String title, InputJSBridge input, String text, String extension) {
		File file = chooseFile(title, input, extension);
		// A cancelled dialog returns null, and then nothing is written.
		if (file != null) {
			write(file, text);
		}
	}

	protected File chooseFile(String title, InputJSBridge input, String extension) {
		FileChooser fileChooser = new FileChooser();
		fileChooser.setTitle(title);
		// The dialog gets one filter: for extension csv, the label is CSV and the pattern is
		// *.csv.
		fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(extension.toUpperCase(), "*." + extension));
		// The input WebView's window owns the dialog, so that WebView must be in a scene that is
		// shown in a window.
		return fileChooser.showSaveDialog(input.getWebView().getScene().getWindow());
	}

	public void write(File file, String text) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			IOUtils.write(text, out, StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			new Alert(Alert.AlertType.ERROR, "Not able to save that file: " + e.getMessage()).show();
		}
	}
}
