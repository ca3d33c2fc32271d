package com.evlemex;

import com.evlemex.view.MainController;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

/**
 * Starts the real Kango once for all tests, on a Stage (under Xvfb), and runs code on the JavaFX thread.
 */
public final class KangoWindow {

	private static Stage stage;

	private KangoWindow() {
	}

	public static synchronized MainController start() throws Exception {
		if (stage == null) {
			CountDownLatch started = new CountDownLatch(1);
			Platform.startup(started::countDown);
			started.await();
			Platform.setImplicitExit(false);
			stage = call(() -> {
				Stage s = new Stage();
				new Kango().start(s);
				return s;
			});
			waitFor(() -> loaded(Kango.controller.getInput().getWebView()));
		}
		return Kango.controller;
	}

	public static Stage stage() {
		return stage;
	}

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

	/** What the output pane's code editor holds, once its page has loaded. */
	public static String outputEditorText() throws Exception {
		WebView webView = node(stage.getScene(), "webView");
		waitFor(() -> loaded(webView) && Boolean.TRUE.equals(webView.getEngine().executeScript("typeof editor !== 'undefined'")));
		return call(() -> (String) webView.getEngine().executeScript("editor.getValue()"));
	}

	@SuppressWarnings("unchecked")
	public static <T extends Node> T node(Scene scene, String id) {
		return (T) scene.lookup("#" + id);
	}

	public static MenuItem menuItem(String id) {
		MenuBar menuBar = node(stage.getScene(), "menu");
		for (Menu menu : menuBar.getMenus()) {
			MenuItem item = find(menu, id);
			if (item != null) {
				return item;
			}
		}
		throw new AssertionError("no menu item " + id);
	}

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
