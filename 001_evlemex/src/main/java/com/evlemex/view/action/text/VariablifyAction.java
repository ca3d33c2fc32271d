package com.evlemex.view.action.text;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Converts strings to lower camel case like "application name" -> "applicationName".
 *
 * @see WordUtils#capitalize(String)
 */
public class VariablifyAction extends AbstractAction<String> {

    @Override
    public ActionResponse<String> execute(String text) {
        String[] parts = text.trim().split(ConstantifyAction.regex);
        String result;
        if(parts.length > 0) {
            if(parts[0] != null) {
                result = parts[0].toLowerCase();
            } else {
                result = "";
            }
            for(int i = 1; i < parts.length; i++) {
                String part = parts[i];
                if(part != null) {
                    result += WordUtils.capitalize(part.toLowerCase());
                }
            }
        } else {
            result = text;
        }
        return new ActionResponse<>(result);
    }

    @Override
    public String getName() {
        return "Variablify";
    }

    @Override
    public String getDescription() {
        return "my.app.name → myAppName";
    }


}
