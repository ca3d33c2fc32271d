/*
 * Connects Java to the editor page loaded in a WebView. inputChanged stores text from the page and
 * passes it to every registered listener. Text bound for the page is first staged by
 * prepareTextForJavaScript; a page function is then run, and readLine and isLastLine hand out the
 * staged text. Each page call waits for loading through whenLoaded.
 */
package com.evlemex.view.input;

import com.evlemex.view.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

public class InputJSBridge {

	/**
	 * Stands in for the system line separator in the staged text.
	 */
	public static String SEPARATOR = "‡";
	private WebView webView;
	private WebEngine engine;
	private List<ChangeListener> textListeners = new ArrayList<>();
	/**
	 * The staged text, and the position of the next chunk readLine returns.
	 * prepareTextForJavaScript always leaves exactly one chunk.
	 */
	private String[] chunks;
	private int pastedReadingIndex;
	/**
	 * The latest text. It starts empty and is never null, because inputChanged maps null to an
	 * empty string.
	 */
	private String currentText = "";

	public InputJSBridge(WebView webView) {
		this.webView = webView;
		this.engine = this.webView.getEngine();
	}

	public void inputChanged(String input) {
		Log.log("Java Bridge: inputChanged() started");
		String oldText = this.currentText;
		this.currentText = input == null ? "" : input;
		// The loop runs over a copy, so a listener that registers another listener during
		// notification does not disturb it. Each listener receives a null observable, the old text
		// and the new text.
		for (ChangeListener textListener : new ArrayList<>(this.textListeners)) {
			textListener.changed(null, oldText, this.currentText);
		}
		Log.log("Java Bridge: inputChanged() ended");
	}

	public void addTextListener(ChangeListener textListener) {
		this.textListeners.add(textListener);
	}

	public void prepareTextForJavaScript(String text) {
		Log.log("Java Bridge: prepareTextForJavaScript()");
		this.pastedReadingIndex = 0;
		// Limit -1 keeps trailing empty lines: where the separator is a newline, the lines a, b
		// and an empty one are joined as a‡b‡. Text with a line ending other than the system's
		// stays a single line.
		String[] split = (text == null ? "" : text).split(System.lineSeparator(), -1);

		String collect = Arrays.stream(split).collect(Collectors.joining(SEPARATOR));
		this.chunks = new String[1];
		this.chunks[0] = collect;
	}

	public boolean isLastLine() {
		Log.log("Java Bridge: isLastLine()");
		// True before any text is staged, and again once the single chunk has been read.
		return this.chunks == null || this.pastedReadingIndex == this.chunks.length;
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

	public WebView getWebView() {
		return webView;
	}

	public void replaceText(String text) {
		Log.log("Java Bridge: replaceText()");
		whenLoaded(() -> {
			prepareTextForJavaScript(text);
			Log.log("Java Bridge: replaceContent()");
			this.engine.executeScript(" replaceContent(); ");
		});
	}

	public void setText(String text) {
		Log.log("Java Bridge: setText()");
		whenLoaded(() -> {
			prepareTextForJavaScript(text);
			Log.log("Java Bridge: pasteContent()");
			this.engine.executeScript(" pasteContent(); ");
		});
	}

	public void clearText() {
		Log.log("Java Bridge: clearText()");
		this.currentText = "";
		// currentText is emptied at once, so getText returns empty before the page updates. No
		// listener is notified here.
		replaceText("");
	}

	public void clearHistory() {
		Log.log("Java Bridge: clearHistory()");
		whenLoaded(() -> this.engine.executeScript(" clearHistory(); "));
	}

	public void find() {
		Log.log("Java Bridge: find()");
		whenLoaded(() -> this.engine.executeScript(" find(); "));
	}

	public void replace() {
		Log.log("Java Bridge: replace()");
		whenLoaded(() -> this.engine.executeScript(" replace(); "));
	}

	public void jumpToLine() {
		Log.log("Java Bridge: jumpToLine()");
		whenLoaded(() -> this.engine.executeScript(" jumpToLine(); "));
	}

	public void findNext() {
		Log.log("Java Bridge: findNext()");
		whenLoaded(() -> this.engine.executeScript(" findNext(); "));
	}

	public void back() {
		Log.log("Java Bridge: back()");
		whenLoaded(() -> this.engine.executeScript(" undo(); "));
	}

	public void forward() {
		Log.log("Java Bridge: forward()");
		whenLoaded(() -> this.engine.executeScript(" redo(); "));
	}

	// the editor's functions exist only once the page has loaded (e.g. a file opened at start-up)
	private void whenLoaded(Runnable script) {
		if (this.engine.getLoadWorker().getState() == Worker.State.SUCCEEDED) {
			script.run();
			return;
		}
		// Before loading has finished, a one-shot listener runs the script at the first SUCCEEDED
		// state and then removes itself. A load that ends FAILED or CANCELLED leaves the script
		// unrun.
		this.engine.getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>() {
			@Override
			public void changed(ObservableValue<? extends Worker.State> observable,
					Worker.State oldState, Worker.State newState) {
				if (newState == Worker.State.SUCCEEDED) {
					observable.removeListener(this);
					script.run();
				}
			}
		});
	}

}
