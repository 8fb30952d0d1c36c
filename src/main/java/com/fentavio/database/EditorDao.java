/*
 * Stores and looks up rows of the editor table by their text id, with each DAO opening the
 * database through its own DatabaseHelper.
 */
package com.fentavio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentavio.data.Editor;

/**
 * 处理编辑的数据库操作，包括插入和查询
 */
public class EditorDao {
	DatabaseHelper dbHelper = null;
	private String tableName="editor";
	private Context context;
	public EditorDao(Context context){
		this.context=context;
		dbHelper = new DatabaseHelper(this.context);

	}
	public void close() {
		dbHelper.close();
	}
	/**
	 * SQLiteDatabase.insert returns -1 rather than throwing when a row breaks a constraint, such
	 * as a duplicate id, and this method does not check that result.
	 */
	public void insert(Editor e){
		ContentValues values=new ContentValues();
		values.put("id", e.getId());
		values.put("name", e.getName());
		values.put("address", e.getAddress());
		values.put("gender", e.getGender());
		values.put("style", e.getStyle());
		values.put("intorduce", e.getIntroduce());
		values.put("pic", e.getPic());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.insert(tableName, null, values);
		db.close();
	}
	/**
	 * 查询某条编辑是否存在
	 * @param id
	 *            编辑编号
	 */
	public boolean exists(String id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(tableName, new String[]{"id"}, "id=?", new String[]{id}, null, null, null);
		if (cursor!=null) {
			boolean found = cursor.moveToNext();
			cursor.close();
			return found;
		} else
			return false;

	}
	public Editor findEditor(String eid){
		Editor e=null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// A null column list selects every column in table order, so indexes 0 to 6 below follow
		// the editor table's creation order: id, name, address, gender, style, intorduce, pic.
		Cursor cursor = db.query(tableName, null,"id=?",new String[]{eid}, null,null,null);
		if(cursor!=null){
			if (cursor.moveToNext()) {
				String id=cursor.getString(0);
				String name=cursor.getString(1);
				String address=cursor.getString(2);
				String gender=cursor.getString(3);
				String style=cursor.getString(4);
				String introduce=cursor.getString(5);
				String pic=cursor.getString(6);
				e=new Editor(id, name, address, gender, style, introduce, pic);
			}
			cursor.close();
		}
		// Still null when no row has that id.
		return e;
	}

}
