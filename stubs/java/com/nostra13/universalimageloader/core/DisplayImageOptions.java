// Stand-in for Universal Image Loader (com.nostra13.universalimageloader): display options and their
// builder, with the members the app calls. cacheSubDir(String), the disc cache sub-folder, has no
// counterpart in the served jar.
package com.nostra13.universalimageloader.core;

public class DisplayImageOptions {
	boolean memory;
	boolean disc;
	String subFolder;

	public static class Builder {
		private final DisplayImageOptions options = new DisplayImageOptions();

		// keep bitmaps in the memory cache
		public Builder cacheInMemory() {
			options.memory = true;
			return this;
		}

		// keep files in the disc cache
		public Builder cacheOnDisc() {
			options.disc = true;
			return this;
		}

		// disc cache sub-folder
		public Builder cacheSubDir(String subFolder) {
			options.subFolder = subFolder;
			return this;
		}

		public DisplayImageOptions build() {
			return options;
		}
	}
}
