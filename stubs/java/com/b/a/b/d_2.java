// Stand-in for the image loading library: display options.
package com.b.a.b;

public class d_2 {
	boolean memory;
	boolean disc;
	String subFolder;
}
