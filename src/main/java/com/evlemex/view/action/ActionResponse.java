/*
 * Carries one action result: the data on success, or an error message, with the data left null
 * when the response starts empty.
 */
package com.evlemex.view.action;

public class ActionResponse<T> {

	private T data;
	private String error;

	public ActionResponse() {
	}

	public ActionResponse(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
