package com.evlemex.view.evaluator;

import com.evlemex.view.MainController;
import com.evlemex.view.action.Action;

import java.util.ArrayList;
import java.util.List;

public class Evaluator {

    private final Checker checker;

    public Evaluator(MainController mainController) {
        this.checker = new Checker(mainController);
    }

    public ResultContext findActions(String input) {
        input = input.trim();
        ResultContext resultContext = new ResultContext();
        List<Action> actions1 = new ArrayList<>();

        String numericType = checker.checkNumeric(input, actions1);
        if (numericType != null) {
            resultContext.getResult1().setActions(actions1);
            resultContext.getResult1().setContentType(numericType);

            return resultContext;
        }

        String htmlType = checker.checkHtml(input, actions1);
        if (htmlType != null) {
            resultContext.getResult1().setActions(actions1);
            resultContext.getResult1().setContentType(htmlType);
        } else {
            String jsonType = checker.checkJson(input, actions1);
            if (jsonType != null) {
                resultContext.getResult1().setActions(actions1);
                resultContext.getResult1().setContentType(jsonType);
            } else {
                String urlType = checker.checkUrl(input, actions1);
                if (urlType != null) {
                    resultContext.getResult1().setActions(actions1);
                    resultContext.getResult1().setContentType(urlType);
                } else {
                    String sqlType = checker.checkSql(input, actions1);
                    if (sqlType != null) {
                        resultContext.getResult1().setActions(actions1);
                        resultContext.getResult1().setContentType(sqlType);
                    } else {
                        String tabularType = checker.checkCsv(input, actions1);
                        if (tabularType != null) {
                            resultContext.getResult1().setActions(actions1);
                            resultContext.getResult1().setContentType(tabularType);

                        } else {
                            String cssType = checker.checkCss(input, actions1);
                            if (cssType != null) {
                                resultContext.getResult1().setActions(actions1);
                                resultContext.getResult1().setContentType(cssType);
                            }
                        }
                    }
                }
            }
        }

        List<Action> actions3 = new ArrayList<>();
        String textType;
        if (resultContext.getResult1().getContentType() != null) {
            textType = checker.checkBasicText(input, actions3);
        } else {

            textType = checker.checkJwt(input, actions3);
            if (textType == null) {
                textType = checker.checkText(input, actions3);
            }

        }
        if (textType != null) {
            resultContext.getResult3().setActions(actions3);
            resultContext.getResult3().setContentType(textType);
        }


        return resultContext;
    }

}
