/*
 * Starts the JavaFX application and passes macOS file-open requests on to the main controller. The
 * constructor registers an OSXIntegration callback that records the first requested file in the
 * static currentFile. start builds the window from Main.fxml and application.css, then publishes
 * the loaded controller in the static controller field. Later open requests reuse that controller
 * on the FX thread.
 */
package com.evlemex;

import com.briksoftware.javafx.platform.osx.OSXIntegration;
import com.evlemex.view.MainController;
import com.evlemex.view.utils.Log;

import java.io.File;
import java.net.URL;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class Kango extends Application {

	public static MainController controller;
	public static File currentFile;

	public Kango() {
		OSXIntegration.init((File[] files) -> {
			try {
				boolean isFilePresent = files != null && files.length > 0;
				if (isFilePresent) {
					// The check is made before currentFile is overwritten, so the first request
					// only records the file and every later one also asks the controller to open
					// it.
					boolean openAlreadyInitialized = currentFile != null;
					currentFile = files[0];
					if (openAlreadyInitialized) {
						Platform.runLater(() -> controller.openFile(currentFile));
					}
				}
			} catch(SecurityException e) {
				e.printStackTrace();
			}
		});
	}

	public void start(Stage stage) {

		try {
			Log.enabled = false;

			FXMLLoader loader = new FXMLLoader();
			URL resource = Kango.class.getResource("Main.fxml");
			loader.setLocation(resource);

			AnchorPane rootLayout = loader.load();

			Scene scene = new Scene(rootLayout);

			String externalForm = this.getClass().getResource(
					"application.css").toExternalForm();
			scene.getStylesheets().add(externalForm);

			stage.setScene(scene);
			stage.show();
			
			init();

			controller = loader.getController();
			controller.initStage(stage);

		} catch (Exception e) {
			// Any exception from loading, styling or controller setup ends here, and the same
			// stage then shows the full stack trace as a label instead of the main view.
			BorderPane pane = new BorderPane();
			String stackTrace = ExceptionUtils.getStackTrace(e);
			Label value = new Label(stackTrace);
			pane.setCenter(value);
			Scene scene = new Scene(pane);
			stage.setScene(scene);
			stage.show();
			e.printStackTrace();
		}

	}

	public static void main(String[] args) {
		launch(args);
	}

}
