/*
 * Checks ImageCompressor.compress on real JPEG files written to the app cache directory, using
 * Robolectric's native graphics so encoding and decoding behave as on a device. photo writes a
 * one-colour JPEG of a given size, and size reads back only its header bounds. The test compares
 * dimensions and file length before and after compressing in place. The static
 * ImageConfig.exactScaling switch is put back in finally so later tests see the default sampling
 * mode.
 */
package com.fentavio.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.image.codec.ImageCompressor;
import com.image.codec.core.ImageConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCompressorTest {

	static File photo(String name, int width, int height) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A single flat colour keeps the encoded file small and the same on every run.
		bitmap.eraseColor(0xff336699);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file;
	}

	static int[] size(File file) throws Exception {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decoding fills outWidth and outHeight without allocating
		// pixels, and decodeStream returns null, which is expected here.
		o.inJustDecodeBounds = true;
		try (FileInputStream in = new FileInputStream(file)) {
			BitmapFactory.decodeStream(in, null, o);
		}
		return new int[] { o.outWidth, o.outHeight };
	}

	@Test
	public void aLargeImageShrinksInPlaceAndANonImageIsRefused() throws Exception {
		File big = photo("big.jpg", 3000, 2000);
		long before = big.length();
		// compress reports success and rewrites the file at the same path.
		assertTrue(ImageCompressor.compress(big.getPath()));
		assertArrayEquals(new int[] { 750, 500 }, size(big)); // sampled by 4 to fit 1024
		assertTrue(big.length() < before);

		ImageConfig.exactScaling = true; // exact scaling to 1600
		try {
			File exact = photo("exact.jpg", 3000, 2000);
			assertTrue(ImageCompressor.compress(exact.getPath()));
			// Exact scaling fits the long side to 1600: 2000 × 1600 / 3000 = 1066.67, truncated to
			// 1066.
			assertArrayEquals(new int[] { 1600, 1066 }, size(exact));
		} finally {
			ImageConfig.exactScaling = false;
		}

		File text = new File(big.getParentFile(), "notes.jpg");
		Files.write(text.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
		// A file that fails to decode as an image is refused, and the next line checks its bytes
		// are left as they were.
		assertFalse(ImageCompressor.compress(text.getPath()));
		assertEquals("not a picture", new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8));
		// A path with no file also returns false instead of throwing.
		assertFalse(ImageCompressor.compress(new File(big.getParentFile(), "missing.jpg").getPath()));
	}
}
