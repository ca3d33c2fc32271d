/*
 * Prints messages to standard output only while enabled is set, which is off by default.
 */
package com.evlemex.view.utils;

public class Log {

	public static boolean enabled;

	public static void log(String message) {
		if (enabled) {
			System.out.println(message);
		}
	}
}
