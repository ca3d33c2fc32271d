/*
 * Contract for rendering: run executes an action for the given result context and sub-result and
 * returns the string it displayed.
 */
package com.evlemex.view.translator;

import com.evlemex.view.action.Action;
import com.evlemex.view.evaluator.ResultContext;
import com.evlemex.view.evaluator.SubResult;

public interface Output {

    String run(ResultContext resultContext, SubResult subResult, Action action, boolean withExternalResources);

}
