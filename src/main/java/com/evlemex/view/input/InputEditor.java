package com.evlemex.view.input;

import com.evlemex.view.output.OutputEditor;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class InputEditor {

	private static String inputJs;

	static {
		try {
			ClassLoader classLoader = InputEditor.class.getClassLoader();
			// Read once when the class initialises; every getInput call reuses the same script
			// text.
			inputJs = IOUtils.toString(classLoader.getResource("com/evlemex/input/input.js"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// the plain text editor of the output pages, joined to Java by the input's own script
	public static String getInput() {
		return OutputEditor.getEditor("TEXT", false) + "\n<script>\n" + inputJs + "\n</script>\n";
	}
}
