package com.evlemex.view.export;

import com.evlemex.view.input.InputJSBridge;

import java.io.File;

import javafx.scene.web.WebView;

public class HtmlFileWriter extends TextFileWriter {

	/**
	 * A cancelled dialog gives null, and nothing is written.
	 */
	public void saveDialog(String title, InputJSBridge input, WebView webView, String extension) {
		File file = chooseFile(title, input, extension);
		if (file != null) {
			write(file, webView);
		}
	}

	// the code editor's text where the page holds one, else the page itself
	public void write(File file, WebView webView) {
		Object shown = webView.getEngine().executeScript(
				"typeof editor !== 'undefined' ? editor.getValue() : document.documentElement.outerHTML");
		// Saved through the plain text writer, so the file is UTF-8 text.
		write(file, String.valueOf(shown));
	}
}
