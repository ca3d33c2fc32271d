/*
 * Collects messages from a conversion and tracks the highest severity seen. Adding entries only
 * raises the severity, through OK, WARNING and ERROR, and never lowers it.
 */
package com.evlemex.view.action.properties.core;

import java.util.ArrayList;
import java.util.List;

public class ConversionStatus {

	public static final int OK = 0;
	public static final int WARNING = 1;
	public static final int ERROR = 2;
	
	/**
	 * One shared instance that is not tied to any conversion. It is package-visible and holds a
	 * mutable list.
	 */
	static ConversionStatus EMPTY = new ConversionStatus();

	private int severity;
	private List<ConversionMessage> entries;

	public ConversionStatus() {
		severity = OK;
		entries = new ArrayList<ConversionMessage>();
	}

	void addError(String message) {
		entries.add(new ConversionMessage(ERROR, message));
		// The check keeps an earlier ERROR when later messages are added. For example, error then
		// warning leaves the severity at ERROR.
		if (severity < ERROR) {
			severity = ERROR;
		}
	}

	void addWarning(String message) {
		entries.add(new ConversionMessage(WARNING, message));
		if (severity < WARNING) {
			severity = WARNING;
		}
	}

	/**
	 * Returns the live list in the order messages were added, not a copy.
	 */
	public List<ConversionMessage> getEntries() {
		return entries;
	}

	public int getSeverity() {
		return severity;
	}

	static class ConversionMessage {
		private int severity;
		private String message;

		public ConversionMessage(int severity, String message) {
			this.severity = severity;
			this.message = message;
		}

		public int getSeverity() {
			return severity;
		}

		public String getMessage() {
			return message;
		}
	}
}
