/*
 * Builds the HTML page for a CodeMirror-based output editor, as one string, from classpath
 * resources. A static block reads the page markup, styles, library scripts, per-language mode
 * scripts and editor setup scripts into static strings once, when the class is initialised. The
 * first getEditor picks the mode and setup scripts that match a content type and concatenates
 * everything in a fixed order. The second getEditor builds on the first and adds a script that
 * loads given text into the editor.
 */
package com.evlemex.view.output;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringEscapeUtils;

public class OutputEditor {

	/**
	 * Base page markup, always placed first in the built page.
	 */
	private static String outputHtml;
	private static String outputJs;
	private static String supportFileJson;
	private static String supportFileXml;
	private static String supportFileHtml;
	private static String supportFileSql;
	private static String supportFileCss;
	private static String editorJsOther;
	private static String editorJsJson;
	private static String editorJsSql;
	private static String editorJsHtml;
	private static String editorJsXml;
	private static String editorJsCss;
	/**
	 * Both lists are emitted in the order they are filled, so the CodeMirror core is written
	 * before the addons that extend it.
	 */
	private static List<String> js = new ArrayList<>();
	private static List<String> css = new ArrayList<>();

	static {
		// If a read throws IOException, the stack trace is printed and every field after the
		// failing read stays null; string concatenation in getEditor then writes those as the text
		// "null".
		try {
			ClassLoader classLoader = OutputEditor.class.getClassLoader();
			String p = "com/evlemex/output/";
			String c = "com/evlemex/common/";
			// html
			outputHtml = IOUtils.toString(classLoader.getResource(p + "output.html"));

			// css
			css.add(IOUtils.toString(classLoader.getResource(c + "codemirror.css")));
			css.add(IOUtils.toString(classLoader.getResource(c + "dialog.css")));
			css.add(IOUtils.toString(classLoader.getResource(c + "fold/foldgutter.css")));

			// js
			js.add(IOUtils.toString(classLoader.getResource(c + "codemirror.js")));
			js.add(IOUtils.toString(classLoader.getResource(c + "sublime.js")));
			js.add(IOUtils.toString(classLoader.getResource(c + "dialog.js")));
			js.add(IOUtils.toString(classLoader.getResource(c + "brace-fold.js")));
			js.add(IOUtils.toString(classLoader.getResource(c + "foldcode.js")));
			js.add(IOUtils.toString(classLoader.getResource(c + "search.js")));
			js.add(IOUtils.toString(classLoader.getResource(c + "searchcursor.js")));
			js.add(IOUtils.toString(classLoader.getResource(c + "jump-to-line.js")));
			js.add(IOUtils.toString(classLoader.getResource(c + "fold/brace-fold.js")));
			js.add(IOUtils.toString(classLoader.getResource(c + "fold/comment-fold.js")));
			js.add(IOUtils.toString(classLoader.getResource(c + "fold/foldcode.js")));
			js.add(IOUtils.toString(classLoader.getResource(c + "fold/foldgutter.js")));
			js.add(IOUtils.toString(classLoader.getResource(c + "fold/indent-fold.js")));

			// support files
			supportFileJson = IOUtils.toString(classLoader.getResource(p + "javascript.js"));
			
			supportFileSql = IOUtils.toString(classLoader.getResource(p + "sql.js"));
			
			supportFileHtml = IOUtils.toString(classLoader.getResource(p + "htmlmixed.js"));
			
			supportFileXml = IOUtils.toString(classLoader.getResource(p + "xml.js"));
			
			supportFileCss = IOUtils.toString(classLoader.getResource(p + "css.js"));

			// editor
			editorJsOther = IOUtils.toString(classLoader.getResource(p + "output-other.js"));
			editorJsJson = IOUtils.toString(classLoader.getResource(p + "output-json.js"));
			editorJsSql = IOUtils.toString(classLoader.getResource(p + "output-sql.js"));
			editorJsHtml = IOUtils.toString(classLoader.getResource(p + "output-html.js"));
			editorJsXml = IOUtils.toString(classLoader.getResource(p + "output-xml.js"));
			editorJsCss = IOUtils.toString(classLoader.getResource(p + "output-css.js"));

			// Only appended when getEditor is asked for Java integration.
			outputJs = IOUtils.toString(classLoader.getResource(p + "output.js"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the full page for a content type, optionally followed by the integration script.
	 */
	public static String getEditor(String contentType, boolean addJavaIntegration) {
		// All library scripts go into a single script element, separated by newlines, and all
		// styles go into a single style element.
		String javaScripts = js.stream().collect(Collectors.joining("\n", "<script>", "</script>\n"));
		String styles = css.stream().collect(Collectors.joining("\n", "<style type=\"text/css\">", "</style>\n"));
		List<String> supportFiles = new ArrayList<>();
		String editor ="";

		// Matching is exact and case-sensitive, so a null, lower-case or unknown type falls
		// through to the plain editor, which has no mode script.
		if ("SQL".equals(contentType)) {
			supportFiles.add(supportFileSql);
			editor=editorJsSql;
		} else if ("JSON".equals(contentType)) {
			supportFiles.add(supportFileJson);
			editor=editorJsJson;
		} else if ("HTML".equals(contentType)) {
			// The mixed HTML mode also gets the JavaScript, CSS and XML mode scripts, because it
			// highlights embedded code with those modes.
			supportFiles.add(supportFileHtml);
			supportFiles.add(supportFileJson);
			supportFiles.add(supportFileCss);
			supportFiles.add(supportFileXml);
			editor=editorJsHtml;
		} else if ("XML".equals(contentType)) {
			supportFiles.add(supportFileXml);
			editor=editorJsXml;
		} else if ("CSS".equals(contentType)) {
			supportFiles.add(supportFileCss);
			editor=editorJsCss;
		} else {
			editor=editorJsOther;
		}

		// With no support files, as in the fallback branch, this still yields an empty
		// "<script></script>".
		String supportFilesString = supportFiles.stream().collect(Collectors.joining("\n", "<script>", "</script>\n"));
		
		editor="\n<script>\n"+editor+"\n</script>\n";
		
		// The order is markup, styles, libraries, mode scripts, then editor setup, so each script
		// runs after what it depends on.
		String result = outputHtml + styles + javaScripts + supportFilesString +editor;
		
		if(addJavaIntegration) {
			result+= "\n<script>\n"+ outputJs+"\n</script>\n";
		}
		return result;
	}

	/**
	 * Builds the page without Java integration and adds a script that fills the editor with
	 * content; a null content throws NullPointerException at the split.
	 */
	public static String getEditor(String contentType, String content) {
		String editor = getEditor(contentType, false);
		// split drops trailing empty strings, so trailing newlines are lost, and any "\r" stays at
		// the end of its line.
		String[] split = content.split("\n");
		// a new line, then a line continuation, so that the JavaScript string keeps the lines as they are
		String delimiter = "\\n\\\n";
		// escapeHtml4 turns " into &quot;, so no quote can close the JavaScript string, and
		// doubling backslashes stops JavaScript from reading them as escapes; for example, a<b
		// then c"d becomes a&lt;b\n\ on one line and c&quot;d on the next.
		String collect = Arrays.stream(split).map(StringEscapeUtils::escapeHtml4).map(line -> line.replace("\\", "\\\\"))
				.collect(Collectors.joining(delimiter));
		editor += "\n<script>var content = \"" + collect + "\";\n";
		// htmlDecode lets the browser parse the escaped text and returns the decoded text node;
		// empty content gives no child node and returns "".
		editor += "function htmlDecode(input) {\n"
				+ "  var e = document.createElement('div');\n"
				+ "  e.innerHTML = input;\n"
				+ "  return e.childNodes.length === 0 ? \"\" : e.childNodes[0].nodeValue;\n" + "}";
		// Relies on a global named editor, which the chosen editor setup script is expected to
		// define.
		editor += "\neditor.setValue(htmlDecode(content));\n" + 
				"\n</script>\n";
		return editor;
	}
}
