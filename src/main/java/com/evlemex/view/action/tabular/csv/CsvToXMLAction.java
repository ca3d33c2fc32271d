/*
 * Writes the XML by hand from CsvHelper's named rows: one row element per data row and one child
 * per column. It then returns FormatXmlAction's response for that XML.
 */
package com.evlemex.view.action.tabular.csv;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;
import com.evlemex.view.action.xml.format.FormatXmlAction;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * The rows as XML elements, the first row naming the fields
 */
public class CsvToXMLAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(String text) {
		List<Map<String, String>> rows;
		try {
			rows = CsvHelper.getNamedRows(text.trim());
		} catch (IOException e) {
			ActionResponse<String> failed = new ActionResponse<>();
			failed.setError(e.getMessage());
			return failed;
		}
		// Cell values go through escapeXml10, so &, < and > become entities. Header names go
		// through elementName.
		StringBuilder xml = new StringBuilder("<rows>");
		for (Map<String, String> row : rows) {
			xml.append("<row>");
			// A row map holds one entry per name. A header repeated in the first row therefore
			// gives one element, holding the later column's value.
			row.forEach((header, value) -> {
				String name = elementName(header);
				xml.append('<').append(name).append('>').append(StringEscapeUtils.escapeXml10(value)).append("</").append(name).append('>');
			});
			xml.append("</row>");
		}
		xml.append("</rows>");
		return new FormatXmlAction().execute(xml.toString());
	}

	// a header made a valid XML name: "first name" -> first_name, "1st" -> _1st
	private String elementName(String header) {
		// Every character other than a letter, digit, '_', '.' or '-' becomes '_'. An empty name,
		// or one that starts with a character other than a letter or '_', then gets a leading '_'.
		String name = header.trim().replaceAll("[^\\p{L}\\p{N}_.-]", "_");
		return name.isEmpty() || !(Character.isLetter(name.charAt(0)) || name.charAt(0) == '_') ? "_" + name : name;
	}

	@Override
	public String getName() {
		return "To XML";
	}

	@Override
	public String getDescription() {
		return "a,b\\n1,2 \u2192 <rows><row><a>1</a><b>2</b></row></rows>";
	}
}
