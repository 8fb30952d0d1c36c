/*
 * File helpers: recursive directory size and its readable form, a per-package external directory,
 * and Java serialization of objects under the internal files directory. writeObject and readObject
 * share the dir/fileName layout, so UrlCache's read of data/Url finds what writeObject(context,
 * "data", "Url", map) stores.
 */
package com.fentavio.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;

public class FileUtil {
	
	/**
	 * Null gives 0, and listFiles returns null for a plain file, so that also sizes as 0;
	 * subdirectories are summed recursively.
	 */
	public static long sizeOf(File dir) {
		long size = 0;
		if (dir != null) {
			File[] files = dir.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].isDirectory()) {
					size += sizeOf(files[i]);
				} else {
					size += files[i].length();
				}
			}
		}
		return size;
	}
	
	/**
	 * Builds external storage/Android/data/package/dirPath, creating missing levels; returns null
	 * only when creation fails.
	 */
	public static File getDataDir(Context context, String dirPath) {
		File androidDir = new File(Environment.getExternalStorageDirectory(), "Android");
		File dataDir = new File(androidDir, "data");
		File packageDir = new File(dataDir, context.getPackageName());
		File targetDir = new File(packageDir, dirPath);
		if (!targetDir.exists()) {
			if (!targetDir.mkdirs()) {
				return null;
			}
		}
		return targetDir;
	}
	
	/**
	 * Any failure, including a missing file, yields null instead of an exception.
	 */
	public static Object readObject(Context context, String path, String fileName) {
		File sourceDir = new File(context.getFilesDir(), path);
		File objectFile = new File(sourceDir, fileName);
		Object object = null;
		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(objectFile))) {
			object = ois.readObject();
		} catch (Exception e) {
			object = null;
		}
		return object;
	}
	
	/**
	 * Steps by 1024 with two decimals, e.g. 1536 gives "1.50K" and 500 gives "500.00B".
	 */
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "0.00B";
		if (size == 0)
			fileSizeString = "0.00B";
		else if (size < 1024)
			fileSizeString = df.format((double) size) + "B";
		else if (size < 1048576)
			fileSizeString = df.format((double) size / 1024) + "K";
		else if (size < 1073741824)
			fileSizeString = df.format((double) size / 1048576) + "M";
		else
			fileSizeString = df.format((double) size / 1073741824) + "G";
		return fileSizeString;
	}
		
	/**
	 * Measures the "book" subdirectory, the name AppInitializer gives the image loader's cache.
	 */
	public static String getBookCacheSize(File rootDir, Context context) {
		String cacheSize = "0.00B";
		File bookDir = new File(rootDir, "book");
		if (bookDir.exists()) {
			try {				
				cacheSize = formatSize(sizeOf(bookDir));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cacheSize;
	}
	
	/**
	 * Creates the directory and overwrites the file; errors are only printed, so callers cannot
	 * tell a write failed.
	 */
	public static void writeObject(Context context, String dir, String fileName, Object toSave) {
		try {
			File dataDir = new File(context.getFilesDir(), dir);
			dataDir.mkdirs();
			File objectFile = new File(dataDir, fileName);
			if (!objectFile.exists()) {
				objectFile.createNewFile();
			}
			try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(objectFile))) {
				oos.writeObject(toSave);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
