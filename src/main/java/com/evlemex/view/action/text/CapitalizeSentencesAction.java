/*
 * Capitalizes sentence starts: a regex pass uppercases each word character that follows a period
 * and whitespace, then the first character of the whole text is uppercased. execute only wraps the
 * result of the public capitalizeSentences.
 */
package com.evlemex.view.action.text;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import org.apache.commons.lang3.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Capitalizes the first letter of the text and the first letter after each period followed by whitespace.
 */
public class CapitalizeSentencesAction extends AbstractAction<String> {

    @Override
    public ActionResponse<String> execute(String text) {
        String capitalized = capitalizeSentences(text);
        return new ActionResponse<>(capitalized);
    }

    public String capitalizeSentences(String s) {
        // Matches a period, one or more whitespace characters and one word character, so in this.
        // and the match is the period, the space and a.
        Pattern pattern = Pattern.compile("\\.\\s+\\w");
        Matcher matcher = pattern.matcher(s);
        StringBuffer buf = new StringBuffer();
        while (matcher.find()) {
            // Uppercasing the whole match changes only its last character, since periods and
            // whitespace have no case, and the match never holds $ or backslash, which
            // appendReplacement would treat specially.
            matcher.appendReplacement(buf, matcher.group().toUpperCase());
        }
        matcher.appendTail(buf);
        // The first sentence has no period before it, so StringUtils.capitalize handles it here.
        return StringUtils.capitalize(buf.toString());
    }

    @Override
    public String getName() {
        return "Capitalize Sentences";
    }

    @Override
    public String getDescription() {
        return "this example. and this. → This example. And this.";
    }

}
