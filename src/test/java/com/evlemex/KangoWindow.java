package com.evlemex;

import com.evlemex.view.MainController;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.layout.HBox;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Starts the real Kango once for all tests, on a Stage (under Xvfb), and runs code on the JavaFX thread.
 */
public final class KangoWindow {

	private static Stage stage;

	private KangoWindow() {
	}

	/**
	 * Starts the platform and the main window only on the first call, and later calls return the
	 * same controller. It is synchronized because Platform.startup may only run once.
	 */
	public static synchronized MainController start() throws Exception {
		if (stage == null) {
			CountDownLatch started = new CountDownLatch(1);
			Platform.startup(started::countDown);
			started.await();
			// Without this, closing the last window in a test would shut the JavaFX runtime down
			// for the remaining tests.
			Platform.setImplicitExit(false);
			stage = call(() -> {
				Stage s = new Stage();
				new Kango().start(s);
				return s;
			});
			// The input editor page loads asynchronously, so tests can only use the editor once
			// this wait is over.
			waitFor(() -> loaded(Kango.controller.getInput().getWebView()));
		}
		return Kango.controller;
	}

	public static Stage stage() {
		return stage;
	}

	/**
	 * Waits up to 30 seconds for the result on the JavaFX thread. Calling it from that thread
	 * blocks the task it waits on until the timeout.
	 */
	public static <T> T call(Callable<T> callable) throws Exception {
		FutureTask<T> task = new FutureTask<>(callable);
		Platform.runLater(task);
		return task.get(30, TimeUnit.SECONDS);
	}

	public static void run(Runnable runnable) throws Exception {
		call(() -> {
			runnable.run();
			return null;
		});
	}

	/**
	 * Polls every 50 ms with each check on the JavaFX thread, and fails after about 30 seconds.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!call(condition)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(50);
		}
	}

	public static boolean loaded(WebView webView) {
		return webView.getEngine().getLoadWorker().getState() == Worker.State.SUCCEEDED;
	}

	/** Puts the text in the input editor, as the Paste button does: the editor hands it on to the detection. */
	public static void input(String text) throws Exception {
		run(() -> Kango.controller.getInput().replaceText(text));
	}

	/** The detected type and, for each action link of one bar, the output text after a click on it. */
	public record Bar(String type, Map<String, String> outputs) {
	}

	/** Puts the text in the input, then clicks each action link of the bar (actionBox1 or actionBox3) in turn. */
	public static Bar clickAll(String text, String bar) throws Exception {
		input(text);
		// All clicks run in one JavaFX task, so no other queued work runs between a click and
		// reading its output.
		return call(() -> {
			HBox box = node(stage.getScene(), bar);
			Map<String, String> outputs = new LinkedHashMap<>();
			for (Node child : box.getChildren()) {
				if (child instanceof Hyperlink) {
					Hyperlink link = (Hyperlink) child;
					link.fire();
					outputs.put(link.getText(), Kango.controller.getOutputText());
				}
			}
			// The bar's first child is taken to be the label with the detected type.
			return new Bar(((Label) box.getChildren().get(0)).getText(), outputs);
		});
	}

	/** Clicks the action link of that name, as a person does, and gives the output text. */
	public static String click(String name) throws Exception {
		return call(() -> {
			for (String bar : new String[] {"actionBox1", "actionBox3"}) {
				HBox box = node(stage.getScene(), bar);
				// A bar that is not in the scene is skipped.
				for (Node child : box == null ? List.<Node>of() : box.getChildren()) {
					if (child instanceof Hyperlink && name.equals(((Hyperlink) child).getText())) {
						((Hyperlink) child).fire();
						return Kango.controller.getOutputText();
					}
				}
			}
			throw new AssertionError("no action link " + name);
		});
	}

	/** Waits until the output pane's code editor holds the text. */
	public static void waitForOutputEditor(String text) throws Exception {
		WebView webView = node(stage.getScene(), "webView");
		// Until the page defines editor, the check yields null, which never equals the text, so
		// the wait goes on.
		waitFor(() -> text.equals(webView.getEngine().executeScript("typeof editor === 'undefined' ? null : editor.getValue()")));
	}

	/** Waits until the output pane has loaded a page, then evaluates the script in it. */
	public static Object output(String script) throws Exception {
		WebView webView = node(stage.getScene(), "webView");
		waitFor(() -> loaded(webView));
		return call(() -> webView.getEngine().executeScript(script));
	}

	@SuppressWarnings("unchecked")
	public static <T extends Node> T node(Scene scene, String id) {
		return (T) scene.lookup("#" + id);
	}

	/** Closes the error dialog that shows and gives its text. */
	public static String closeAlert() throws Exception {
		return call(() -> {
			for (Window window : Window.getWindows()) {
				// Only the first window with a DialogPane root is closed.
				if (window.getScene().getRoot() instanceof DialogPane) {
					window.hide();
					return ((DialogPane) window.getScene().getRoot()).getContentText();
				}
			}
			throw new AssertionError("no error dialog");
		});
	}

	public static MenuItem menuItem(String id) {
		return menuItem(stage.getScene(), id);
	}

	public static MenuItem menuItem(Scene scene, String id) {
		MenuBar menuBar = node(scene, "menu");
		for (Menu menu : menuBar.getMenus()) {
			MenuItem item = find(menu, id);
			if (item != null) {
				return item;
			}
		}
		throw new AssertionError("no menu item " + id);
	}

	/**
	 * Searches submenus depth-first and returns null when no item has the id.
	 */
	private static MenuItem find(Menu menu, String id) {
		for (MenuItem item : menu.getItems()) {
			if (id.equals(item.getId())) {
				return item;
			}
			if (item instanceof Menu) {
				MenuItem found = find((Menu) item, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
