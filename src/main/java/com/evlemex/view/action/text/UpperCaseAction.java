/*
 * Uppercases the whole text and returns it in a response, labelled Upper.
 */
package com.evlemex.view.action.text;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

/**
 * Converts selected text to uppercase.
 */
public class UpperCaseAction extends AbstractAction<String> {

    @Override
    public ActionResponse<String> execute(String text) {
        // Uses the default locale and can lengthen text, since ß becomes SS.
        String upper = text.toUpperCase();
        return new ActionResponse<>(upper);
    }

    @Override
    public String getName() {
        return "Upper";
    }

    @Override
    public String getDescription() {
        return "example → EXAMPLE";
    }

}
