/*
 * Builds upper camel case by chaining two other actions: the text is first turned into lower camel
 * case, then capitalized.
 */
package com.evlemex.view.action.text;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

/**
 * Converts string to upper camel case: lower camel case first, then capitalized.
 */
public class CamelCaseUpperAction extends AbstractAction<String> {

    @Override
    public ActionResponse<String> execute(String text) {
        // For THIS_EXAMPLE the first step yields thisExample and capitalizing gives ThisExample;
        // the second action's response is returned as it is.
        String result = new CamelCaseLowerAction().execute(text).getData();
        return new CapitalizeAction().execute(result);
    }

    @Override
    public String getName() {
        return "Upper Camel";
    }

    @Override
    public String getDescription() {
        return "THIS_EXAMPLE → ThisExample & this-example → ThisExample";
    }
}
