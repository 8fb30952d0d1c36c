/*
 * Process-wide mutable settings; uid is appended last by UrlCache's URL builders.
 */
package com.fentavio.util;

public class AppConfig {

	public static String uid = "";
	public static boolean debugMode = false;
	public static String userName = "";
	public static int viewWidth;
	public static int viewHeight;	
}
