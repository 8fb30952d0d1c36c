// Stand-in for the image loading library: why a load failed (the app reads no detail of it).
package com.b.a.b.a;

public class a_2 {
}
