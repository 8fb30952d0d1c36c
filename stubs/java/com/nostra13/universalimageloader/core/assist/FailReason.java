// Stand-in for Universal Image Loader (com.nostra13.universalimageloader): why a load failed (the app
// reads no detail of it).
package com.nostra13.universalimageloader.core.assist;

public class FailReason {
}
