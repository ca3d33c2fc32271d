/*
 * Turns raw input into a ResultContext by running the Checker's detectors in a fixed priority
 * order. The input is trimmed, and numeric input returns at once. Otherwise the first matching
 * structured type puts its label and actions in the first result. A second, separate list is then
 * filled with text actions and stored as the third result. It gets the basic set when a type was
 * found, or else a JWT test followed by the full text set.
 */
package com.evlemex.view.evaluator;

import com.evlemex.view.MainController;
import com.evlemex.view.action.Action;

import java.util.ArrayList;
import java.util.List;

public class Evaluator {

    /**
     * Created once per Evaluator and reused for every call.
     */
    private final Checker checker;

    public Evaluator(MainController mainController) {
        this.checker = new Checker(mainController);
    }

    public ResultContext findActions(String input) {
        input = input.trim();
        ResultContext resultContext = new ResultContext();
        List<Action> actions = new ArrayList<>();
        // Numbers are tested first and return at once, so digit-only input never gets structured
        // or text results.
        String contentType = checker.checkNumeric(input, actions);
        if (contentType != null) {
            resultContext.getResult1().setActions(actions);
            resultContext.getResult1().setContentType(contentType);
            return resultContext;
        }

        // The order settles overlaps: HTML/XML beats JSON, then YAML, URL, SQL, cron, Markdown,
        // CSS, properties and CSV. Each earlier check adds actions only when it matches, so the
        // list is still empty when checkCsv, which labels by list contents, is reached.
        if ((contentType = checker.checkHtml(input, actions)) != null) {
            resultContext.getResult1().setActions(actions);
            resultContext.getResult1().setContentType(contentType);

        } else if ((contentType = checker.checkJson(input, actions)) != null) {
            resultContext.getResult1().setActions(actions);
            resultContext.getResult1().setContentType(contentType);

        } else if ((contentType = checker.checkYaml(input, actions)) != null) {
            resultContext.getResult1().setActions(actions);
            resultContext.getResult1().setContentType(contentType);

        } else if ((contentType = checker.checkUrl(input, actions)) != null) {
            resultContext.getResult1().setActions(actions);
            resultContext.getResult1().setContentType(contentType);

        } else if ((contentType = checker.checkSql(input, actions)) != null) {
            resultContext.getResult1().setActions(actions);
            resultContext.getResult1().setContentType(contentType);

        } else if ((contentType = checker.checkCron(input, actions)) != null) {
            resultContext.getResult1().setActions(actions);
            resultContext.getResult1().setContentType(contentType);

        } else if ((contentType = checker.checkMarkdown(input, actions)) != null) {
            resultContext.getResult1().setActions(actions);
            resultContext.getResult1().setContentType(contentType);

        } else if ((contentType = checker.checkCss(input, actions)) != null) {
            resultContext.getResult1().setActions(actions);
            resultContext.getResult1().setContentType(contentType);

        } else if ((contentType = checker.checkProperties(input, actions)) != null) {
            resultContext.getResult1().setActions(actions);
            resultContext.getResult1().setContentType(contentType);

        } else if ((contentType = checker.checkCsv(input, actions)) != null) {
            resultContext.getResult1().setActions(actions);
            resultContext.getResult1().setContentType(contentType);
        }

        // A fresh list keeps the text actions apart from the structured ones.
        final List<Action> actions2 = new ArrayList<>();
        // A recognised type gets only the basic text actions. Unknown input is tried as a JWT
        // before falling back to the full text set, so a token gets just the decode action.
        if (resultContext.getResult1().getContentType() != null) {
            contentType = checker.checkBasicText(input, actions2);
        } else {
            contentType = checker.checkJwt(input, actions2);
            if (contentType == null) {
                contentType = checker.checkText(input, actions2);
            }
        }

        // Input that is empty after trimming leaves the third result untouched, since both text
        // checks return null for it.
        if (contentType != null) {
            resultContext.getResult3().setActions(actions2);
            resultContext.getResult3().setContentType(contentType);
        }
        return resultContext;
    }

}
