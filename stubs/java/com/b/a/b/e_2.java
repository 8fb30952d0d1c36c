// Stand-in for the image loading library: display options builder.
package com.b.a.b;

public class e_2 {
	private final d_2 options = new d_2();

	// keep bitmaps in the memory cache
	public e_2 a() {
		options.memory = true;
		return this;
	}

	// keep files in the disc cache
	public e_2 b() {
		options.disc = true;
		return this;
	}

	// disc cache sub-folder
	public e_2 a(String subFolder) {
		options.subFolder = subFolder;
		return this;
	}

	public d_2 c() {
		return options;
	}
}
