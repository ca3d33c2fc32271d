/*
 * Contract for a named text transformation returning a typed ActionResponse.
 */
package com.evlemex.view.action;

public interface Action<T> {

	public ActionResponse<T> execute(String content);

	public String getName();
	
	public String getDescription();
	
}
