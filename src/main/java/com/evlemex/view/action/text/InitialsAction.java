package com.evlemex.view.action.text;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Converts each line to the initials of its words, which are separated by spaces or periods.
 */
public class InitialsAction extends AbstractAction<String> {

    @Override
    public ActionResponse<String> execute(String text) {
        String result = "";
        // split drops trailing empty strings, so trailing blank lines in the input disappear.
        String[] split = text.split("\n");
        for(String line : split) {
            // Every line, the last included, gets a trailing newline: "John Smith\nA.B" gives
            // "JS\nAB\n".
            result += WordUtils.initials(line, new char[]{' ', '.'}) + "\n";
        }
        return new ActionResponse<>(result);
    }

    @Override
    public String getName() {
        return "Initials";
    }

    @Override
    public String getDescription() {
        return "Converts 'John Smith' to 'JS'";
    }
}
