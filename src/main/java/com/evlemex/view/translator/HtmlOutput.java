/*
 * Runs an action against the input text and shows the result in a JavaFX WebView, taking one of
 * two paths depending on the first result's content type. For SQL, JSON, HTML, XML and CSS it
 * loads an editor page. When that page finishes loading, it installs an OutputJSBridge as the
 * window's bridge member, registers it with the MainController and pushes the text into it. For
 * every other type it has HtmlTranslator build a complete HTML document and loads that directly.
 * It logs how long execution and rendering take.
 */
package com.evlemex.view.translator;

import com.evlemex.view.MainController;
import com.evlemex.view.action.Action;
import com.evlemex.view.action.ActionResponse;
import com.evlemex.view.evaluator.ResultContext;
import com.evlemex.view.evaluator.SubResult;
import com.evlemex.view.input.InputJSBridge;
import com.evlemex.view.output.OutputEditor;
import com.evlemex.view.output.OutputJSBridge;
import com.evlemex.view.utils.Log;

import java.time.Duration;
import java.time.Instant;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import netscape.javascript.JSObject;

public class HtmlOutput extends AbstractOutput {

    private WebView webView;
    private HtmlTranslator htmlTranslator = new HtmlTranslator();
    private MainController controller;

    public HtmlOutput(InputJSBridge input, WebView webView, MainController controller) {
        super(input);
        this.webView = webView;
        this.controller = controller;
    }

    @Override
    public String run(ResultContext resultContext, SubResult subResult, Action action, boolean withExternalResources) {
        Instant executionStart = Instant.now();
        ActionResponse raw = execute(action);
        Instant executionEnd = Instant.now();
        Log.log("Execution: " + Duration.between(executionStart, executionEnd));
        String contentType = resultContext.getResult1().getContentType();
        // These five types go to the editor page, which receives raw text rather than generated
        // HTML; HtmlTranslator's default branch tests the same list when deciding whether to add
        // output.css.
        if ("SQL".equals(contentType) || "JSON".equals(contentType) || "HTML".equals(contentType) || "XML".equals(contentType) || "CSS".equals(contentType)) {
            //editor
            Object data = raw.getData();
            String output;
            if (data != null) {
                // An array is joined with a newline after every element, including the last, so
                // ["a", "b"] becomes a, newline, b, newline.
                if (data instanceof String[]) {
                    String[] values = (String[]) data;
                    StringBuilder strBuilder = new StringBuilder();
                    for (String s : values) {
                        strBuilder.append(s);
                        strBuilder.append("\n");
                    }
                    output = strBuilder.toString();
                } else {
                    output = data.toString();
                }
            } else {
                // When there is no data, the error message takes its place, both in the editor and
                // as the return value.
                output = raw.getError();
            }
            WebEngine engine = webView.getEngine();
            String html = OutputEditor.getEditor(contentType, true);
            engine.loadContent(html);
            // The text can only be handed to the editor after the page has loaded, so the bridge
            // is created on the transition to SUCCEEDED rather than right after loadContent.
            engine.getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>() {
                @Override
                public void changed(ObservableValue<? extends Worker.State> ov, Worker.State oldState, Worker.State newState) {
                    if (newState == Worker.State.SUCCEEDED) {
                        // once: a later page of another type has no editor to hand the text to
                        ov.removeListener(this);
                        // The bridge is exposed to page scripts as window.bridge and is also kept
                        // by the controller for later calls from Java.
                        JSObject window = (JSObject) engine.executeScript("window");
                        OutputJSBridge outputBridge = new OutputJSBridge(webView);
                        window.setMember("bridge", outputBridge);
                        controller.setOutputBridge(outputBridge);
                        outputBridge.setText(output);
                    }
                }
            });
            // Returns the plain text, not the editor page markup.
            return output;
        } else {
            Instant htmlStart = Instant.now();
            // The translator receives the raw response together with the context and action, and
            // returns a complete document string.
            String html = htmlTranslator.translate(resultContext, subResult, raw, action, withExternalResources);
            Instant htmlEnd = Instant.now();
            Log.log("html: " + Duration.between(htmlStart, htmlEnd));
            Instant setContentStart = Instant.now();
            WebEngine engine = webView.getEngine();
            engine.loadContent(html);
            Instant setContentEnd = Instant.now();
            // Both rendering timings share the "html:" label, so translation and content loading
            // can be told apart only by their order in the log.
            Log.log("html: " + Duration.between(setContentStart, setContentEnd));
            return html;
        }
    }
}
