// Stand-in for the macOS integration library: the handler of files that macOS hands to the program.
package com.briksoftware.javafx.platform.osx;

import java.io.File;

@FunctionalInterface
public interface OSXOpenFilesHandler {

	void handleOpenFilesEvent(File[] files);
}
