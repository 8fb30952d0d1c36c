// Stand-in for the image loading library: order in which queued loads run.
package com.b.a.b.a;

public enum i {
	LIFO
}
