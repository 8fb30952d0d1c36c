/*
 * Opens the app's SQLite file "ibfen.db" at schema version 3 and creates or migrates its four
 * tables: catalog, catagory, categorymap and editor. A new file gets all four from onCreate in one
 * batch. An older file gets only the columns and tables its stored version lacks, through
 * onUpgrade. executeStatements is public so the DAOs can run their own statements through the same
 * rollback-on-error transaction.
 */
package com.fentavio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据库的帮助类
 */
public class DatabaseHelper extends SQLiteOpenHelper{
	 Context context;

	public DatabaseHelper(Context context) { 
		// Version 3 is the schema createTables builds. Raising it makes SQLiteOpenHelper call
		// onUpgrade with the stored version on the next open, so onUpgrade must then handle that
		// step too.
		super(context, "ibfen.db", null, 3); 
		this.context=context;
	}

	/** 创建数据库中的各表 */
	private void createTables(SQLiteDatabase db) {
		StringBuffer sql =new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS ").append("catalog").append('(');
		sql.append("journalD").append(" INTEGER PRIMARY KEY,");
		sql.append("journalName").append(" TEXT NOT NULL,");
		sql.append("journalType").append(" INTEGER,");
		sql.append("serialNum").append(" INTEGER,");
		sql.append("delayNum").append(" INTEGER,");
		sql.append("state").append(" INTEGER,");
		sql.append("itemOrder").append(" INTEGER,");
		sql.append("editorId").append(" TEXT NOT NULL,");
		sql.append("describe").append(" TEXT NOT NULL);");
		/**杂志类型分类*/
		StringBuffer catagoryb =new StringBuffer();
		// No uniqueness is declared on (id, journalD), so one journal may be listed under several
		// categories, each pairing with its own _id.
		catagoryb.append("CREATE TABLE IF NOT EXISTS ").append("categorymap").append('(');
		catagoryb.append("_id").append(" INTEGER PRIMARY KEY,");
		catagoryb.append("id").append(" INTEGER,");
		catagoryb.append("journalD").append(" INTEGER );");
		//杂志类型
		
		StringBuffer catagory =new StringBuffer();
		catagory.append("CREATE TABLE IF NOT EXISTS ").append("catagory").append('(');
		catagory.append("id").append(" INTEGER PRIMARY KEY,");
		catagory.append("type").append(" INTEGER,");
		catagory.append("name").append(" TEXT NOT NULL,");
		catagory.append("describe").append(" TEXT NOT NULL,");
		catagory.append("itemorder").append(" INTEGER );");
		
		//编辑表
		StringBuffer editor =new StringBuffer();
		// EditorDao reads this table by column position, so the column order here, including the
		// spelling "intorduce", is relied on.
		editor.append("CREATE TABLE IF NOT EXISTS ").append("editor").append('(');
		editor.append("id").append(" TEXT NOT NULL PRIMARY KEY,");
		editor.append("name").append(" TEXT NOT NULL,");
		editor.append("address").append(" TEXT NOT NULL,");
		editor.append("gender").append(" TEXT NOT NULL,");
		editor.append("style").append(" TEXT NOT NULL,");
		editor.append("intorduce").append(" TEXT NOT NULL,");
		editor.append("pic").append(" TEXT NOT NULL );");  
		
		// If any of the four statements throws, the batch is rolled back and the error is only
		// printed, so onCreate still returns normally.
		executeStatements(db, sql.toString(),catagory.toString(),catagoryb.toString(),editor.toString());  
	}
	/**
	* 创建
	* 升级时会调用onUpgrade接口。
	*/
	@Override
	public void onCreate(SQLiteDatabase db) { 
		createTables(db);  

	}
	/**
	* 
	* 数据库升级，update时会调用
	*/
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 

		// The branch is chosen by the stored version alone. A version-1 file gets every change, a
		// version-2 file skips itemOrder and categorymap, and any other oldVersion is left as it
		// is.
		if(oldVersion==1){
			// 更新出版物表
			db.execSQL(" ALTER TABLE catalog ADD itemOrder INTEGER DEFAULT －1");// 本地图书馆中顺序默认为－1
			// SQLite only lets ALTER TABLE ADD a NOT NULL column when it has a non-null default,
			// so existing rows receive 'no' here and 'fentavio' for describe.
			db.execSQL(" ALTER TABLE catalog ADD editorId  TEXT NOT NULL DEFAULT 'no'");// 编辑的Id
			db.execSQL(" ALTER TABLE catalog ADD describe  TEXT NOT NULL DEFAULT 'fentavio'");
			// 更新杂志类型
			db.execSQL(" ALTER TABLE catagory ADD describe  TEXT NOT NULL DEFAULT 'fentavio'");
			//杂志码和杂志对应表
			StringBuffer catagoryb =new StringBuffer();
			catagoryb.append("CREATE TABLE IF NOT EXISTS ").append("categorymap").append('(');
			catagoryb.append("_id").append(" INTEGER PRIMARY KEY,");
			catagoryb.append("id").append(" INTEGER,");
			catagoryb.append("journalD").append(" INTEGER );");
			//编辑表
			StringBuffer editor =new StringBuffer();
			editor.append("CREATE TABLE IF NOT EXISTS ").append("editor").append('(');
			editor.append("id").append(" TEXT NOT NULL  PRIMARY KEY,");
			editor.append("name").append(" TEXT NOT NULL,");
			editor.append("address").append(" TEXT NOT NULL,");
			editor.append("gender").append(" TEXT NOT NULL,");
			editor.append("style").append(" TEXT NOT NULL,");
			editor.append("intorduce").append(" TEXT NOT NULL,");
			editor.append("pic").append(" TEXT NOT NULL );");
			this.executeStatements(db,catagoryb.toString(),editor.toString());
		}else if(oldVersion==2){
			// 更新出版物表
			db.execSQL(" ALTER TABLE catalog ADD editorId  TEXT NOT NULL DEFAULT 'no'");// 编辑的Id
			db.execSQL(" ALTER TABLE catalog ADD describe  TEXT NOT NULL DEFAULT 'fentavio'");
			// 更新杂志类型
			db.execSQL(" ALTER TABLE catagory ADD describe  TEXT NOT NULL DEFAULT 'fentavio'");
			//编辑表
			StringBuffer editor =new StringBuffer();
			editor.append("CREATE TABLE IF NOT EXISTS ").append("editor").append('(');
			editor.append("id").append(" TEXT NOT NULL  PRIMARY KEY,");
			editor.append("name").append(" TEXT NOT NULL,");
			editor.append("address").append(" TEXT NOT NULL,");
			editor.append("gender").append(" TEXT NOT NULL,");
			editor.append("style").append(" TEXT NOT NULL,");
			editor.append("intorduce").append(" TEXT NOT NULL,");
			editor.append("pic").append(" TEXT NOT NULL );");
			this.executeStatements(db,editor.toString());
		}


	}
	/** 在一个事务中依次执行多条sql语句，出错时回滚 */
	public void executeStatements(SQLiteDatabase db, String... statements) { 
		// On any error setTransactionSuccessful is skipped, so endTransaction rolls back every
		// statement in the batch, and the caller gets no exception or result telling it this
		// happened.
		db.beginTransaction(); 
		try { 
			for (String s : statements) { 
				db.execSQL(s); 
			} 
			db.setTransactionSuccessful(); 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} finally { 
			db.endTransaction(); 
		} 
	}

}
