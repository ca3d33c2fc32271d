/*
 * Splits text on runs of whitespace and returns the distinct words as an array.
 */
package com.evlemex.view.action.text;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import java.util.Arrays;

public class UniqueAction extends AbstractAction<String[]> {

    @Override
    public ActionResponse<String[]> execute(String text) {
        // Leading whitespace yields an empty first element, so space a a gives an empty string and
        // a.
        String[] values = text.split("\\s+");
        // distinct keeps the first occurrence of each word in its original order.
        String[] unique = Arrays.stream(values).distinct().toArray(String[]::new);
        return new ActionResponse<>(unique);
    }

    @Override
    public String getName() {
        return "Unique";
    }

    @Override
    public String getDescription() {
        return "a a a a b -> a b";
    }
}
