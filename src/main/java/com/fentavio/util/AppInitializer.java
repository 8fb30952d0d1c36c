/*
 * Points the image loader's cache at the book subdirectory, clears its disc and memory caches,
 * drops the leaf tables, and always returns true.
 */
package com.fentavio.util;

import android.content.Context;

import com.fentavio.database.LeafDao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class AppInitializer {
	public static boolean initApp(Context context) {
		//设置库使用的目录名
		StorageUtils.cacheSubDir = "book";
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		//清空目录数据库中的表
		LeafDao dao2 = new LeafDao(context);
		dao2.clearLeafTables();
		dao2.close();
		return true;
	}
}
