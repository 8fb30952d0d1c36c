package com.image.codec.core;

/**
 * One static, process-wide setting; a change applies to every later use.
 */
public final class ImageConfig {

    // true: exact scaling to 1600; false: power-of-two sampling to 1024
    public static boolean exactScaling = false;
}
