package com.evlemex.view.input;

import com.evlemex.view.output.OutputEditor;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class InputEditor {

	private static String inputHtml;
	private static String inputJs;

	static {
		try {
			ClassLoader classLoader = InputEditor.class.getClassLoader();
			String p = "com/evlemex/input/";
			inputHtml = IOUtils.toString(classLoader.getResourceAsStream(p + "input.html"));
			inputJs = IOUtils.toString(classLoader.getResourceAsStream(p + "input.js"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getInput() {
		return inputHtml + OutputEditor.getCommon() + "\n<script>\n" + inputJs + "\n</script>\n";
	}
}
