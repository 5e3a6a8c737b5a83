/*
 * Holds a single mutable static name field that any code can set or read.
 */
package com.android.viewerlib.utility;

public class Constants {

	private static final String tag = Constants.class.getCanonicalName();

	public static String name;

}
