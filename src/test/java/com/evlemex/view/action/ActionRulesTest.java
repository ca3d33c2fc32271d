/*
 * Calls the CSV check, the properties converter and several actions directly, with no window, and
 * checks the rules they must keep. CSV needs at least two rows that all have the same field count,
 * above one. A key that is both a value and a parent gives a warning. JSON or CSS that can't be
 * parsed comes back as a response with an error and no data, not as a thrown exception.
 */
package com.evlemex.view.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.evlemex.view.action.css.FormatCSSAction;
import com.evlemex.view.action.css.MinimizeCSSAction;
import com.evlemex.view.action.json.FormatAndCleanJsonAction;
import com.evlemex.view.action.json.FormatJsonAction;
import com.evlemex.view.action.json.JsonToXmlAction;
import com.evlemex.view.action.json.JsonToYamlAction;
import com.evlemex.view.action.json.js.JsonToJavaScriptAction;
import com.evlemex.view.action.properties.core.ConversionStatus;
import com.evlemex.view.action.properties.core.PropertiesToYamlConverter;
import com.evlemex.view.action.tabular.csv.CsvHelper;
import com.helger.css.ECSSVersion;

import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** The rules under the actions that can go wrong. */
class ActionRulesTest {

	@Test
	void csvIsRowsOfOneSameFieldCountAboveOne() {
		// The rows split into two and three fields, so no format fits. A single field per row and
		// a single row are refused as well.
		assertNull(CsvHelper.isCSV("a,b\n1,2,3"));
		assertNull(CsvHelper.isCSV("a\nb"));
		assertNull(CsvHelper.isCSV("a,b"));
		// The chosen delimiter is the one that splits every row the same way. The semicolon gives
		// two fields in each row, while the comma in "1,5" would give the header one field and the
		// data row two.
		assertEquals(';', CsvHelper.isCSV("a;b\n1,5;2").getDelimiter());
		assertEquals('\t', CsvHelper.isCSV("a\tb\n1\t2").getDelimiter());
	}

	@Test
	void aPropertyThatIsBothValueAndParentIsReported() {
		Properties properties = new Properties();
		properties.setProperty("a", "1");
		properties.setProperty("a.b", "2");
		// "a" holds 1 and is also the parent of "a.b". The expected YAML keeps only the child, and
		// the clash is reported as one entry at WARNING severity.
		PropertiesToYamlConverter.YamlConversionResult result = new PropertiesToYamlConverter().convert(properties);
		assertEquals("a:\n  b: 2", result.getYaml());
		assertEquals(ConversionStatus.WARNING, result.getStatus().getSeverity());
		assertEquals(1, result.getStatus().getEntries().size());
	}

	@Test
	void invalidJsonGivesAnErrorNotAnException() {
		for (Action<String> action : List.of(new FormatJsonAction(), new FormatAndCleanJsonAction(), new JsonToYamlAction(),
				new JsonToXmlAction(), new JsonToJavaScriptAction())) {
			// The object is cut off after the colon. The action name is the assertion message, so
			// a failure names the action.
			ActionResponse<String> response = action.execute("{\"a\": }");
			assertNull(response.getData(), action.getName());
			assertNotNull(response.getError(), action.getName());
		}
	}

	@Test
	void invalidCssGivesAnErrorNotAnException() {
		for (Action<String> action : List.of(new FormatCSSAction(ECSSVersion.CSS30), new MinimizeCSSAction(ECSSVersion.CSS30))) {
			ActionResponse<String> response = action.execute("body { color: red");
			assertNull(response.getData(), action.getName());
			assertNotNull(response.getError(), action.getName());
		}
	}

	@Test
	void jsonArrayToXmlRepeatsItsElement() {
		// Each array element becomes an item element with its number field as an id attribute, all
		// under one array root.
		assertEquals("<array>\n  <item id=\"1\"></item>\n  <item id=\"2\"></item>\n</array>\n",
				new JsonToXmlAction().execute("[{\"id\": 1}, {\"id\": 2}]").getData());
	}
}
