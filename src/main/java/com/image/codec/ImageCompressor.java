/*
 * Shrinks an image file in place and re-encodes it at quality 75. compress picks one of two paths
 * by ImageConfig.exactScaling. compressScaled samples down to near twice the target and then
 * scales exactly so the longer side is at most 1600 pixels. compressSampled uses power-of-two
 * sampling alone against 1024. Both check the file with ImageFiles and BitmapChecker, decode
 * through decodeSampled, and write a .tmp file that is renamed over the source.
 */
package com.image.codec;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.image.codec.core.ImageConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageCompressor {

    /**
     * Decodes the file, doubling inSampleSize after each OutOfMemoryError for up to five tries;
     * e.g. 2 becomes 4, 8, 16, 32. A missing file or other I/O error stops at once, and null is
     * returned if no try succeeded. The options object is changed in place.
     */
    private static Bitmap decodeSampled(String pathName, Options options) {

        Bitmap bitmap = null;
        FileInputStream input = null;

        // Null options mean a full-size decode with sample size 1.
        if (options == null) {
            options = new Options();
            options.inSampleSize = 1;
        }

        // Retry with a larger sample size while decoding runs out of memory
        for (int i = 0; i < 5; i++) {
            try {
                input = new FileInputStream(pathName);
                bitmap = BitmapFactory.decodeStream(input, null, options);
                input.close();
                break;
            } catch (FileNotFoundException e) {
                break;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                options.inSampleSize *= 2;
                try {
                    // The stream from the failed try is closed; the next try opens a fresh one.
                    input.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            } catch (IOException io) {
                io.printStackTrace();
                break;
            }
        }

        return bitmap;
    }

    private static void compressScaled(String pathName, int targetSize, int quality)
            throws IOException {

        // Checks come first: a non-positive size, a missing path or a non-image file raises an
        // exception before anything is decoded or written.
        if (targetSize <= 0)
            throw new IllegalArgumentException("size must be greater than 0!");

        if (!ImageFiles.exists(pathName))
            throw new FileNotFoundException(pathName == null ? "null" : pathName);

        if (!BitmapChecker.isImage(pathName))
            throw new IOException("");

        // The sampling pass only gets the image down to about twice the target; the exact resize
        // happens below.
        int sampleTarget = targetSize * 2;

        // 缩放一半
        FileInputStream input = new FileInputStream(pathName);

        Options opts = new Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(input, null, opts);

        try {
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        int sampleSize = 0;
        // Counts right-shifts until both sides fit. Example: 6000x4000 with sampleTarget 3200 →
        // shift 0 gives 6000 > 3200; shift 1 gives 3000 and 2000, which fit, so sampleSize is 1.
        while (opts.outWidth >> sampleSize > sampleTarget || opts.outHeight >> sampleSize > sampleTarget) {
            sampleSize++;
        }

        // inSampleSize is 2 to the shift count (shift 1 → 2, shift 3 → 8), and decoding is
        // switched back on for the real pass.
        opts.inSampleSize = (int) Math.pow(2, sampleSize);
        opts.inJustDecodeBounds = false;

        Bitmap bitmap = decodeSampled(pathName, opts);

        if (bitmap == null)
            throw new IOException("Bitmap decode error!");

        // 再次缩放
        ImageFiles.prepare(pathName);
        ImageFiles.prepareOutput(pathName);

        // Target over the longer decoded side. Example: 3000x2000 with target 1600 → 1600/3000 ≈
        // 0.533, giving 1600x1066.
        float scale = (float) targetSize
                / (bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight());

        // With scale ≥ 1 the decoded bitmap is kept as is, so images are never enlarged.
        if (scale < 1) {

            while (true) {
                Bitmap tmp;
                try {
                    tmp = Bitmap.createBitmap((int) (bitmap.getWidth() * scale),
                            (int) (bitmap.getHeight() * scale), Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    // Each OutOfMemoryError triggers a collection and cuts the scale by a fifth
                    // before retrying, e.g. 0.533 → 0.427.
                    System.gc();
                    scale *= .8;
                    continue;
                }

                if (tmp == null) {
                    bitmap.recycle();
                }

                Canvas canvas = new Canvas(tmp);

                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);

                // The matrix draws the source onto the smaller bitmap at the chosen scale; the
                // source is then recycled and replaced.
                canvas.drawBitmap(bitmap, matrix, new Paint());
                bitmap.recycle();
                bitmap = tmp;
                break;
            }

        }

        // The image is written beside the source and replaces it only once written whole, so a
        // failed write leaves the original as it was.
        File written = new File(pathName + ".tmp");
        FileOutputStream outPut = new FileOutputStream(written);

        boolean encoded;
        // PNG is kept only when the decoded MIME type contains "png"; any other type is written as
        // JPEG. Android ignores quality for PNG.
        if (opts != null && opts.outMimeType != null && opts.outMimeType.contains("png"))
            encoded = bitmap.compress(Bitmap.CompressFormat.PNG, quality, outPut);
        else
            encoded = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outPut);

        try {
            outPut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        bitmap.recycle();
        // Both the encode result and the rename are checked; either failure deletes the .tmp file
        // before throwing IOException.
        if (!encoded || !written.renameTo(new File(pathName))) {
            written.delete();
            throw new IOException("Bitmap encode error!");
        }
    }

    /**
     * Returns false for I/O failures. An IllegalArgumentException is not caught, but both sizes
     * passed here are positive.
     */
    public static boolean compress(String pathName) {
        try {
            if (ImageConfig.exactScaling)
                compressScaled(pathName, 1600, 75);
            else
                compressSampled(pathName, 1024, 75);
            
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same checks as compressScaled, but the resize comes only from power-of-two sampling against
     * targetSize itself, with no exact scaling step.
     */
    private static void compressSampled(String pathName, int targetSize, int quality)
            throws IOException {

        if (targetSize <= 0)
            throw new IllegalArgumentException("size must be greater than 0!");

        if (!ImageFiles.exists(pathName))
            throw new FileNotFoundException(pathName == null ? "null" : pathName);

        if (!BitmapChecker.isImage(pathName))
            throw new IOException("");

        // 缩放一半
        FileInputStream input = new FileInputStream(pathName);

        Options opts = new Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(input, null, opts);

        try {
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        int sampleSize = 0;
        // Example: 6000x4000 with target 1024 → shift 2 gives 1500 > 1024; shift 3 gives 750x500,
        // so inSampleSize is 8.
        while (opts.outWidth >> sampleSize > targetSize || opts.outHeight >> sampleSize > targetSize) {
            sampleSize++;
        }

        opts.inSampleSize = (int) Math.pow(2, sampleSize);
        opts.inJustDecodeBounds = false;

        Bitmap bitmap = decodeSampled(pathName, opts);

        if (bitmap == null)
            throw new IOException("Bitmap decode error!");

        // 再次缩放
        ImageFiles.prepare(pathName);
        ImageFiles.prepareOutput(pathName);
        // As in compressScaled, the encoded image goes to a .tmp file that is renamed over the
        // source only after a successful encode.
        File written = new File(pathName + ".tmp");
        FileOutputStream outPut = new FileOutputStream(written);

        boolean encoded;
        if (opts != null && opts.outMimeType != null && opts.outMimeType.contains("png"))
            encoded = bitmap.compress(Bitmap.CompressFormat.PNG, quality, outPut);
        else
            encoded = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outPut);

        try {
            outPut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        bitmap.recycle();
        // Either failure deletes the .tmp file and throws IOException, leaving the source file
        // unreplaced.
        if (!encoded || !written.renameTo(new File(pathName))) {
            written.delete();
            throw new IOException("Bitmap encode error!");
        }
    }
}
