package com.fentavio.util;

import android.content.Context;

import com.fentavio.database.CatalogDao2;

public class AppInitializer {
	public static boolean initApp(Context context) {
		//设置库使用的目录名
		com.b.a.c.d.a = "book";
		com.b.a.b.f.a().b();
		com.b.a.b.f.a().c();
		//清空目录数据库中的表
		CatalogDao2 dao2 = new CatalogDao2(context);
		dao2.clearLeafTables();
		dao2.close();
		return true;
	}
}
