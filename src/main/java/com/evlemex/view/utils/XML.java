package com.evlemex.view.utils;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON to XML where an object member becomes an element, a plain value an attribute of its element
 * and an array repeats its element: { "root": { "id": 1 } } → <root id="1"></root>
 */
public class XML {

	public static String toString(JSONObject object) {
		StringBuilder xml = new StringBuilder();
		// a plain value at the top has no element to sit on, so it gets its own: { "id": 1 } → <id>1</id>
		for (String key : object.keySet()) {
			element(xml, key, object.get(key));
		}
		return xml.toString();
	}

	public static String toString(JSONArray array) {
		// a top-level array gets a root: [ { "id": 1 } ] → <array><item id="1"></item></array>
		StringBuilder xml = new StringBuilder("<array>");
		element(xml, "item", array);
		return xml.append("</array>").toString();
	}

	private static void element(StringBuilder xml, String name, Object value) {
		if (value instanceof JSONArray) {
			for (Object item : (JSONArray) value) {
				if (item instanceof JSONArray) {
					// an array in an array keeps its own element
					xml.append('<').append(name).append('>');
					element(xml, "item", item);
					xml.append("</").append(name).append('>');
				} else {
					// Any other item repeats the element under the same name: { "id": [1, 2] }
					// gives <id>1</id><id>2</id>.
					element(xml, name, item);
				}
			}
		} else if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			xml.append('<').append(name);
			// Attributes have to come before '>' closes the start tag, so the members are walked
			// twice: plain ones first as attributes, then the rest as child elements.
			for (String key : object.keySet()) {
				Object member = object.get(key);
				if (isPlain(member)) {
					xml.append(' ').append(key).append("=\"").append(escape(member)).append('"');
				}
			}
			xml.append('>');
			for (String key : object.keySet()) {
				Object member = object.get(key);
				if (!isPlain(member)) {
					element(xml, key, member);
				}
			}
			// An object with no members still gives a start and an end tag: { "a": {} } gives
			// <a></a>.
			xml.append("</").append(name).append('>');
		} else {
			xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
		}
	}

	private static boolean isPlain(Object value) {
		return !(value instanceof JSONObject || value instanceof JSONArray);
	}

	/**
	 * JSONObject.NULL prints as "null", so it is written as an empty string here instead.
	 */
	private static String escape(Object value) {
		return JSONObject.NULL.equals(value) ? "" : StringEscapeUtils.escapeXml10(value.toString());
	}
}
