/*
 * Drives the running application end to end. The main window is started once for all tests and its
 * controller is shared, while some tests open extra windows and close them again. Each step goes
 * through the KangoWindow helpers. A test that swaps static state of Kango restores it in finally,
 * so later tests still see the first window's controller.
 */
package com.evlemex;

import static com.evlemex.KangoWindow.call;
import static com.evlemex.KangoWindow.input;
import static com.evlemex.KangoWindow.menuItem;
import static com.evlemex.KangoWindow.node;
import static com.evlemex.KangoWindow.run;
import static com.evlemex.KangoWindow.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briksoftware.javafx.platform.osx.OSXIntegration;
import com.briksoftware.javafx.platform.osx.OSXOpenFilesHandler;
import com.evlemex.view.MainController;
import com.evlemex.view.evaluator.Evaluator;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.event.Event;
import javafx.scene.Scene;
import javafx.scene.control.Hyperlink;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KangoTest {

	private static MainController controller;

	@BeforeAll
	static void startKango() throws Exception {
		controller = KangoWindow.start();
	}

	@Test
	void startShowsInputActionBarAndOutput() throws Exception {
		Scene scene = KangoWindow.stage().getScene();
		assertTrue(KangoWindow.stage().isShowing());
		// Both panes must hold a WebView as their center, and the action box must exist.
		assertInstanceOf(WebView.class, ((BorderPane) node(scene, "inputPane")).getCenter());
		assertNotNull(node(scene, "actionBox"));
		assertInstanceOf(WebView.class, ((BorderPane) node(scene, "outputPane")).getCenter());
	}

	@Test
	void newWindowOpensASecondMainWindow() throws Exception {
		int before = call(() -> Window.getWindows().size());
		run(() -> menuItem("menuNewWindow").fire());
		// The last window in the list is taken as the one just opened.
		Stage second = call(() -> (Stage) Window.getWindows().get(Window.getWindows().size() - 1));
		assertEquals(before + 1, call(() -> Window.getWindows().size()));
		assertInstanceOf(WebView.class, call(() -> ((BorderPane) node(second.getScene(), "inputPane")).getCenter()));
		// the output's Find and Go to Line before there is any output
		run(() -> menuItem(second.getScene(), "menuOutputFind").fire());
		run(() -> menuItem(second.getScene(), "menuOutputGoToLine").fire());
		// The check is that firing both items raises no exception. The window is closed afterwards
		// so later window counts start from the first window again.
		run(second::close);
	}

	@Test
	void fileHandedOverAtLaunchOpensInTheInput(@TempDir Path dir) throws Exception {
		File file = dir.resolve("launch.json").toFile();
		Files.writeString(file.toPath(), "{\"opened\": true}", StandardCharsets.UTF_8);
		Stage stage = call(() -> {
			Kango kango = new Kango();
			// The file reaches the open-files handler before start runs, as it would for a file
			// opened at launch.
			handler().handleOpenFilesEvent(new File[] {file});
			Stage s = new Stage();
			kango.start(s);
			return s;
		});
		MainController launched = Kango.controller;
		try {
			// The test waits for the stage title to become the file name before it reads the input
			// text.
			waitFor(() -> file.getName().equals(stage.getTitle()));
			assertEquals("{\"opened\": true}", call(() -> launched.getInput().getText()));
		} finally {
			// start replaced the static controller and current file. Restoring them keeps the
			// later tests working on the first window.
			Kango.controller = controller;
			Kango.currentFile = null;
			run(stage::close);
		}
	}

	private static OSXOpenFilesHandler handler() throws ReflectiveOperationException {
		// handler is a private static field, so reflection reads it, and get takes null because no
		// instance is needed.
		Field field = OSXIntegration.class.getDeclaredField("handler");
		field.setAccessible(true);
		return (OSXOpenFilesHandler) field.get(null);
	}

	@Test
	void smallEditOfTheSameTypeRerunsTheLastChosenAction() throws Exception {
		Evaluator evaluator = new Evaluator(controller);
		// Two JSON objects give equal findActions results, while a JSON object and a query string
		// do not.
		assertEquals(evaluator.findActions("{\"a\": 1}"), evaluator.findActions("{\"a\": 12}"));
		assertNotEquals(evaluator.findActions("{\"a\": 1}"), evaluator.findActions("a=1&b=2"));

		input("{\"a\": 1}");
		run(() -> link("To YAML").fire());
		input("{\"a\": 2}");
		// The edit alone reruns To YAML, so the output shows the new value without another click.
		assertEquals("---\na: 2\n", call(controller::getOutputText));
	}

	private static Hyperlink link(String name) {
		HBox actions = node(KangoWindow.stage().getScene(), "actionBox1");
		// Finds the first Hyperlink in actionBox1 whose text matches exactly; orElseThrow fails
		// the test when there is none.
		return (Hyperlink) actions.getChildren().stream()
				.filter(child -> child instanceof Hyperlink && name.equals(((Hyperlink) child).getText()))
				.findFirst().orElseThrow();
	}

	@Test
	void aboutAndFeedbackOpenFromTheirMenuAndCloseOnAClick() throws Exception {
		for (String id : List.of("menuAbout", "menuSubmitFeedback")) {
			int before = call(() -> Window.getWindows().size());
			javafx.application.Platform.runLater(() -> menuItem(id).fire());
			waitFor(() -> Window.getWindows().size() == before + 1);
			// The dialog is taken at index before, the slot the new window fills.
			Stage dialog = call(() -> (Stage) Window.getWindows().get(before));
			run(() -> {
				BorderPane root = (BorderPane) dialog.getScene().getRoot();
				// Fires a synthetic single click with the primary button on the dialog's center;
				// the test then waits until the dialog hides.
				Event.fireEvent(root.getCenter(), new MouseEvent(MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1,
						MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, false, null));
			});
			waitFor(() -> !dialog.isShowing());
		}
	}
}
