/*
 * Drives the code editors that run in the input and output web views by executing script in their
 * engines. Menu items and buttons are fired on the JavaFX thread. Prompts are answered by filling
 * the editor's dialog field and sending a keydown. Cursor positions are read back as zero-based
 * line:column pairs. Each test first puts its own input, since all tests share one window.
 */
package com.evlemex.view.input;

import static com.evlemex.KangoWindow.call;
import static com.evlemex.KangoWindow.input;
import static com.evlemex.KangoWindow.menuItem;
import static com.evlemex.KangoWindow.node;
import static com.evlemex.KangoWindow.output;
import static com.evlemex.KangoWindow.run;
import static com.evlemex.KangoWindow.waitForOutputEditor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evlemex.KangoWindow;
import com.evlemex.view.MainController;

import javafx.scene.control.Button;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.web.WebEngine;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The input and output editors, and what the Edit and Output menus and the buttons do in them. */
class EditorTest {

	/**
	 * Script that gives the selection as from-to, each as line:ch. For example, 1:3-1:5 is two
	 * characters from column 3 of the second line.
	 */
	private static final String SELECTION = "editor.getCursor('from').line + ':' + editor.getCursor('from').ch"
			+ " + '-' + editor.getCursor('to').line + ':' + editor.getCursor('to').ch";

	private static MainController controller;
	private static WebEngine inputEngine;

	@BeforeAll
	static void startKango() throws Exception {
		controller = KangoWindow.start();
		inputEngine = controller.getInput().getWebView().getEngine();
	}

	private static void fire(String id) throws Exception {
		run(() -> menuItem(id).fire());
	}

	private static void press(String button) throws Exception {
		run(() -> ((Button) node(KangoWindow.stage().getScene(), button)).fire());
	}

	/** Types the answer in the editor's open dialog and presses Enter. */
	private static void answer(WebEngine engine, String text) throws Exception {
		// The text goes into a single-quoted script literal as it is, so callers pass text without
		// quotes or backslashes.
		run(() -> engine.executeScript("(function(text) {"
				+ " var field = document.querySelector('.CodeMirror-dialog input'); field.value = text;"
				+ " var enter = document.createEvent('Event'); enter.initEvent('keydown', true, true); enter.keyCode = 13;"
				+ " field.dispatchEvent(enter); })('" + text + "')"));
	}

	private static Object inInput(String script) throws Exception {
		return call(() -> inputEngine.executeScript(script));
	}

	@Test
	void inputHandsItsTextToTheDetectionAndJsonShowsInTheCodeEditor() throws Exception {
		input("{\"a\": [1, 2]}");
		assertEquals("{\"a\": [1, 2]}", call(() -> controller.getInput().getText()));
		waitForOutputEditor("{\n  \"a\": [\n    1,\n    2\n  ]\n}");
	}

	@Test
	void outputFindAndFindNextStepThroughTheMatchesAndWrap() throws Exception {
		input("{\"ab\": \"AB\", \"b\": 1}");
		waitForOutputEditor("{\n  \"ab\": \"AB\",\n  \"b\": 1\n}");
		// The output editor's dialogs open in the engine of the output bridge.
		WebEngine outputEngine = call(() -> controller.getOutputBridge().getEngine());
		fire("menuOutputFind");
		answer(outputEngine, "ab");
		// In `  "ab": "AB",`, the key's letters sit at columns 3 to 5 and the value's at 9 to 11.
		// Find Next moving to the value shows that matching ignores case, and the third step wraps
		// back to the key.
		assertEquals("1:3-1:5", output(SELECTION));
		fire("menuOutputFindNext");
		assertEquals("1:9-1:11", output(SELECTION));
		fire("menuOutputFindNext");
		assertEquals("1:3-1:5", output(SELECTION));

		fire("menuOutputGoToLine");
		answer(outputEngine, "3");
		assertEquals(2, output("editor.getCursor().line"));
	}

	@Test
	void inputFindFindNextAndGoToLine() throws Exception {
		input("one\ntwo\none");
		fire("menuFind");
		answer(inputEngine, "one");
		assertEquals("0:0-0:3", inInput(SELECTION));
		fire("menuInputFindNext");
		assertEquals("2:0-2:3", inInput(SELECTION));
		fire("menuGoToLine");
		answer(inputEngine, "2");
		assertEquals(1, inInput("editor.getCursor().line"));
	}

	@Test
	void replaceThenUndoAndRedo() throws Exception {
		input("one\ntwo\none");
		fire("menuItemReplace");
		// Replace asks twice, first for the text to find and then for its replacement. The third
		// button of the next dialog is then clicked, and both matches are expected to change.
		answer(inputEngine, "one");
		answer(inputEngine, "1");
		run(() -> inputEngine.executeScript("document.querySelectorAll('.CodeMirror-dialog button')[2].click()"));
		assertEquals("1\ntwo\n1", call(() -> controller.getInput().getText()));
		// back and forward undo and redo the whole replace in a single step.
		press("back");
		assertEquals("one\ntwo\none", call(() -> controller.getInput().getText()));
		press("forward");
		assertEquals("1\ntwo\n1", call(() -> controller.getInput().getText()));
	}

	@Test
	void pasteCopyReuseAndClean() throws Exception {
		// The system clipboard is only reachable from the JavaFX thread, so it is filled and read
		// through run and call.
		run(() -> {
			ClipboardContent content = new ClipboardContent();
			content.putString("hello world");
			Clipboard.getSystemClipboard().setContent(content);
		});
		press("paste");
		assertEquals("hello world", call(() -> controller.getInput().getText()));
		assertEquals("HELLO_WORLD", call(controller::getOutputText));

		press("copy");
		assertEquals("HELLO_WORLD", call(() -> Clipboard.getSystemClipboard().getString()));

		press("moveUp");
		// moveUp takes the output text into the input.
		assertEquals("HELLO_WORLD", call(() -> controller.getInput().getText()));

		press("clean");
		assertEquals("", call(() -> controller.getInput().getText()));
		// After clean empties the input, the first bar is expected to hold 14 children.
		assertEquals(14, call(() -> ((javafx.scene.layout.HBox) node(KangoWindow.stage().getScene(), "actionBox1")).getChildren().size()));
	}
}
