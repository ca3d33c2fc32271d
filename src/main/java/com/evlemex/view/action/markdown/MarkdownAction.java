/*
 * Turns Markdown text into an HTML fragment with the commonmark parser and HTML renderer, both
 * built with their default settings.
 */
package com.evlemex.view.action.markdown;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import org.commonmark.node.Node;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

/**
 * Renders Markdown to HTML
 */
public class MarkdownAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(String text) {
		// A fresh parser and renderer are built on each call, and there is no error path, so every
		// text yields an HTML response.
		Node document = Parser.builder().build().parse(text);
		String html = HtmlRenderer.builder().build().render(document);
		return new ActionResponse<>(html);
	}

	@Override
	public String getName() {
		return "To HTML";
	}

	@Override
	public String getDescription() {
		return "# Title \u2192 <h1>Title</h1>";
	}
}
