/*
 * Reduces an HTML fragment to plain lines. jsoup parses it as body content, and a Cleaner keeps
 * only the simpleText whitelist plus href on links. Each top-level child of the cleaned body then
 * becomes one output line, and nested children are read only through an element's text.
 */
package com.evlemex.view.action.html.transform;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.safety.Cleaner;
import org.jsoup.safety.Whitelist;

public class StripHtmlAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(String text) {

		Document dirty = Jsoup.parseBodyFragment(text);
	    // The simpleText whitelist keeps only inline text tags such as b, em, i, strong and u;
	    // adding href on a lets link targets survive.
	    Cleaner cleaner = new Cleaner(Whitelist.simpleText().addAttributes("a", "href"));
	    Document clean = cleaner.clean(dirty);

	    String output = "";
	    List<Node> nodes = clean.body().childNodes();
	    
	    for (Node node : nodes) {
	    	if (node instanceof TextNode) {
	    		TextNode textNode = (TextNode) node;
	    		String wholeText = textNode.getWholeText();
	    		// Text nodes that hold only whitespace between elements are skipped; other text
	    		// keeps its own surrounding spaces.
	    		if (!wholeText.trim().isEmpty()) {
	    			output += wholeText + "\n";
	    		}
	    	}
	    	else if (node instanceof Element) {
	    		Element e = (Element) node;
	    		String href = e.attr("href");
	    		String linkText = e.text();
	    		// Example: <a href="x.html">Docs</a> becomes "Docs(x.html)", while <b>bold</b> has
	    		// no href and gives just "bold".
	    		output += linkText + (href.isEmpty() ? "" : "(" + href + ")") + "\n";
	    	}
	    }

		return new ActionResponse<String>(output);
	}

	@Override
	public String getName() {
		return "Strip";
	}

	@Override
	public String getDescription() {
		return "<html>Hi<html> → Hi";
	}


}
