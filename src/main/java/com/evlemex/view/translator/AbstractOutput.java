/*
 * Base Output that keeps the InputJSBridge and runs an action on the text the bridge currently
 * returns; subclasses call execute and then render the ActionResponse.
 */
package com.evlemex.view.translator;

import com.evlemex.view.action.Action;
import com.evlemex.view.action.ActionResponse;
import com.evlemex.view.input.InputJSBridge;

public abstract class AbstractOutput implements Output {

    private InputJSBridge input;

    public AbstractOutput(InputJSBridge input) {
        this.input = input;
    }

    public InputJSBridge getInput() {
        return input;
    }

    /**
     * The input text is read at call time, so each run acts on the latest editor content.
     */
    public ActionResponse execute(Action action) {
        String text = getInput().getText();
        return action.execute(text);
    }
}
