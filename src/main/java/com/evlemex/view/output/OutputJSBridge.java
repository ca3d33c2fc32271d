/*
 * Connects Java to the page inside a JavaFX WebView. Some methods call page functions through
 * WebEngine.executeScript, such as setCursor, setText, find and clearHistory. Others keep state
 * the page can read or update: the current editor text, and a staged copy of the text for
 * replaceContent to fetch with readLine. search works on currentText, so it only finds something
 * after inputChanged has supplied text.
 */
package com.evlemex.view.output;

import com.evlemex.view.search.Record;
import com.evlemex.view.search.Search;
import com.evlemex.view.utils.Log;

import java.util.Arrays;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

public class OutputJSBridge {

	/**
	 * Stands in for line breaks in the text staged for the page.
	 */
	public static String SEPARATOR = "‡";
	private WebView webView;
	private WebEngine engine;
	private ChangeListener textListener;
	private String[] chunks;
	private int pastedReadingIndex;
	private String currentText;

	private String searchedText;
	private Search search;

	public OutputJSBridge(WebView webView) {
		this.webView = webView;
		this.engine = this.webView.getEngine();
	}

	public void setCursor(int line, int column) {
		Log.log("Java Bridge: setCursor()");
		this.engine.executeScript(" setCursor(" + line + ", " + column + "); ");
	}

	public void log(String message) {
		Log.log("Java Bridge: log()");
		Log.log(message);
	}

	public void search(String text) {
		Log.log("Java Bridge: search()");
		this.searchedText = text;
		// With no current text yet, only the term is stored and nothing is selected.
		if (currentText == null)
			return;

		// Search.search returns its cached object for the same text and term, so repeated calls
		// select the next match and wrap after the last; the selection ends at column plus the
		// term length.
		search = Search.search(currentText, searchedText);
		if (search.hasNext()) {
			Record next = search.next();
			int row = next.getRow();
			int column = next.getColumn();
			String script = " setSelection(" + row + ", " + column + ", " + row + ", "
					+ (column + searchedText.length()) + "); ";
			engine.executeScript(script);
		}
	}

	public void inputChanged(String input) {
		Log.log("Java Bridge: inputChanged() started");
		this.currentText = input;
		if (this.textListener != null) {
			// The listener always receives "" as the old value, not the previous text.
			this.textListener.changed(null, "", this.currentText);
		}

		Log.log("Java Bridge: inputChanged() ended");
	}

	public void prepareTextForJavaScript(String text) {
		Log.log("Java Bridge: prepareTextForJavaScript()");
		this.pastedReadingIndex = 0;
		// Splits on the platform line separator, so on Windows a text with bare "\n" stays one
		// line; on Unix "a\nb" becomes "a‡b", and trailing empty lines are dropped.
		String[] split = text.split(System.lineSeparator());

		String collect = Arrays.stream(split).collect(Collectors.joining(SEPARATOR));
		// All the text is a single chunk, so readLine returns it once and then null, and
		// isLastLine is true after that one read.
		this.chunks = new String[1];
		this.chunks[0] = collect;
	}

	public boolean isLastLine() {
		Log.log("Java Bridge: isLastLine()");
		// Throws NullPointerException if no text has been staged yet.
		return this.pastedReadingIndex == this.chunks.length;
	}

	public String readLine() {
		Log.log("Java Bridge: readLine()");
		String result = null;
		if (this.chunks != null && pastedReadingIndex < this.chunks.length) {
			result = this.chunks[pastedReadingIndex++];
		}
		return result;
	}

	public String getText() {
		return currentText;
	}

	public WebEngine getEngine() {
		return engine;
	}

	public WebView getWebView() {
		return webView;
	}

	public void clearText() {
		Log.log("Java Bridge: clearText()");
		// Clearing currentText makes search do nothing until inputChanged supplies text again.
		this.currentText = null;
		setText("");
	}

	public void setText(String text) {
		Log.log("Java Bridge: setText()");
		prepareTextForJavaScript(text);
		
		Log.log("Java Bridge: pasteContent()");
		// The text is staged first so that replaceContent can fetch it with readLine.
		this.engine.executeScript(" replaceContent(); ");
	}

	public void clearHistory() {
		Log.log("Java Bridge: clearHistory()");
		this.engine.executeScript(" clearHistory(); ");
	}

	public void find() {
		Log.log("Java Bridge: find()");
		this.engine.executeScript(" find(); ");
	}

	public void jumpToLine() {
		Log.log("Java Bridge: jumpToLine()");
		this.engine.executeScript(" jumpToLine(); ");
	}

	public void findNext() {
		Log.log("Java Bridge: findNext()");
		this.engine.executeScript(" findNext(); ");
	}

}
