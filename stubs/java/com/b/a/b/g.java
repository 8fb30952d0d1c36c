// Stand-in for the image loading library: loader configuration.
package com.b.a.b;

import android.content.Context;

import com.b.a.b.a.i;

public class g {
	Context context;
	int threads;
	com.b.a.a.b.a.d memory;
	com.b.a.a.a.b.c names;
	i order;
}
