/*
 * Extracts the digits and periods from each space-separated word of each line, putting every
 * non-empty remainder on its own line in the output.
 */
package com.evlemex.view.action.text;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * Keeps numbers only within passed text, each on its own line, for example:
 * <li>"10kg 10%" -> "10", "10"</li>
 */
public class KeepNumbersOnlyAction extends AbstractAction<String> {

    @Override
    public ActionResponse<String> execute(String text) {
        String separator = System.getProperty("line.separator");
        // Lines are split on the platform line separator rather than on \n alone.
        String[] split = text.split(separator);
        String result = "";
        for(String line : split) {
            String[] words = line.split(" ");
            for(String word : words) {
                // Every character other than digits and periods is removed, so 10.5% gives 10.5,
                // 10kB gives 10, and a word of only letters leaves an empty string.
                String digits = word.replaceAll("[^\\d.]", "");
                String digitsWithSeparator = digits + separator;
                // A word reduced to nothing yields just the separator, which the second test
                // rejects, so letter-only words add no blank lines.
                if(StringUtils.isNotEmpty(digitsWithSeparator) && (!separator.equals(digitsWithSeparator))) {
                    result += digitsWithSeparator;
                }
            }
        }
        return new ActionResponse<>(result);
    }

    @Override
    public String getName() {
        return "Numbers Only";
    }

    @Override
    public String getDescription() {
        return "10.5% 10kB → 10.5 10";
    }
}
