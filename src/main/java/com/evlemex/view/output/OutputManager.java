/*
 * Holds a text output and an HTML output. runHtml runs the HTML output at once. prepareText stores
 * a context, sub-result and action, and runText later runs the text output with them.
 */
package com.evlemex.view.output;

import com.evlemex.view.action.Action;
import com.evlemex.view.evaluator.ResultContext;
import com.evlemex.view.evaluator.SubResult;
import com.evlemex.view.translator.Output;

public class OutputManager {

	private Output textOutput;
	private Output htmlOutput;
	private ResultContext resultContext;
	private SubResult subResult;
	private Action action;

	public OutputManager(Output textOutput, Output htmlOutput) {
		this.textOutput = textOutput;
		this.htmlOutput = htmlOutput;
	}

	public void runHtml(ResultContext resultContext, SubResult subResult, Action action,
			boolean withExternalResources) {
		this.htmlOutput.run(resultContext, subResult, action, withExternalResources);
	}

	public void prepareText(ResultContext resultContext, SubResult subResult, Action action) {
		this.resultContext = resultContext;
		this.subResult = subResult;
		this.action = action;
	}

	/**
	 * Called before prepareText, this passes nulls; external resources are always off for text.
	 */
	public void runText() {
		this.textOutput.run(this.resultContext, subResult, action, false);
	}

}
