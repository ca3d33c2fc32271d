/*
 * Drives the one running window through the helper that puts text in the input, fires every action
 * link of one bar in turn and records the output text after each click. Each test checks the
 * detected type label, the link names in their order and chosen outputs. The first bar holds the
 * actions of the detected type and the third bar the text actions. Some tests also run script in
 * the output web view to check the page it renders. The window is kept in a static field and
 * started only once, so the input and any toggle left by one test carry over to the next.
 */
package com.evlemex.view.evaluator;

import static com.evlemex.KangoWindow.click;
import static com.evlemex.KangoWindow.clickAll;
import static com.evlemex.KangoWindow.output;
import static com.evlemex.KangoWindow.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlemex.KangoWindow;
import com.evlemex.KangoWindow.Bar;
import com.evlemex.view.MainController;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each detected type of the input, its action links and what each shows as text, as a person clicks them. */
class DetectionTest {

	/**
	 * Filled once before the tests, and the same controller every later start call returns, since
	 * the window starts only on the first call.
	 */
	private static MainController controller;

	@BeforeAll
	static void startKango() throws Exception {
		controller = KangoWindow.start();
	}

	/**
	 * The names are compared as a list, which works because the helper stores outputs in a
	 * LinkedHashMap in click order. Both the set of links and their order are checked.
	 */
	private static void assertBar(String type, List<String> names, Bar bar) {
		assertEquals(type, bar.type());
		assertEquals(names, List.copyOf(bar.outputs().keySet()));
	}

	@Test
	void number() throws Exception {
		// Read as milliseconds, 42 gives a time of 00:00:00.042. In other bases it is 101010 in
		// binary, 2a in hex and 52 in octal (5·8 + 2).
		Bar bar = clickAll("42", "actionBox1");
		assertBar("NUMERIC", List.of("ms \u2192 date", "ms \u2192 time", "Binary", "Hex", "Octal", "Base64 Encode",
				"MD2", "MD5", "SHA1", "SHA256", "SHA384", "SHA512"), bar);
		Map<String, String> out = bar.outputs();
		// The expected date comes from the JVM's own Date, so the check holds in whatever time
		// zone the tests run.
		assertEquals(new Date(42).toString(), out.get("ms \u2192 date"));
		assertEquals("00:00:00.042", out.get("ms \u2192 time"));
		assertEquals("101010", out.get("Binary"));
		assertEquals("2a", out.get("Hex"));
		assertEquals("52", out.get("Octal"));
		assertEquals("NDI=", out.get("Base64 Encode"));
		assertEquals("a1d0c6e83f027327d8461063f4ac58a6", out.get("MD5"));
		assertEquals("73475cb40a568e8da8a045ced110137e159f890ac4da883b6b17dc651b3a8049", out.get("SHA256"));
	}

	@Test
	void html() throws Exception {
		Bar bar = clickAll("<html><body><p>Hi <a href=\"x.html\">there</a></p></body></html>", "actionBox1");
		assertBar("HTML", List.of("Format", "Clean Up", "Clean Up & Format", "Strip"), bar);
		Map<String, String> out = bar.outputs();
		assertEquals("<html>\n  <body>\n    <p>Hi <a href=\"x.html\">there</a></p>\n  </body>\n</html>\n", out.get("Format"));
		// Clean Up adds an empty head with a title that the input lacks. Clean Up & Format gives
		// the same with indentation, so only that part is checked.
		assertTrue(out.get("Clean Up").contains("<head>\n<title></title>\n</head>"));
		assertTrue(out.get("Clean Up & Format").contains("  <head>\n    <title></title>\n  </head>"));
		// Strip writes a link's target in brackets after its text, so the anchor gives
		// "there(x.html)". The second input, with a bold element and no link, shows the text
		// inside the inner element also ending up on its own line.
		assertEquals("Hi \nthere(x.html)\n", out.get("Strip"));
		assertEquals("Hi \nyou\n", clickAll("<html><body>Hi <b>you</b></body></html>", "actionBox1").outputs().get("Strip"));
	}

	@Test
	void xml() throws Exception {
		Bar bar = clickAll("<root><id>1</id></root>", "actionBox1");
		assertBar("XML", List.of("Format", "Clean Up", "Clean Up & Format", "To JSON", "To YAML"), bar);
		Map<String, String> out = bar.outputs();
		assertEquals("<root>\n  <id>1</id>\n</root>\n", out.get("Format"));
		assertEquals("<root>\n  <id>1</id>\n</root>\n", out.get("Clean Up & Format"));
		// Converting to JSON reads the element text 1 as a number, not a string.
		assertEquals("{\n  \"root\": {\n    \"id\": 1\n  }\n}", out.get("To JSON"));
		assertEquals("---\nroot:\n  id: 1\n", out.get("To YAML"));
	}

	@Test
	void jsonAndTheBasicTextActionsBesideIt() throws Exception {
		String json = "{\"root\": {\"id\": 1, \"tags\": [\"a\", \"b\"]}}";
		Bar bar = clickAll(json, "actionBox1");
		assertBar("JSON", List.of("Format", "Clean Up", "Fix & Format", "To YAML", "To XML", "To JavaScript", "Escape"), bar);
		Map<String, String> out = bar.outputs();
		// Format indents by two spaces and puts each array item on its own line. The JavaScript
		// and Escape expectations are derived from this text.
		String formatted = "{\n  \"root\": {\n    \"id\": 1,\n    \"tags\": [\n      \"a\",\n      \"b\"\n    ]\n  }\n}";
		assertEquals(formatted, out.get("Format"));
		assertEquals("---\nroot:\n  id: 1\n  tags:\n  - a\n  - b\n", out.get("To YAML"));
		// To XML turns the scalar id into an attribute of root and repeats the tags element once
		// for each array item.
		assertEquals("<root id=\"1\">\n  <tags>a</tags>\n  <tags>b</tags>\n</root>\n", out.get("To XML"));
		// To JavaScript drops the quotes only around the keys; the string values keep theirs.
		assertEquals(formatted.replace("\"root\":", "root:").replace("\"id\":", "id:").replace("\"tags\":", "tags:"),
				out.get("To JavaScript"));
		// Escape puts a backslash before each double quote of the formatted text.
		assertEquals(formatted.replace("\"", "\\\""), out.get("Escape"));

		Bar basics = clickAll(json, "actionBox3");
		// The third bar offers the text actions for the same input, here only these four.
		assertBar("TEXT", List.of("Upper", "Lower", "Base64 Encode", "Unique"), basics);
		assertEquals(json.toUpperCase(), basics.outputs().get("Upper"));

		// Fix & Format quotes bare keys and string values but leaves numbers and booleans as they
		// are, as the second example with -1.5 and true shows.
		assertEquals("{\n  \"name\": \"StringColumn\"\n}", clickAll("{name:StringColumn}", "actionBox1").outputs().get("Fix & Format"));
		assertEquals("{\n  \"a\": [\n    -1.5,\n    true\n  ]\n}", clickAll("{a:[-1.5,true]}", "actionBox1").outputs().get("Fix & Format"));
		// The spaces around keys and values are trimmed while the space inside the name stays.
		// click looks the link up by name in either bar.
		KangoWindow.input("{\n  name : John Smith ,\n  age : 3\n}");
		assertEquals("{\n  \"name\": \"John Smith\",\n  \"age\": 3\n}", click("Fix & Format"));
		// A top-level array becomes a YAML sequence of maps.
		assertEquals("---\n- a: 1\n- b: 2\n", clickAll("[{\"a\": 1}, {\"b\": 2}]", "actionBox1").outputs().get("To YAML"));
	}

	@Test
	void yaml() throws Exception {
		// Format turns the four-space indent into two spaces.
		Bar bar = clickAll("---\nroot:\n    id: 1\n", "actionBox1");
		assertBar("YAML", List.of("Format", "To JSON", "To XML"), bar);
		Map<String, String> out = bar.outputs();
		assertEquals("---\nroot:\n  id: 1\n", out.get("Format"));
		assertEquals("{\n  \"root\": {\n    \"id\": 1\n  }\n}", out.get("To JSON"));
		assertEquals("<root>\n  <id>1</id>\n</root>", out.get("To XML"));

		// A top-level YAML sequence given to To JSON is expected to show exactly one error element
		// in the output page.
		KangoWindow.input("---\n- a\n- b\n");
		click("To JSON");
		assertEquals(1, output("document.querySelectorAll('.error').length"));
	}

	@Test
	void urlParametersAndDecoding() throws Exception {
		// c has no value, so Key/Value shows it alone. Encode percent-encodes every reserved
		// character of the URL, the colon and slashes included.
		Bar bar = clickAll("http://x.com/p?a=1&b=2&c", "actionBox1");
		assertBar("URL", List.of("Key/Value", "Encode"), bar);
		assertEquals("a = 1\nb = 2\nc", bar.outputs().get("Key/Value"));
		assertEquals("http%3A%2F%2Fx.com%2Fp%3Fa%3D1%26b%3D2%26c", bar.outputs().get("Encode"));
		click("Key/Value");
		// The table has three parameters in two columns, key and value, so 3 × 2 = 6 cells, and
		// its header row holds two th cells.
		assertEquals(6, output("document.querySelectorAll('td').length"));
		assertEquals(2, output("document.querySelectorAll('tr.table-header th').length"));

		// Once the URL holds a percent escape, the bar offers Decode instead of Encode.
		bar = clickAll("http://x.com/p?a=hi%20there", "actionBox1");
		assertBar("URL", List.of("Decode"), bar);
		assertEquals("http://x.com/p?a=hi there", bar.outputs().get("Decode"));

		// A trailing lone percent sign can't be decoded, and the URLDecoder exception message is
		// shown as the output.
		assertEquals("URLDecoder: Incomplete trailing escape (%) pattern", clickAll("http://x.com/p?a=100%", "actionBox1").outputs().get("Decode"));
		// A URL with neither a query nor an escape gets only Encode.
		assertBar("URL", List.of("Encode"), clickAll("https://x.com/p", "actionBox1"));
	}

	@Test
	void sql() throws Exception {
		Bar bar = clickAll("select a, b from t where x = 1", "actionBox1");
		assertBar("SQL", List.of("Format"), bar);
		// Each clause keyword starts a line, and its items follow on their own lines, indented by
		// two spaces.
		assertEquals("select\n  a,\n  b\nfrom\n  t\nwhere\n  x = 1", bar.outputs().get("Format"));
	}

	@Test
	void cron() throws Exception {
		// The expression fires at noon every day, so each of the six listed times reads 12:00:00.
		Bar bar = clickAll("0 0 12 * * ?", "actionBox1");
		assertBar("CRON", List.of("Next Fire Times"), bar);
		String[] times = bar.outputs().get("Next Fire Times").split("\n");
		assertEquals(6, times.length);
		for (String time : times) {
			assertTrue(time.contains(" 12:00:00 "), time);
		}
		// With this year field there is no next fire time, and the output is then the text null on
		// one line.
		assertEquals("null\n", clickAll("0 0 12 1 1 ? 2020", "actionBox1").outputs().get("Next Fire Times"));
	}

	@Test
	void markdownIsShownRendered() throws Exception {
		Bar bar = clickAll("# Kango\n\n* one\n* two\n\nSome *text*.\n", "actionBox1");
		assertBar("MARKDOWN", List.of("To HTML"), bar);
		assertEquals("<h1>Kango</h1>\n<ul>\n<li>one</li>\n<li>two</li>\n</ul>\n<p>Some <em>text</em>.</p>\n", bar.outputs().get("To HTML"));
		// Besides returning the markup, the output pane shows it rendered, so the heading text can
		// be read from the page.
		assertEquals("Kango", output("document.querySelector('h1').textContent"));
	}

	@Test
	void css() throws Exception {
		Bar bar = clickAll("body { color: red; margin: 0 }", "actionBox1");
		assertBar("CSS", List.of("Format", "Minimize"), bar);
		// Format indents declarations by four spaces and ends each rule with a blank line.
		// Minimize drops all spaces and the last semicolon.
		assertEquals("body {\n    color: red;\n    margin: 0;\n}\n\n", bar.outputs().get("Format"));
		assertEquals("body{color:red;margin:0}", bar.outputs().get("Minimize"));

		bar = clickAll("h1, h2 { color: red !important }\n@media print { body { color: black } }", "actionBox1");
		// The selector list and !important are kept. The rule inside @media is written on one line
		// under a two-space indent.
		assertEquals("h1, h2 {\n    color: red !important;\n}\n\n@media print {\n  body { color:black; }\n}\n\n", bar.outputs().get("Format"));
	}

	@Test
	void propertiesToNestedYaml() throws Exception {
		// Dotted keys become nested maps, and the indexed keys [0] and [1] become a list indented
		// four spaces under its key. Keys sharing a prefix are merged under one parent.
		Bar bar = clickAll("a.b=1\na.c[0]=x\na.c[1]=y\nserver.ssl.port=8443\nspring.name=kango", "actionBox1");
		assertBar("PROPERTIES", List.of("To YAML"), bar);
		assertEquals("---\na:\n  b: 1\n  c:\n    - x\n    - y\nserver:\n  ssl:\n    port: 8443\nspring:\n  name: kango",
				bar.outputs().get("To YAML"));
	}

	@Test
	void csv() throws Exception {
		// A first line starting with # names the columns. Preview returns the CSV with CRLF line
		// ends and the # kept. To JSON and To XML use the names without it and keep every value as
		// a string.
		Bar bar = clickAll("#name,age\nann,30\nbob,41", "actionBox1");
		assertBar("CSV", List.of("Preview", "To JSON", "To XML"), bar);
		Map<String, String> out = bar.outputs();
		assertEquals("#name,age\r\nann,30\r\nbob,41\r\n", out.get("Preview"));
		assertEquals("[\n  {\n    \"name\": \"ann\",\n    \"age\": \"30\"\n  },\n  {\n    \"name\": \"bob\",\n    \"age\": \"41\"\n  }\n]",
				out.get("To JSON"));
		assertEquals("<rows>\n  <row>\n    <name>ann</name>\n    <age>30</age>\n  </row>\n  <row>\n    <name>bob</name>\n"
				+ "    <age>41</age>\n  </row>\n</rows>\n", out.get("To XML"));
		click("Preview");
		// The preview table shows the header without the #, and 2 rows × 2 columns = 4 data cells.
		assertEquals("name,age", output("Array.from(document.querySelectorAll('tr.table-header th')).map(function(th) { return th.textContent; }).join()"));
		assertEquals(4, output("document.querySelectorAll('td').length"));
	}

	@Test
	void jwt() throws Exception {
		// JWT decoding sits in the third bar. The header and payload come out as formatted JSON
		// separated by a blank line, and the third part is not shown.
		Bar bar = clickAll("eyJhbGciOiJIUzI1NiJ9.eyJzdWIiOiIxMjM0In0=.c2ln", "actionBox3");
		assertBar("JWT", List.of("Decode"), bar);
		assertEquals("{\n  \"alg\": \"HS256\"\n}\n\n{\n  \"sub\": \"1234\"\n}", bar.outputs().get("Decode"));

		bar = clickAll("eyJhbGciOiJIUzI1NiJ9.eyJxIjoiYT8-Yn4ifQ.c2ln", "actionBox3"); // URL-safe, unpadded
		// The payload value is chosen so that its encoding needs the URL-safe alphabet. The
		// expected text checks that the decoder reads it as such.
		assertEquals("{\n  \"alg\": \"HS256\"\n}\n\n{\n  \"q\": \"a?>b~\"\n}", bar.outputs().get("Decode"));
	}

	@Test
	void plainTextOneLine() throws Exception {
		// For one line of text, Constantify and Variablify split at both spaces and hyphens, while
		// Lower Camel and Upper Camel join only at the hyphen.
		Bar bar = clickAll("hello world-example", "actionBox3");
		assertBar("TEXT", List.of("Constantify", "Variablify", "Upper", "Lower", "Capitalize", "Lower Camel", "Upper Camel",
				"Swap Case", "Initials", "Base64 Encode"), bar);
		Map<String, String> out = bar.outputs();
		assertEquals("HELLO_WORLD_EXAMPLE", out.get("Constantify"));
		assertEquals("helloWorldExample", out.get("Variablify"));
		assertEquals("HELLO WORLD-EXAMPLE", out.get("Upper"));
		assertEquals("Hello World-example", out.get("Capitalize"));
		assertEquals("hello worldExample", out.get("Lower Camel"));
		assertEquals("Hello WorldExample", out.get("Upper Camel"));
		// Swap Case of an all-lowercase input gives all uppercase.
		assertEquals("HELLO WORLD-EXAMPLE", out.get("Swap Case"));
		// Initials takes the first letter of each space-separated word, so "world-example" gives
		// only w.
		assertEquals("hw\n", out.get("Initials"));
		assertEquals("aGVsbG8gd29ybGQtZXhhbXBsZQ==", out.get("Base64 Encode"));

		// 12:30:15 is (12·3600 + 30·60 + 15) · 1000 = 45015000 ms.
		assertEquals("45015000", clickAll("12:30:15", "actionBox3").outputs().get("time \u2192 ms"));
		assertEquals("hello", clickAll("aGVsbG8=", "actionBox3").outputs().get("Base64 Decode"));
	}

	@Test
	void plainTextManyLines() throws Exception {
		// With several lines, Constantify and Variablify are gone and line actions such as Split
		// By Space, Shrink and Unique appear.
		String text = "this is one. this is two. this is 3. this is four. end\na b\nc d\ne f\ng h";
		Bar bar = clickAll(text, "actionBox3");
		assertBar("TEXT", List.of("Upper", "Lower", "Capitalize", "Capitalize Sentences", "Lower Camel", "Upper Camel",
				"Swap Case", "Initials", "Base64 Encode", "Numbers Only", "Split By Space", "Shrink", "Unique"), bar);
		Map<String, String> out = bar.outputs();
		assertEquals("This is one. This is two. This is 3. This is four. End\na b\nc d\ne f\ng h", out.get("Capitalize Sentences"));
		assertEquals(".\n.\n3.\n.\n", out.get("Numbers Only"));
		// Shrink joins all lines into one, separated by single spaces.
		assertEquals("this is one. this is two. this is 3. this is four. end a b c d e f g h", out.get("Shrink"));
		// Unique lists each distinct word once, in order of first appearance, with a blank line
		// between them, so the repeated "this" and "is" appear once.
		assertEquals("this\n\nis\n\none.\n\ntwo.\n\n3.\n\nfour.\n\nend\n\na\n\nb\n\nc\n\nd\n\ne\n\nf\n\ng\n\nh", out.get("Unique"));
		click("Split By Space");
		// Split By Space shows a table, and the five input lines give five tr rows.
		assertEquals(5, output("document.querySelectorAll('tr').length"));
		KangoWindow.input("one \t two\nthree\nfour\nfive\nsix");
		// Runs of spaces and tabs also shrink to one space.
		assertEquals("one two three four five six", click("Shrink"));
	}

	@Test
	void markupInTheInputShowsAsTextInTheTables() throws Exception {
		// Cells are filled as text, so the markup shows literally instead of making an italic
		// element.
		KangoWindow.input("#a,b\n<i>x</i>,y");
		assertEquals("<i>x</i>", output("document.querySelector('td').textContent"));
		// The # header can hold another # inside a name. Doubled quotes in a quoted field stand
		// for one quote, so the cell holds "x,y" with its quotes.
		KangoWindow.input("#a#b,c\n1,\"\"\"x,y\"\"\"");
		assertEquals("a#b", output("document.querySelector('th').textContent"));
		assertEquals("\"x,y\"", output("document.querySelectorAll('td')[1].textContent"));
		KangoWindow.input("http://x.com/p?a=<i>1</i>&b=2");
		// Query values are shown as text too. The second cell holds the value of a.
		assertEquals("<i>1</i>", output("document.querySelectorAll('td')[1].textContent"));
		KangoWindow.input("<i>a</i> b c d e f g h\ni j\nk l\nm n\no p");
		click("Split By Space");
		assertEquals("<i>a</i>", output("document.querySelector('td').textContent"));
		click("Unique");
		// The Unique page shows the words as plain text, starting with the markup as typed.
		assertTrue((Boolean) output("document.body.textContent.startsWith('<i>a</i>')"));
	}

	@Test
	void showCryptoOffersTheDigestsForPlainText() throws Exception {
		// Firing the control toggles digest actions on for plain text. The finally toggles them
		// off again so the shared window goes on without them, which the last assertion checks.
		run(() -> controller.getShowCrypto().fire());
		try {
			Bar bar = clickAll("hello", "actionBox3");
			assertBar("TEXT", List.of("MD2", "MD5", "SHA1", "SHA256", "SHA384", "SHA512"), bar);
			assertEquals("5d41402abc4b2a76b9719d911017c592", bar.outputs().get("MD5"));
		} finally {
			run(() -> controller.getShowCrypto().fire());
		}
		assertFalse(clickAll("hello", "actionBox3").outputs().containsKey("MD5"));
	}
}
