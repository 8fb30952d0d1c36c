// Stand-in for the image loading library: why a load failed.
package com.b.a.b.a;

public class a_2 {
	public final Throwable a;

	public a_2(Throwable cause) {
		a = cause;
	}
}
