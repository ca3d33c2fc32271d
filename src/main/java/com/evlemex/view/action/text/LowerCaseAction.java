/*
 * Lowercases the whole text and wraps it in a response, labelled Lower.
 */
package com.evlemex.view.action.text;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

/**
 * Converts selected text to lowercase.
 */
public class LowerCaseAction extends AbstractAction<String> {

    @Override
    public ActionResponse<String> execute(String text) {
        return new ActionResponse<>(text.toLowerCase());
    }

    @Override
    public String getName() {
        return "Lower";
    }

    @Override
    public String getDescription() {
        return "EXAMPLE → example";
    }

}
