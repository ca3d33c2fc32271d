/*
 * Swaps upper and lower case letter by letter with WordUtils.swapCase and wraps the result in a
 * response.
 */
package com.evlemex.view.action.text;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Swaps lower case to upper case and vice-versa.
 */
public class SwapCaseAction extends AbstractAction<String> {

    @Override
    public ActionResponse<String> execute(String text) {
        // examPLE gives EXAMple; digits, punctuation and spaces pass through unchanged.
        String swapped = WordUtils.swapCase(text);
        return new ActionResponse<>(swapped);
    }

    @Override
    public String getName() {
        return "Swap Case";
    }

    @Override
    public String getDescription() {
        return "examPLE → EXAMple";
    }

}
