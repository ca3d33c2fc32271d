/*
 * Plain-text Output that runs the action on the input text and turns the response into text with
 * TextTranslator. It writes that text into the StringProperty it was given, so anything bound to
 * that property updates.
 */
package com.evlemex.view.translator;

import com.evlemex.view.action.Action;
import com.evlemex.view.action.ActionResponse;
import com.evlemex.view.evaluator.ResultContext;
import com.evlemex.view.evaluator.SubResult;
import com.evlemex.view.input.InputJSBridge;

import javafx.beans.property.StringProperty;

public class TextOutput extends AbstractOutput {

    private StringProperty output;
    private TextTranslator textTranslator = new TextTranslator();

    public TextOutput(InputJSBridge input, StringProperty output) {
        super(input);
        this.output = output;
    }

    @Override
    public String run(ResultContext resultContext, SubResult subResult, Action action, boolean withExternalResources) {
        ActionResponse raw = execute(action);
        String text = textTranslator.translate(raw);
        // The same text is also returned to the caller.
        output.set(text);
        return text;
    }
}
