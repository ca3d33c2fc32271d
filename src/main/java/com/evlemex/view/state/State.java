/*
 * Set of initialization hooks, one for each view component, that an implementation sets up for its
 * mode: input, output, web view, toolbar buttons, and each text, HTML, Excel and CSV export
 * variant.
 */
package com.evlemex.view.state;

public interface State {

    void initInput();

    void initOutput();

    void initWebView();

    void initBtnMoveUp();

    void initBtnClean();

    void initBtnCopy();

    void initBtnBack();

    void initBtnForward();

    void initBtnLockActions();

    void initExportText();

    void initExportHtml();

    void initExportHtmlEscaped();

    void initExportExcel();

    void initExportCsv();

    void initExportCsvComma();

    void initExportCsvPipe();

    void initExportCsvSemicolon();

    void initExportCsvTab();

}
