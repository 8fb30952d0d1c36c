// Stand-in for the image loading library: configuration builder.
package com.b.a.b;

import android.content.Context;

import com.b.a.b.a.i;

public class h {
	private final g config = new g();

	public h(Context context) {
		config.context = context;
	}

	// number of loading threads
	public h a(int threads) {
		config.threads = threads;
		return this;
	}

	// one size per uri in memory: the only way this loader caches, so nothing to set
	public h a() {
		return this;
	}

	public h a(com.b.a.a.b.a.d memory) {
		config.memory = memory;
		return this;
	}

	public h a(com.b.a.a.a.b.c names) {
		config.names = names;
		return this;
	}

	public h a(i order) {
		config.order = order;
		return this;
	}

	public g b() {
		return config;
	}
}
