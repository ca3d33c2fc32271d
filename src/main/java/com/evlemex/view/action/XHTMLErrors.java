/*
 * Turns captured parser error output into an error ActionResponse prefixed with "Error: ".
 */
package com.evlemex.view.action;

import java.io.StringWriter;

public class XHTMLErrors {
	public static ActionResponse<String> getErrors(StringWriter errorText) {
		String result = errorText.toString();
		if(result.contains("-")) {
			// Keep only the part before the first dash
			String[] split = result.split("-");
			result = split[0];
		}
		ActionResponse<String> err = new ActionResponse<String>();
		err.setError("Error: "+result);
		return err;
	}
}
