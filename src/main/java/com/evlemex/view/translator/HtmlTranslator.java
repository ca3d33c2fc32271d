/*
 * Turns an ActionResponse into a complete HTML document string using the gagawa element builders.
 * translate creates html, head and body with a content div, then fills the div according to the
 * kind of data. The possible contents are an error div, escaped joined lines, a key/value table, a
 * table from rows of cells, a CSV table, Markdown output as-is, or an escaped pre/code block. The
 * table builders and most branches add output.css to the head through appendCss, which reads a
 * resource relative to this class.
 */
package com.evlemex.view.translator;

import com.hp.gagawa.java.elements.Body;
import com.hp.gagawa.java.elements.Code;
import com.hp.gagawa.java.elements.Div;
import com.hp.gagawa.java.elements.Head;
import com.hp.gagawa.java.elements.Html;
import com.hp.gagawa.java.elements.Pre;
import com.hp.gagawa.java.elements.Script;
import com.hp.gagawa.java.elements.Style;
import com.hp.gagawa.java.elements.Table;
import com.hp.gagawa.java.elements.Td;
import com.hp.gagawa.java.elements.Th;
import com.hp.gagawa.java.elements.Tr;
import com.evlemex.view.action.Action;
import com.evlemex.view.action.ActionResponse;
import com.evlemex.view.action.markdown.MarkdownAction;
import com.evlemex.view.action.tabular.Params;
import com.evlemex.view.action.tabular.csv.Csv;
import com.evlemex.view.evaluator.ResultContext;
import com.evlemex.view.evaluator.SubResult;
import com.evlemex.view.export.CsvFileWriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.KeyValue;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class HtmlTranslator {

    /**
     * Static, so the entries are shared by every instance; on a hit, appendCss and
     * appendJavaScript append the stored element instead of reading the resource.
     */
    private static HashMap<String, Style> styles = new HashMap<>();
    private static HashMap<String, Script> scripts = new HashMap<>();

    public String translate(ResultContext resultContext, SubResult subResult, ActionResponse response, Action action, boolean withExternalResources) {

        Html html = new Html();

        Head head = new Head();
        html.appendChild(head);
        Body body = new Body();
        html.appendChild(body);

        Div divContent = new Div();
        divContent.setCSSClass("content");
        body.appendChild(divContent);

        String error = response.getError();
        // An error takes priority over any data: a non-empty message is shown alone in an error
        // div, and the data is ignored.
        if (StringUtils.isNotEmpty(error)) {
            Div errorDiv = new Div();
            errorDiv.setCSSClass("error");
            errorDiv.appendText(error);
            divContent.appendChild(errorDiv);
            appendCss(head, "output.css");
        } else {
            Object data = response.getData();

            if (data instanceof String[]) {
                String[] values = (String[]) data;
                // Each line is HTML-escaped and the lines are joined with <br>. Every space then
                // becomes &nbsp; so runs of spaces keep their width; for example ["a  b", "<c>"]
                // gives a&nbsp;&nbsp;b<br>&lt;c&gt;. Escape sequences contain no spaces, so the
                // later replacement cannot disturb them.
                String text = Arrays.asList(values).stream().map(StringEscapeUtils::escapeHtml4).collect(Collectors.joining("<br>"));
                text = text.replaceAll(" ", "&nbsp;");
                divContent.appendText(text);
            } else if (data instanceof Params) {
                Params params = (Params) data;
                createParamsTable(head, divContent, params);

            } else if (data instanceof List) {
                // Any List is treated as rows of string cells.
                List lines = (List) data;
                createSplitDataTable(head, divContent, lines);

            } else if (data instanceof Csv) {
                Csv csv = (Csv) data;
                createCsvTable(head, divContent, csv);

            } else if (action instanceof MarkdownAction) { // shown as the rendered page
                appendCss(head, "output.css");
                divContent.appendText(data.toString());

            } else { // DEFAULT

                String contentType = resultContext.getResult1().getContentType();
                // Null data becomes an empty string; the five editor content types get no
                // output.css, and every other type is styled.
                String output = Objects.toString(data, "");
                if (!("SQL".equals(contentType) || "JSON".equals(contentType) || "HTML".equals(contentType) || "XML".equals(contentType) || "CSS".equals(contentType))) {
                    appendCss(head, "output.css");
                }
                // Escaped before it is wrapped in pre/code, so markup in the output appears
                // literally and its whitespace is kept.
                String escaped = StringEscapeUtils.escapeHtml4(output);
                Pre pre = new Pre();
                Code code = new Code();
                code.appendText(escaped);
                pre.appendChild(code);
                divContent.appendChild(pre);
            }

        }
        return html.write();
    }

    /**
     * Each inner list becomes a row and each string a bordered, escaped cell; no column count is
     * enforced, so rows may differ in length. The raw List is cast unchecked to
     * List<List<String>>, so a non-string element fails with ClassCastException only when the loop
     * reaches it.
     */
    public void createSplitDataTable(Head head, Div divContent, List data) {
        appendCss(head, "output.css");
        List<List<String>> lines = data;

        Table table = new Table();
        table.setCSSClass("content");

        for (List<String> line : lines) {
            Tr tr = new Tr();
            tr.setStyle("border-top:1px solid gray;");
            for (String column : line) {
                Td td = new Td();
                td.setStyle("border:1px solid gray;");

                td.appendText(StringEscapeUtils.escapeHtml4(column));
                tr.appendChild(td);
            }
            table.appendChild(tr);
        }

        divContent.appendChild(table);
    }

    /**
     * Builds a two-column table with a Key/Value header row, followed by one escaped row per entry
     * in the order getValues returns them.
     */
    public void createParamsTable(Head head, Div divContent, Params params) {
        appendCss(head, "output.css");

        Table table = new Table();
        table.setCSSClass("content");

        Tr headerRow = new Tr();
        headerRow.setCSSClass("table-header");

        Th keyHeader = new Th();
        keyHeader.appendText("Key");
        headerRow.appendChild(keyHeader);

        Th valueHeader = new Th();
        valueHeader.appendText("Value");
        headerRow.appendChild(valueHeader);

        table.appendChild(headerRow);

        List<KeyValue<String, String>> keyValues = params.getValues();
        for (KeyValue<String, String> keyValue : keyValues) {
            Tr tr = new Tr();

            Td keyCell = new Td();
            keyCell.appendText(StringEscapeUtils.escapeHtml4(keyValue.getKey()));

            tr.appendChild(keyCell);

            Td valueCell = new Td();
            valueCell.appendText(StringEscapeUtils.escapeHtml4(keyValue.getValue()));
            tr.appendChild(valueCell);

            table.appendChild(tr);
        }

        divContent.appendChild(table);
    }

    public void createCsvTable(Head head, Div divContent, Csv csv) {
        appendCss(head, "output.css");
        try {
            // Reads every record from the parser at once. On IOException the stack trace is
            // printed and the escaped message is shown in an error div instead of a table.
            List<CSVRecord> records = csv.getParser().getRecords();

            Table table = new Table();
            table.setCSSClass("content");

            for (int i = 0; i < records.size(); i++) {
                CSVRecord record = records.get(i);

                // Only the first record can become a header, and only if its first field starts
                // with #, which is stripped: #name,age gives header cells name and age. Every
                // other record becomes a plain row.
                if (i == 0 && record.get(0).startsWith("#")) {
                    Tr tr = new Tr();
                    tr.setCSSClass("table-header");
                    for (int j = 0; j < record.size(); j++) {
                        String next = record.get(j);
                        if (j == 0) {
                            next = next.substring(1);
                        }
                        String s = StringEscapeUtils.escapeHtml4(next);
                        Th td = new Th();
                        td.appendText(s);
                        tr.appendChild(td);
                    }
                    table.appendChild(tr);
                } else {
                    Tr tr = new Tr();
                    for (String next : record) {
                        String s = StringEscapeUtils.escapeHtml4(next);
                        Td td = new Td();
                        td.appendText(s);
                        tr.appendChild(td);
                    }
                    table.appendChild(tr);
                }
            }

            divContent.appendChild(table);

        } catch (IOException e) {
            e.printStackTrace();
            divContent.appendChild(new Div().setCSSClass("error").appendText(StringEscapeUtils.escapeHtml4(e.getMessage())));
        }
    }

    /**
     * Loads the stylesheet by name relative to this class's package and joins its lines with
     * CsvFileWriter.NEW_LINE_SEPARATOR into a text/css style element. A read failure is printed
     * and leaves the head without that style.
     */
    private void appendCss(Head head, String fileName) {
        if (styles.containsKey(fileName)) {
            Style style = styles.get(fileName);
            head.appendChild(style);
        } else {
            Style style = new Style("text/css");
            try (InputStream in = getClass().getResourceAsStream(fileName)) {
                List<String> cssLines = IOUtils.readLines(in);
                String css = StringUtils.join(cssLines, CsvFileWriter.NEW_LINE_SEPARATOR);
                style.appendText(css);
                head.appendChild(style);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same lookup-or-load pattern as appendCss, but builds a text/javascript script
     * element from the named resource.
     */
    private void appendJavaScript(Head head, String js, boolean withExternalResources) {
        if (scripts.containsKey(js)) {
            Script script = scripts.get(js);
            head.appendChild(script);
        } else {
            Script script = new Script("text/javascript");
            List<String> jsLines = null;
            try {
                jsLines = IOUtils.readLines(getClass().getResourceAsStream(js));
                String javaScript = StringUtils.join(jsLines, CsvFileWriter.NEW_LINE_SEPARATOR);
                script.appendText(javaScript);
                head.appendChild(script);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
