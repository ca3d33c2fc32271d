// Stand-in for the macOS integration library (com.briksoftware.javafx.platform.osx), which no
// registry serves. macOS open-file events do not happen off macOS, so it only keeps the handler.
package com.briksoftware.javafx.platform.osx;

public class OSXIntegration {

	private static OSXOpenFilesHandler handler;

	public static void init(OSXOpenFilesHandler openFilesHandler) {
		handler = openFilesHandler;
	}
}
