package com.evlemex.view.action.text;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

/**
 * Converts string to constant format, e. g.
 * <li>this example -> THIS_EXAMPLE</li>
 * <li>this-example -> THIS_EXAMPLE</li>
 * <li>this.example -> THIS_EXAMPLE</li>
 * <li>this_example -> THIS_EXAMPLE</li>
 */
public class ConstantifyAction extends AbstractAction<String> {

    public static final String regex = "\\.|-|_|:|,|\\\\| |\\(|<|>|\\)|\\{|\\}";

    @Override
    public ActionResponse<String> execute(String text) {
        String[] parts = text.trim().split(regex);
        String result;
        if(parts.length > 0) {
            result = "";
            for(int i = 0; i < parts.length; i++) {
                if(parts[i] != null && (!parts[i].isEmpty())) {
                    result += (parts[i].toUpperCase());
                    if(i < parts.length - 1) {
                        result += "_";
                    }
                }
            }
        } else {
            result = text;
        }
        return new ActionResponse<>(result);
    }

    @Override
    public String getName() {
        return "Constantify";
    }

    @Override
    public String getDescription() {
        return "my.app.name → MY_APP_NAME";
    }

}
