/*
 * Gson naming strategy that logs each field's Java name through Log and returns it unchanged as
 * the JSON name.
 */
package com.evlemex.view.action.json.js;

import com.google.gson.FieldNamingStrategy;
import com.evlemex.view.utils.Log;

import java.lang.reflect.Field;

public class JsFieldNamingStrategy implements FieldNamingStrategy {
	public String translateName(Field f) {
		Log.log(f.getName());
		return f.getName();
	}
}
