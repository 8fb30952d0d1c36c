// Stand-in for the listener of the sign-in platform SDK's requests (com.c.a.a.a.a): a gets the body,
// b the error. It lies in the HTTP library's package, where the app finds it.
package com.a.a.a;

public interface h {
	void a(String content);

	void b(String error);
}
