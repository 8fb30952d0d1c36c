// Stand-in for the HTTP library: plain listener, a gets the body, b the error.
package com.a.a.a;

public interface h {
	void a(String content);

	void b(String error);
}
