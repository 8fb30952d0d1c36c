package com.image.codec;

import java.io.File;
import java.io.IOException;

public final class ImageFiles {

    public static boolean exists(String pathName) {
        // false for null, a missing path or a directory.
        return pathName != null && new File(pathName).isFile();
    }

    // Makes the parent folders of the file
    public static void prepare(String pathName) {
        File parent = new File(pathName).getAbsoluteFile().getParentFile();
        // Whether the folders could be made is not reported here.
        if (parent != null && !parent.exists())
            parent.mkdirs();
    }

    // The file must be writable before it is overwritten
    public static void prepareOutput(String pathName) throws IOException {
        File file = new File(pathName);
        // A missing file passes; only an existing file that is not writable throws.
        if (file.exists() && !file.canWrite())
            throw new IOException("Cannot write " + pathName);
    }
}
