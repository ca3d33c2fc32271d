/*
 * Turns text into a table: one row per newline-separated line, and one cell per single space
 * within the trimmed line.
 */
package com.evlemex.view.action.text;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Splits each line into columns. The separator is 1 space.
 */
public class SplitBySpaceAction extends AbstractAction<List<List<String>>> {

    @Override
    public ActionResponse<List<List<String>>> execute(String text) {
        List<List<String>> result = new ArrayList<List<String>>();
        // split drops trailing empty strings, so text ending in \n gives no extra row.
        String[] lines = text.split("\n");
        for(String line : lines) {
            List<String> row = new ArrayList<>();
            result.add(row);
            // Trimming drops outer spaces, but two inner spaces in a row leave an empty cell, so a
            // b gives a, empty, b; a blank line gives one empty cell.
            String[] columns = line.trim().split(" ");
            List<String> strings = Arrays.asList(columns);
            row.addAll(strings);
        }
        return new ActionResponse<>(result);
    }

    @Override
    public String getName() {
        return "Split By Space";
    }

    @Override
    public String getDescription() {
        return "a b c -> a | b | c";
    }
}
