/*
 * A State whose every initialization hook is empty. Constructing it only stores the controller
 * through AbstractState. Calling any init method leaves the input, output, web view, buttons and
 * export controls as they were. Callers may invoke the hooks in any order.
 */
package com.evlemex.view.state;

import com.evlemex.view.MainController;

public class CsvState extends AbstractState {

    public CsvState(MainController controller) {
        super(controller);
    }

    /**
     * No-op, like every other override below; switching to this state sets up no control.
     */
    @Override
    public void initInput() {
    }

    @Override
    public void initOutput() {
    }

    @Override
    public void initWebView() {
    }

    @Override
    public void initBtnMoveUp() {
    }

    @Override
    public void initBtnClean() {
    }

    @Override
    public void initBtnCopy() {
    }

    @Override
    public void initBtnBack() {
    }

    @Override
    public void initBtnForward() {
    }

    @Override
    public void initBtnLockActions() {
    }

    @Override
    public void initExportText() {
    }

    @Override
    public void initExportHtml() {
    }

    @Override
    public void initExportHtmlEscaped() {
    }

    @Override
    public void initExportExcel() {
    }

    @Override
    public void initExportCsv() {
    }

    @Override
    public void initExportCsvComma() {
    }

    @Override
    public void initExportCsvPipe() {
    }

    @Override
    public void initExportCsvSemicolon() {
    }

    @Override
    public void initExportCsvTab() {
    }

}
