/*
 * Tells whether a file or stream holds a decodable image by decoding only its bounds, without
 * allocating pixels. The path overload opens the file and hands it to the stream overload, which
 * closes whatever stream it is given.
 */
package com.image.codec;

import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapChecker {

    // Syntax sugar
    public static boolean isImage(String pathName) {

        try {
            // A missing file logs the stack trace and yields false.
            return isImage(new FileInputStream(pathName));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isImage(InputStream input) {

        if (input == null)
            return false;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        // BitmapFactory reads the header through a buffered stream, which supports mark and reset
        // even when the raw stream does not.
        if (!(input instanceof BufferedInputStream))
            input = new BufferedInputStream(input);

        BitmapFactory.decodeStream(input, null, opts);

        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A decode that fails leaves the width and height at zero or below, so only a readable
        // header with real dimensions passes.
        return opts.outHeight > 0 && opts.outWidth > 0;
    }
}
