/*
 * Binds three session methods to the native tokenid library, loaded at class initialization.
 */
package com.fentavio.util;

public class TokenID {
	static {
		System.loadLibrary("tokenid");
	}
	
	public native String SessionID();
	public native String VerifierID();
	public native int    SessionRefresh();
}
