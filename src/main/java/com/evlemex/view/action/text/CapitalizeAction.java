/*
 * Uppercases the first letter of each whitespace-separated word using Commons Lang WordUtils and
 * returns it in a response.
 */
package com.evlemex.view.action.text;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Capitalizes passed text, the same as {@link WordUtils#capitalize(String)}.
 */
public class CapitalizeAction extends AbstractAction<String> {

    @Override
    public ActionResponse<String> execute(String text) {
        // Letters after the first stay as they are, so eXAMPLE gives EXAMPLE and this example
        // gives This Example.
        return new ActionResponse<>(WordUtils.capitalize(text));
    }

    @Override
    public String getName() {
        return "Capitalize";
    }

    @Override
    public String getDescription() {
        return "this example → This Example";
    }
}
