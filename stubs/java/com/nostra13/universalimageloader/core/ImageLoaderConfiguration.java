// Stand-in for Universal Image Loader (com.nostra13.universalimageloader): loader configuration and its
// builder, with the members the app calls.
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderConfiguration {
	Context context;
	int threads;
	WeakMemoryCache memory;
	Md5FileNameGenerator names;
	QueueProcessingType order;

	public static class Builder {
		private final ImageLoaderConfiguration config = new ImageLoaderConfiguration();

		public Builder(Context context) {
			config.context = context;
		}

		// number of loading threads
		public Builder threadPoolSize(int threads) {
			config.threads = threads;
			return this;
		}

		// one size per uri in memory: the only way this loader caches, so nothing to set
		public Builder denyCacheImageMultipleSizesInMemory() {
			return this;
		}

		public Builder memoryCache(WeakMemoryCache memory) {
			config.memory = memory;
			return this;
		}

		public Builder discCacheFileNameGenerator(Md5FileNameGenerator names) {
			config.names = names;
			return this;
		}

		public Builder tasksProcessingOrder(QueueProcessingType order) {
			config.order = order;
			return this;
		}

		public ImageLoaderConfiguration build() {
			return config;
		}
	}
}
