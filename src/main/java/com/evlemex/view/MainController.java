/*
 * Drives the main window of a text-conversion tool: an input editor in a WebView talks to Java
 * through InputJSBridge, and each text change runs Evaluator, whose detected content types and
 * actions become hyperlinks in rows inside actionBox. Clicking a link records the action and
 * content type, renders it through OutputManager into the output WebView and prepares the
 * plain-text result, then disableButtons enables only the exports that fit that type. File, edit,
 * search, clipboard and export handlers all read or write the same shared state: the input bridge,
 * the output property, the current file, action and content type. After the FXML is loaded,
 * initStage must be called so the deferred startup work, title updates and file dialogs have a
 * window.
 */
package com.evlemex.view;

import com.evlemex.Kango;
import com.evlemex.view.action.Action;
import com.evlemex.view.action.json.JsonToXmlAction;
import com.evlemex.view.action.json.JsonToYamlAction;
import com.evlemex.view.action.xml.XmlToJsonAction;
import com.evlemex.view.evaluator.Evaluator;
import com.evlemex.view.evaluator.ResultContext;
import com.evlemex.view.evaluator.SubResult;
import com.evlemex.view.export.CsvFileWriter;
import com.evlemex.view.export.ExcelFileWriter;
import com.evlemex.view.export.HtmlFileWriter;
import com.evlemex.view.export.TextFileWriter;
import com.evlemex.view.input.InputEditor;
import com.evlemex.view.input.InputJSBridge;
import com.evlemex.view.output.OutputEditor;
import com.evlemex.view.output.OutputJSBridge;
import com.evlemex.view.output.OutputManager;
import com.evlemex.view.translator.HtmlOutput;
import com.evlemex.view.translator.Output;
import com.evlemex.view.translator.TextOutput;
import com.evlemex.view.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.concurrent.Worker;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tooltip;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import netscape.javascript.JSObject;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class MainController implements Initializable {

    /**
     * Null until initStage runs; the startup tasks queued in initialize, the file dialogs and the
     * title updates all use it.
     */
    private Stage primaryStage;
    /**
     * Created in code rather than injected, then placed in the center of inputPane; it hosts the
     * editor page that InputEditor supplies.
     */
    private WebView input;
    private InputJSBridge inputBridge;

    @FXML
    private BorderPane inputPane;

    @FXML
    private Button btnOpenFile;

    @FXML
    private Button btnSave;

    /**
     * Holds the plain-text result; TextOutput receives this property at construction and
     * getOutputText reads it after runText.
     */
    private StringProperty output = new SimpleStringProperty();

    @FXML
    private WebView webView;

    @FXML
    private Button moveUp;

    @FXML
    private Button clean;

    @FXML
    private Button copy;
    @FXML
    private Button paste;

    @FXML
    private Button back;

    @FXML
    private Button forward;

    @FXML
    private HBox actionBox;

    @FXML
    private HBox actionBox1;
    @FXML
    private HBox actionBox2;

    @FXML
    private HBox actionBox3;

    @FXML
    private MenuItem menuNewWindow;

    @FXML
    private MenuItem menuOpenFile;

    @FXML
    private MenuItem menuSaveFile;

    @FXML
    private MenuItem menuSaveFileAs;

    @FXML
    private MenuItem menuCloseFile;

    @FXML
    private MenuItem menuReuse;

    @FXML
    private MenuItem exportText;
    @FXML
    private MenuItem exportHtml;
    @FXML
    private MenuItem exportHtmlEscaped;
    @FXML
    private MenuItem exportCsv;
    @FXML
    private MenuItem exportCsvComma;
    @FXML
    private MenuItem exportCsvSemicolon;
    @FXML
    private MenuItem exportCsvTab;
    @FXML
    private MenuItem exportCsvPipe;
    @FXML
    private MenuItem exportExcel;
    @FXML
    private MenuItem exportXml;

    @FXML
    private MenuItem menuExportXml;
    @FXML
    private MenuItem menuAbout;
    @FXML
    private MenuItem menuExportText;
    @FXML
    private MenuItem menuExportHtml;
    @FXML
    private MenuItem menuExportHtmlEscaped;
    @FXML
    private MenuItem menuExportCsv;
    @FXML
    private MenuItem menuExportCsvComma;
    @FXML
    private MenuItem menuExportCsvSemicolon;
    @FXML
    private MenuItem menuExportCsvTab;
    @FXML
    private MenuItem menuExportCsvPipe;
    @FXML
    private MenuItem menuExportExcel;
    @FXML
    private MenuItem menuFind;
    @FXML
    private MenuItem menuItemReplace;
    @FXML
    private MenuItem menuUndo;
    @FXML
    private MenuItem menuRedo;
    @FXML
    private MenuItem menuCopy;
    @FXML
    private MenuItem menuPaste;
    @FXML
    private MenuItem menuClean;
    @FXML
    private MenuItem menuOnlineDocumentation;
    @FXML
    private MenuItem menuSubmitFeedback;
    @FXML
    private MenuBar menu;
    @FXML
    private MenuItem menuExportSql;
    @FXML
    private MenuItem exportSql;
    @FXML
    private MenuItem menuExportJson;

    @FXML
    private MenuItem exportJson;

    @FXML
    private BorderPane outputPane;

    @FXML
    private CheckBox showCrypto;

    @FXML
    private MenuItem menuOutputGoToLine;

    @FXML
    private MenuItem menuInputFindNext;

    @FXML
    private MenuItem menuOutputFindNext;

    @FXML
    private MenuItem menuOutputFind;

    @FXML
    private MenuItem menuGoToLine;

    /**
     * The most recently clicked action link; the text listener fires it again after small edits,
     * and the crypto checkbox only reacts once it is set.
     */
    private Hyperlink latestClickedLink;

    private OutputManager outputManager;

    /**
     * Content type of the last action that ran; the empty string means nothing is shown, and in
     * that state disableButtons disables even the plain text export.
     */
    private String currentContentType = "";

    /**
     * Evaluator result for the last processed input, compared with the next result to decide
     * whether the last action can simply be replayed.
     */
    private ResultContext currentResultContext;

    private Action currentAction;

    /**
     * Target of Save; null means the next Save asks for a file first.
     */
    private File currentFile;

    @FXML
    private Tooltip reuseTooltip;

    /**
     * Input as of the last full rebuild of the action rows; it is not updated when the last action
     * is only replayed, so the edit distance keeps growing from that point.
     */
    private String previousText = "";

    /**
     * Null until setOutputBridge is called; the output find, find-next and go-to-line handlers do
     * nothing while it is null.
     */
    private OutputJSBridge outputBridge;

    /**
     * Builds the input editor, wires the outputs and handlers, then queues window sizing and any
     * startup file onto the FX thread.
     */
    public void initialize(URL location, ResourceBundle resources) {
        menuOnlineDocumentation.setVisible(false);
        input = new WebView();
        WebEngine engine = input.getEngine();
        inputBridge = new InputJSBridge(input);
        String html = InputEditor.getInput();
        engine.loadContent(html);
        // expose the input bridge to the editor's JavaScript once the page has loaded
        engine.getLoadWorker().stateProperty().addListener((ObservableValue<? extends Worker.State> observable, Worker.State oldState, Worker.State newState) -> {
            if (newState == Worker.State.SUCCEEDED) {
                JSObject window = (JSObject) engine.executeScript("window");
                window.setMember("bridge", inputBridge);
            }
        });
        // Handles the meta-key paste shortcut by reading the plain-text clipboard content and
        // setting it into the editor through the bridge.
        input.addEventHandler(KeyEvent.KEY_PRESSED, keyEvent -> {
            if (keyEvent.isMetaDown() && keyEvent.getCode() == KeyCode.V) {
                Clipboard clipboard = Clipboard.getSystemClipboard();
                String content = (String)clipboard.getContent(DataFormat.PLAIN_TEXT);
                inputBridge.setText(content);
            }
        });
        input.requestFocus();
        inputPane.setCenter(input);
        // On macOS the menu moves into the system menu bar.
        String os = System.getProperty("os.name");
        if (os != null && os.startsWith("Mac")) {
            menu.useSystemMenuBarProperty().set(true);
        }
        // Both outputs share the input bridge; the text output writes into the output property,
        // while the HTML one renders into webView and gets this controller.
        Output textOutput = new TextOutput(inputBridge, output);
        Output htmlOutput = new HtmlOutput(inputBridge, webView, this);
        outputManager = new OutputManager(textOutput, htmlOutput);
        // Clears the bottom slot so only webView shows in the output pane.
        outputPane.setBottom(null);
        outputPane.setCenter(webView);
        // Shows the placeholder content-type row before any input has been evaluated.
        removeActionBoxContent();
        initializeButtons();
        initializeInput();
        hackTooltipStartTiming(reuseTooltip);
        // initialize runs inside FXMLLoader.load, before initStage has set primaryStage, so the
        // stage setup is queued to run later on the FX thread.
        Platform.runLater(() -> {
            primaryStage.setMinWidth(500);
            primaryStage.setMinHeight(500);
            input.requestFocus();
            primaryStage.setIconified(false);
        });
        // Kango.currentFile is checked again inside the queued task because it is read at run
        // time; openFile also needs primaryStage for the title.
        if (Kango.currentFile != null) {
            Platform.runLater(() -> {
                if (Kango.currentFile != null) {
                    openFile(Kango.currentFile);
                }
            });
        }
    }

    /**
     * Recomputes the disabled state of each toolbar and menu export pair from currentContentType
     * and currentAction. Example: with type JSON and a JsonToXmlAction, JSON export stays
     * disabled, XML export is enabled by the second XML check, and escaped HTML is enabled because
     * JSON is in that list.
     */
    private void disableButtons() {
        boolean basicsDisabled = false;
        if ("".equals(currentContentType)) {
            basicsDisabled = true;
        }
        exportText.setDisable(basicsDisabled);
        menuExportText.setDisable(basicsDisabled);
        boolean html = true;
        // Plain HTML export is offered only for HTML and MARKDOWN content.
        if ("HTML".equals(currentContentType) || "MARKDOWN".equals(currentContentType)) {
            html = false;
        }
        exportHtml.setDisable(html);
        menuExportHtml.setDisable(html);
        boolean csvDisabled = true;
        if ("CSV".equals(currentContentType)) {
            csvDisabled = false;
        }
        exportExcel.setDisable(csvDisabled);
        exportCsv.setDisable(csvDisabled);
        exportCsvComma.setDisable(csvDisabled);
        exportCsvPipe.setDisable(csvDisabled);
        exportCsvSemicolon.setDisable(csvDisabled);
        exportCsvTab.setDisable(csvDisabled);
        menuExportExcel.setDisable(csvDisabled);
        menuExportCsv.setDisable(csvDisabled);
        menuExportCsvComma.setDisable(csvDisabled);
        menuExportCsvPipe.setDisable(csvDisabled);
        menuExportCsvSemicolon.setDisable(csvDisabled);
        menuExportCsvTab.setDisable(csvDisabled);
        boolean htmlEscaped = true;
        if ("HTML".equals(currentContentType) || "XML".equals(currentContentType) || "CSS".equals(currentContentType)
                || "SQL".equals(currentContentType) || "JSON".equals(currentContentType)) {
            htmlEscaped = false;
        }
        exportHtmlEscaped.setDisable(htmlEscaped);
        menuExportHtmlEscaped.setDisable(htmlEscaped);
        boolean xml = true;
        // XML export is enabled for XML input that is not being turned into JSON, or for any
        // JSON-to-XML conversion.
        if ("XML".equals(currentContentType) && !(currentAction instanceof XmlToJsonAction)) {
            xml = false;
        }
        if (currentAction instanceof JsonToXmlAction) {
            xml = false;
        }
        exportXml.setDisable(xml);
        menuExportXml.setDisable(xml);
        boolean sql = true;
        if ("SQL".equals(currentContentType)) {
            sql = false;
        }
        exportSql.setDisable(sql);
        menuExportSql.setDisable(sql);
        boolean json = true;
        // JSON export mirrors the XML rule: JSON input that is not converted to XML or YAML, or an
        // XML-to-JSON conversion.
        if ("JSON".equals(currentContentType) && !(currentAction instanceof JsonToXmlAction)
                && !(currentAction instanceof JsonToYamlAction)) {
            json = false;
        }
        if (currentAction instanceof XmlToJsonAction) {
            json = false;
        }
        exportJson.setDisable(json);
        menuExportJson.setDisable(json);
    }

    /**
     * Registers the listener that re-evaluates the input on each change, and the crypto checkbox
     * handler.
     */
    private void initializeInput() {
        ChangeListener textListener = (observable, oldValue, newValue) -> {
            String text = inputBridge.getText();
            boolean isEmpty = text.trim().isEmpty();
            // Empty or whitespace-only input clears the output, the action rows and the export
            // buttons, but evaluation still runs below so the stored result context stays current.
            if (isEmpty) {
                currentContentType = "";
                disableButtons();
                output.set("");
                webView.getEngine().loadContent("");
                removeActionBoxContent();
            }
            // Evaluator receives this controller; result1 fills actionBox1 and result3 fills
            // actionBox3.
            ResultContext resultContext = new Evaluator(this).findActions(text);
            SubResult result1 = resultContext.getResult1();
            SubResult result3 = resultContext.getResult3();

            // for small edits with the same detected content, rerun the last chosen action
            if (currentResultContext != null && resultContext.equals(currentResultContext) && text.length() < 2000) {
                // Example: previous text of 1500 characters with 20 characters typed gives a
                // distance of 20, within 100, so the last link fires and the rows are not rebuilt.
                // Inputs of 2000 characters or more always rebuild.
                int levenshteinDistance = StringUtils.getLevenshteinDistance(previousText, inputBridge.getText());
                if (levenshteinDistance <= 100 && latestClickedLink != null) {
                    latestClickedLink.fire();
                    return;
                }
            }
            currentResultContext = resultContext;
            // Returns only after currentResultContext is stored, so the next non-empty input is
            // compared against the empty state.
            if (isEmpty) {
                return;
            }
            removeActionBoxContent();
            List<Hyperlink> allHyperlinks = new ArrayList<>();
            Instant start1 = Instant.now();
            // The first row fires its first link; the second row does so only when the first row
            // has no actions.
            extractActions(resultContext, result1, actionBox1, allHyperlinks, true);
            Instant end1 = Instant.now();
            Log.log("Extracting Actions 1: " + Duration.between(start1, end1));
            Instant start2 = Instant.now();
            extractActions(resultContext, result3, actionBox3, allHyperlinks, result1.getActions() == null);
            Instant end2 = Instant.now();
            Log.log("Extracting Actions 2: " + Duration.between(start2, end2));
            previousText = text;
        };
        inputBridge.addTextListener(textListener);
        // Does nothing until an action has been chosen; after that it replaces the input with its
        // own current text.
        showCrypto.setOnAction(event -> {
            if (latestClickedLink != null) {
                inputBridge.replaceText(inputBridge.getText());
            }
        });
    }

    /**
     * Attaches every toolbar and menu handler, most menu items sharing a handler with the matching
     * button, then calls disableButtons; with an empty content type and no action that disables
     * every export.
     */
    private void initializeButtons() {
        // Create a URL in term of the main instance since the FXML is there
        EventHandler<ActionEvent> newWindow = event -> {
            FXMLLoader loader = new FXMLLoader();
            URL resource = Kango.class.getResource("Main.fxml");
            loader.setLocation(resource);
            AnchorPane rootLayout = null;
            try {
                rootLayout = loader.load();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Show the scene containing the root layout.
            Scene scene = new Scene(rootLayout);
            String externalForm = Kango.class.getResource("application.css").toExternalForm();
            scene.getStylesheets().add(externalForm);

            // Give the controller access to the main app.
            Stage stage = new Stage();
            stage.setScene(scene);
            stage.show();
            // initStage runs after show, so the new window's controller gets its stage only after
            // its own initialize, whose queued stage setup runs later.
            MainController controller = loader.getController();
            controller.initStage(stage);
        };
        menuNewWindow.setOnAction(newWindow);
        EventHandler<ActionEvent> openFile = event -> {
            FileChooser fileChooser = new FileChooser();
            fileChooser.setTitle("Open File");
            File file = fileChooser.showOpenDialog(primaryStage);
            if (file != null) {
                openFile(file);
            }
        };
        btnOpenFile.setOnAction(openFile);
        menuOpenFile.setOnAction(openFile);

        EventHandler<ActionEvent> save = event -> {
            // A known file is overwritten in place with the editor text; otherwise a chooser picks
            // the file, which then becomes currentFile and sets the window title.
            if (currentFile != null) {
                try (FileOutputStream out = new FileOutputStream(currentFile)) {
                    // IOUtils.write with a String and a stream uses the platform default encoding,
                    // the same as the read in openFile.
                    IOUtils.write(inputBridge.getText(), out);
                } catch (IOException e) {
                    e.printStackTrace();
                    new Alert(Alert.AlertType.ERROR, "Not able to save that file: " + e.getMessage()).show();
                }
            } else {
                FileChooser fileChooser = new FileChooser();
                fileChooser.setTitle("Save");
                File file = fileChooser.showSaveDialog(primaryStage);
                if (file != null) {
                    currentFile = file;
                    try (FileOutputStream out = new FileOutputStream(currentFile)) {
                        IOUtils.write(inputBridge.getText(), out);
                        String title = currentFile.getName();
                        primaryStage.setTitle(title);
                    } catch (IOException e) {
                        e.printStackTrace();
                        new Alert(Alert.AlertType.ERROR, "Not able to save that file: " + e.getMessage()).show();
                    }
                }
            }

        };
        btnSave.setOnAction(save);
        menuSaveFile.setOnAction(save);
        // Always asks for a target, even when currentFile is set, and switches currentFile to the
        // chosen file.
        EventHandler<ActionEvent> saveAs = event -> {
            FileChooser fileChooser = new FileChooser();
            fileChooser.setTitle("Save");
            File file = fileChooser.showSaveDialog(primaryStage);
            if (file != null) {
                currentFile = file;
                try (FileOutputStream out = new FileOutputStream(currentFile)) {
                    IOUtils.write(inputBridge.getText(), out);
                    String title = currentFile.getName();
                    primaryStage.setTitle(title);
                } catch (IOException e) {
                    e.printStackTrace();
                    new Alert(Alert.AlertType.ERROR, "Not able to save that file: " + e.getMessage()).show();
                }
            }
        };
        menuSaveFileAs.setOnAction(saveAs);
        // History is cleared last, so undo cannot bring back the closed document.
        EventHandler<ActionEvent> closeFile = event -> {
            currentFile = null;
            inputBridge.clearText();
            primaryStage.setTitle("");
            inputBridge.clearHistory();
        };
        menuCloseFile.setOnAction(closeFile);
        // Each export first regenerates the text result through getOutputText.
        exportText.setOnAction(event -> {
            TextFileWriter writer = new TextFileWriter();
            writer.saveDialog("Save as Text", inputBridge, getOutputText(), "txt");
        });
        menuExportText.setOnAction(event -> {
            TextFileWriter writer = new TextFileWriter();
            writer.saveDialog("Save as Text", inputBridge, getOutputText(), "txt");
        });
        exportJson.setOnAction(event -> {
            TextFileWriter writer = new TextFileWriter();
            writer.saveDialog("Save as JSON", inputBridge, getOutputText(), "json");
        });
        menuExportJson.setOnAction(event -> {
            TextFileWriter writer = new TextFileWriter();
            writer.saveDialog("Save as JSON", inputBridge, getOutputText(), "json");
        });
        exportSql.setOnAction(event -> {
            TextFileWriter writer = new TextFileWriter();
            writer.saveDialog("Save as SQL", inputBridge, getOutputText(), "sql");
        });
        menuExportSql.setOnAction(event -> {
            TextFileWriter writer = new TextFileWriter();
            writer.saveDialog("Save as SQL", inputBridge, getOutputText(), "sql");
        });
        // HTML content is exported as its text result; any other type saves what webView currently
        // renders.
        exportHtml.setOnAction(event -> {
            HtmlFileWriter writer = new HtmlFileWriter();
            if ("HTML".equals(currentContentType)) {
                writer.saveDialog("Save as Web Page", inputBridge, getOutputText(), "html");
            } else {
                writer.saveDialog("Save as Web Page", inputBridge, webView, "html");
            }
        });
        menuExportHtml.setOnAction(event -> {
            HtmlFileWriter writer = new HtmlFileWriter();
            if ("HTML".equals(currentContentType)) {
                writer.saveDialog("Save as Web Page", inputBridge, getOutputText(), "html");
            } else {
                writer.saveDialog("Save as Web Page", inputBridge, webView, "html");
            }
        });
        // Same split as the HTML export, keyed on XML content.
        EventHandler<ActionEvent> exportXmlEvent = event -> {
            HtmlFileWriter writer = new HtmlFileWriter();
            if ("XML".equals(currentContentType)) {
                writer.saveDialog("Save as XML", inputBridge, getOutputText(), "xml");
            } else {
                writer.saveDialog("Save as XML", inputBridge, webView, "xml");
            }
        };
        exportXml.setOnAction(exportXmlEvent);
        menuExportXml.setOnAction(exportXmlEvent);
        // Renders into a fresh WebView and HtmlOutput so the visible output is left unchanged,
        // passing true as the final argument where link clicks pass false, then wraps the result
        // with OutputEditor for the current content type.
        EventHandler<ActionEvent> exportEscaped = event -> {
            TextFileWriter writer = new TextFileWriter();
            WebView webView = new WebView();
            HtmlOutput htmlOutput = new HtmlOutput(inputBridge, webView, this);
            String result = htmlOutput.run(currentResultContext, null, currentAction, true);
            String editor = OutputEditor.getEditor(currentContentType, result);
            writer.saveDialog("Save as Web Page", inputBridge, editor, "html");
        };
        exportHtmlEscaped.setOnAction(exportEscaped);
        menuExportHtmlEscaped.setOnAction(exportEscaped);
        exportExcel.setOnAction(event -> {
            ExcelFileWriter writer = new ExcelFileWriter();
            writer.saveDialog("Save Excel", inputBridge, getOutputText());
        });
        menuExportExcel.setOnAction(event -> {
            ExcelFileWriter writer = new ExcelFileWriter();
            writer.saveDialog("Save Excel", inputBridge, getOutputText());
        });
        exportCsv.setOnAction(event -> {
            CsvFileWriter writer = new CsvFileWriter();
            writer.saveDialog("Save CSV", inputBridge, getOutputText());
        });
        menuExportCsv.setOnAction(event -> {
            CsvFileWriter writer = new CsvFileWriter();
            writer.saveDialog("Save CSV", inputBridge, getOutputText());
        });
        exportCsvTab.setOnAction(event -> {
            // CSVFormat.TDF is the tab-delimited format; the other variants only change the
            // delimiter of CSVFormat.DEFAULT.
            CsvFileWriter writer = new CsvFileWriter(CSVFormat.TDF);
            writer.saveDialog("Save CSV with TAB delimiter", inputBridge, getOutputText());
        });
        menuExportCsvTab.setOnAction(event -> {
            CsvFileWriter writer = new CsvFileWriter(CSVFormat.TDF);
            writer.saveDialog("Save CSV with TAB delimiter", inputBridge, getOutputText());
        });
        exportCsvComma.setOnAction(event -> {
            CsvFileWriter writer = new CsvFileWriter(CSVFormat.DEFAULT.withDelimiter(','));
            writer.saveDialog("Save CSV with , delimiter", inputBridge, getOutputText());
        });
        menuExportCsvComma.setOnAction(event -> {
            CsvFileWriter writer = new CsvFileWriter(CSVFormat.DEFAULT.withDelimiter(','));
            writer.saveDialog("Save CSV with , delimiter", inputBridge, getOutputText());
        });
        exportCsvSemicolon.setOnAction(event -> {
            CsvFileWriter writer = new CsvFileWriter(CSVFormat.DEFAULT.withDelimiter(';'));
            writer.saveDialog("Save CSV with ; delimiter", inputBridge, getOutputText());
        });
        menuExportCsvSemicolon.setOnAction(event -> {
            CsvFileWriter writer = new CsvFileWriter(CSVFormat.DEFAULT.withDelimiter(';'));
            writer.saveDialog("Save CSV with ; delimiter", inputBridge, getOutputText());
        });
        exportCsvPipe.setOnAction(event -> {
            CsvFileWriter writer = new CsvFileWriter(CSVFormat.DEFAULT.withDelimiter('|'));
            writer.saveDialog("Save CSV with | delimiter", inputBridge, getOutputText());
        });
        menuExportCsvPipe.setOnAction(event -> {
            CsvFileWriter writer = new CsvFileWriter(CSVFormat.DEFAULT.withDelimiter('|'));
            writer.saveDialog("Save CSV with | delimiter", inputBridge, getOutputText());
        });
        EventHandler<ActionEvent> findEvent = event -> {
            inputBridge.find();
        };
        menuFind.setOnAction(findEvent);
        EventHandler<ActionEvent> replaceEvent = event -> {
            inputBridge.replace();
        };
        menuItemReplace.setOnAction(replaceEvent);
        EventHandler<ActionEvent> goToLineEvent = event -> {
            inputBridge.jumpToLine();
        };
        menuGoToLine.setOnAction(goToLineEvent);
        // Output search only acts once an output bridge has been set.
        EventHandler<ActionEvent> outputFindEvent = event -> {
            if (outputBridge != null) {
                outputBridge.find();
            }
        };
        menuOutputFind.setOnAction(outputFindEvent);
        EventHandler<ActionEvent> outputGoToLineEvent = event -> {
            if (outputBridge != null) {
                outputBridge.jumpToLine();
            }
        };
        menuOutputGoToLine.setOnAction(outputGoToLineEvent);
        EventHandler<ActionEvent> inputFindNextEvent = event -> {
            inputBridge.findNext();
        };
        menuInputFindNext.setOnAction(inputFindNextEvent);
        EventHandler<ActionEvent> outputFindNextEvent = event -> {
            if (outputBridge != null) {
                outputBridge.findNext();
            }
        };
        menuOutputFindNext.setOnAction(outputFindNextEvent);
        // Back and forward also serve as the Undo and Redo menu items.
        EventHandler<ActionEvent> backEvent = event -> {
            inputBridge.back();
        };
        back.setOnAction(backEvent);
        menuUndo.setOnAction(backEvent);
        EventHandler<ActionEvent> forwardEvent = event -> {
            inputBridge.forward();
        };
        forward.setOnAction(forwardEvent);
        menuRedo.setOnAction(forwardEvent);
        // Resets the content type to the empty string and reruns disableButtons, so every export
        // is disabled again.
        EventHandler<ActionEvent> cleanEvent = event -> {
            inputBridge.clearText();
            output.set("");
            webView.getEngine().loadContent("");
            removeActionBoxContent();
            input.requestFocus();
            currentContentType = "";
            disableButtons();
        };
        clean.setOnAction(cleanEvent);
        menuClean.setOnAction(cleanEvent);
        // Moves the current text result into the input, replacing what was there, so it is
        // evaluated as new input.
        EventHandler<ActionEvent> reuse = event -> {
            String text = getOutputText();
            inputBridge.clearText();
            inputBridge.setText(text);
            input.requestFocus();
        };
        moveUp.setOnAction(reuse);
        menuReuse.setOnAction(reuse);
        EventHandler<ActionEvent> copyEvent = event -> {
            String text = getOutputText();
            Clipboard clipboard = Clipboard.getSystemClipboard();
            ClipboardContent content = new ClipboardContent();
            content.putString(text);
            clipboard.setContent(content);
        };
        copy.setOnAction(copyEvent);
        menuCopy.setOnAction(copyEvent);
        // Unlike the meta-key shortcut handler, this reads getString and calls replaceText.
        EventHandler<ActionEvent> pasteEvent = event -> {
            Clipboard clipboard = Clipboard.getSystemClipboard();
            String text = clipboard.getString();
            inputBridge.replaceText(text);
        };
        paste.setOnAction(pasteEvent);
        menuPaste.setOnAction(pasteEvent);
        // Opens modal to the main window; clicking the center node closes it, and showAndWait
        // blocks this handler until then.
        menuAbout.setOnAction(event -> {
            try {
                FXMLLoader loader = new FXMLLoader();
                URL resource = Kango.class.getResource("About.fxml");
                loader.setLocation(resource);
                BorderPane rootLayout = loader.load();
                
                // show scene in stage
                Stage stage = new Stage(StageStyle.TRANSPARENT);
                rootLayout.getCenter().setOnMouseClicked(event1 -> {
                    stage.close();
                });
                stage.setTitle("About");
                Scene scene = new Scene(rootLayout);
                stage.setScene(scene);
                stage.initModality(Modality.WINDOW_MODAL);
                stage.initOwner(menu.getScene().getWindow());
                stage.setResizable(false);
                stage.showAndWait();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        menuSubmitFeedback.setOnAction(event -> {
            try {
                FXMLLoader loader = new FXMLLoader();
                URL resource = Kango.class.getResource("Feedback.fxml");
                loader.setLocation(resource);
                BorderPane rootLayout = loader.load();
                
                // show scene in stage
                Stage stage = new Stage(StageStyle.TRANSPARENT);
                rootLayout.getCenter().setOnMouseClicked(event1 -> {
                    stage.close();
                });
                stage.setTitle("Feedback");
                Scene scene = new Scene(rootLayout);
                stage.setScene(scene);
                stage.initModality(Modality.WINDOW_MODAL);
                stage.initOwner(menu.getScene().getWindow());
                stage.setResizable(false);
                stage.showAndWait();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        disableButtons();
    }

    /**
     * Reads the whole file with the platform default encoding, loads it into the editor and titles
     * the window with the file name. currentFile changes only after the read succeeds; a read
     * failure shows an error alert and leaves the previous file and text in place.
     */
    public void openFile(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            String content = IOUtils.toString(in);
            currentFile = file;
            inputBridge.replaceText(content);
            String title = currentFile.getName();
            primaryStage.setTitle(title);
            // Clearing history after the replace keeps undo from returning to the previous
            // document.
            inputBridge.clearHistory();
        } catch (IOException e) {
            e.printStackTrace();
            new Alert(Alert.AlertType.ERROR, "Not able to open that file: " + e.getMessage()).show();
        }
    }

    /**
     * Fills one action row with a content-type label and one link per action, adding the row to
     * actionBox if it is missing, or removing it and returning null when there are no actions.
     * Links also go into allHyperlinks, which both rows share, so a click clears the visited mark
     * on every link in both rows. When triggerAction is set it fires the first link, which relies
     * on a non-empty action list.
     */
    private List<Hyperlink> extractActions(ResultContext resultContext, SubResult subResult, HBox actionBoxN,
            List<Hyperlink> allHyperlinks, boolean triggerAction) {
        List<Action> actions = subResult.getActions();
        if (actions == null) {
            actionBox.getChildren().remove(actionBoxN);
            return null;
        }
        if (!actionBox.getChildren().contains(actionBoxN)) {
            actionBox.getChildren().add(actionBoxN);
        }
        ObservableList<Node> actionComponents = actionBoxN.getChildren();
        actionComponents.clear();
        String contentType = subResult.getContentType();
        Label contentTypeLabel = createContentTypeLabel(contentType);
        actionComponents.add(contentTypeLabel);
        List<Hyperlink> hyperlinks = new ArrayList<>();
        for (Action action : actions) {
            String name = action.getName();
            Hyperlink actionLink = new Hyperlink(name);
            String description = action.getDescription();
            Tooltip tooltip = new Tooltip(description);
            actionLink.setTooltip(tooltip);
            HBox.setMargin(actionLink, new Insets(7.499, 5, 0, 0));
            actionLink.getStyleClass().add("trans-action");
            actionLink.setMinWidth(50);
            hyperlinks.add(actionLink);
            allHyperlinks.add(actionLink);
            actionLink.setEllipsisString("..");
            actionLink.setAlignment(Pos.CENTER);
            // A click records the action, renders HTML and prepares text for it, then updates the
            // content type and export buttons; latestClickedLink lets small later edits replay it.
            actionLink.setOnAction(event -> {
                allHyperlinks.forEach(hyperlink -> {
                    hyperlink.setVisited(false);
                    hyperlink.setMinWidth(50);
                });
                actionLink.setVisited(true);
                currentAction = action;
                outputManager.runHtml(resultContext, subResult, action, false);
                outputManager.prepareText(resultContext, subResult, action);
                currentContentType = contentType;
                disableButtons();
                latestClickedLink = actionLink;
            });
            actionComponents.add(actionLink);
        }
        if (triggerAction) {
            Hyperlink firstLink = hyperlinks.get(0);
            firstLink.fire();
        }
        return hyperlinks;
    }

    /**
     * Detaches all three rows, then re-adds actionBox1 holding only the fourteen fixed
     * content-type labels as the idle display.
     */
    private void removeActionBoxContent() {
        actionBox.getChildren().remove(actionBox1);
        actionBox.getChildren().remove(actionBox2);
        actionBox.getChildren().remove(actionBox3);
        ObservableList<Node> actionComponents = actionBox1.getChildren();
        actionComponents.clear();
        actionBox.getChildren().add(actionBox1);
        actionComponents.add(createContentTypeLabel("TEXT"));
        actionComponents.add(createContentTypeLabel("MARKDOWN"));
        actionComponents.add(createContentTypeLabel("PROPERTIES"));
        actionComponents.add(createContentTypeLabel("JSON"));
        actionComponents.add(createContentTypeLabel("YAML"));
        actionComponents.add(createContentTypeLabel("CSS"));
        actionComponents.add(createContentTypeLabel("URL"));
        actionComponents.add(createContentTypeLabel("HTML"));
        actionComponents.add(createContentTypeLabel("XML"));
        actionComponents.add(createContentTypeLabel("SQL"));
        actionComponents.add(createContentTypeLabel("CSV"));
        actionComponents.add(createContentTypeLabel("JWT"));
        actionComponents.add(createContentTypeLabel("NUMBER"));
        actionComponents.add(createContentTypeLabel("CRON"));
    }

    /**
     * Minimum width is ten pixels per character, so MARKDOWN with 8 characters gets 80 and URL
     * gets 30.
     */
    private Label createContentTypeLabel(String contentType) {
        Label label = new Label(contentType);
        int contentTypeSize = contentType.length() * 10;
        label.setMinWidth(contentTypeSize);
        label.setAlignment(Pos.CENTER);
        HBox.setMargin(label, new Insets(10, 5, 0, 7));
        label.getStyleClass().add("lbl-content-type");
        return label;
    }

    /**
     * Must be called after loading and before the tasks queued in initialize run, since those
     * tasks use primaryStage.
     */
    public void initStage(Stage stage) {
        primaryStage = stage;
    }

    // shortens the tooltip show delay by replacing the activation timer's key frames via reflection
    public static void hackTooltipStartTiming(Tooltip tooltip) {
        try {
            // getDeclaredField looks only at the tooltip's own runtime class, not its
            // superclasses, so a Tooltip subclass ends up in the catch block.
            Field fieldBehavior = tooltip.getClass().getDeclaredField("BEHAVIOR");
            fieldBehavior.setAccessible(true);
            Object objBehavior = fieldBehavior.get(tooltip);
            Field fieldTimer = objBehavior.getClass().getDeclaredField("activationTimer");
            fieldTimer.setAccessible(true);
            Timeline objTimer = (Timeline) fieldTimer.get(objBehavior);
            // The timer's key frames are replaced with a single 400 ms frame; if any reflection
            // step fails, the trace is printed and the default delay stays.
            objTimer.getKeyFrames().clear();
            objTimer.getKeyFrames().add(new KeyFrame(new javafx.util.Duration(400)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the bridge to the input editor, not the WebView itself.
     */
    public InputJSBridge getInput() {
        return inputBridge;
    }

    public CheckBox getShowCrypto() {
        return showCrypto;
    }

    /**
     * Once set, the output find, find-next and go-to-line handlers act on this bridge.
     */
    public void setOutputBridge(OutputJSBridge outputBridge) {
        this.outputBridge = outputBridge;
    }

    public OutputJSBridge getOutputBridge() {
        return outputBridge;
    }

    /**
     * Regenerates the text result with runText before reading the output property, so callers get
     * the text for the current action; every export, copy and reuse goes through here.
     */
    public String getOutputText() {
        outputManager.runText();
        return output.get();
    }
}
