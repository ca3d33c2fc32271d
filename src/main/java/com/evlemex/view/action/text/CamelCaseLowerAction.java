package com.evlemex.view.action.text;

import com.google.common.base.CaseFormat;
import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

/**
 * Converts string to lower camel case.
 * This string should be presented in one of the formats:
 * <ul>
 * <li>uppercase with underscores (constants, for example - {@code THIS_EXAMPLE})</li>
 * <li>lowercase with dashes (URI style, for example - {@code this-example})</li>
 * </ul>
 */
public class CamelCaseLowerAction extends AbstractAction<String> {

    @Override
    public ActionResponse<String> execute(String text) {
        // Dashes become underscores so URI-style input takes the same UPPER_UNDERSCORE path:
        // "this-example" becomes "this_example", then "thisExample".
        String preProcessed = text.replace("-", "_");
        // Guava lowercases each word and capitalizes every word after the first, so input of any
        // case converts the same way.
        String result = CaseFormat.UPPER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, preProcessed);
        return new ActionResponse<>(result);
    }

    @Override
    public String getName() {
        return "Lower Camel";
    }

    @Override
    public String getDescription() {
        return "THIS_EXAMPLE → thisExample & this-example → thisExample";
    }
}
