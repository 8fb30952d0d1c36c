package com.fentavio.util;

import android.content.Context;

import com.fentavio.database.LeafDao;

public class AppInitializer {
	public static boolean initApp(Context context) {
		//设置库使用的目录名
		com.b.a.c.d.a = "book";
		com.b.a.b.f.a().b();
		com.b.a.b.f.a().c();
		//清空目录数据库中的表
		LeafDao dao2 = new LeafDao(context);
		dao2.clearLeafTables();
		dao2.close();
		return true;
	}
}
