// Stand-in for the sign-in platform SDK: request parameters (same as the HTTP library's).
package com.c.a.a;

public class c extends com.a.a.a.k {
}
