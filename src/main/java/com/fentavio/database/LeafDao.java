/*
 * Keeps lists of messages in SQLite tables whose names the caller passes in. saveLeaves turns
 * BookMessage objects into rows. loadLeaves pages the rows back, newest serial first, and rebuilds
 * typed messages from the JSON in the hotspots column using parseArticles or parseItems.
 * checkSerialContinuity reports whether a stored block of serials has no gaps and ends just below
 * a given serial, and it creates the table on first use.
 */
package com.fentavio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentavio.data.Comment;
import com.fentavio.data.BookItem;
import com.fentavio.data.ArrayMessage;
import com.fentavio.data.ListMessage;
import com.fentavio.data.BookMessage;

import com.fentavio.util.TextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据库操作功能方法
 */
public class LeafDao {
	DatabaseHelper dbHelper = null;
	private Context context;
	public LeafDao(Context context){
		this.context=context;
		dbHelper = new DatabaseHelper(this.context);

	}
	
	
	/**
	 * Reads up to 10 rows, skipping the first "offset" rows, in descending serial order. It returns
	 * 1 only when nextSerial is one above the serial of the first row read and the serial span matches
	 * the row count. Otherwise it returns 0. If the table is missing, it is created and 0 is
	 * returned.
	 */
	public int checkSerialContinuity(int nextSerial, int offset, String tableName) {
		int continuityFlag = 0;

		if (tableExists(tableName)) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query(true, tableName, null, null, null, null, null, "serial DESC", offset + "," + 10);
			if (cursor != null && cursor.moveToNext()) {
				int newest = cursor.getInt(2);
				if (nextSerial == newest + 1) {
					// Example at offset 0 with nextSerial 21: ten rows with serials 20 down to 11
					// give newest 20, count 10 and oldest 11, and 20-11 = 9 = 10-1, so the flag is
					// 1. If serial 15 were missing, oldest would fall to 10 and the flag would be
					// 0. With fewer than 10 rows, the block passes only if newest is at most the
					// row count. For example, rows 3,2,1 pass, but rows 8,7,6 do not.
					if (cursor.getCount()>=10||newest<=cursor.getCount()) {
						cursor.moveToLast();
						int oldest = cursor.getInt(2);
						// 游标和结束位置下标相差为 游标记录数-1 (serials descend, so the newest minus the oldest)
						if(newest-oldest==cursor.getCount()-1){
							continuityFlag = 1;
						}
					}
				}

			}
			cursor.close();
			db.close();
		} else {// 表不存在时新建
			// The new table is empty, so the flag stays 0.
			String sql = TextUtil.buildTableSql(tableName);
			executeSql(sql);
		}
		return continuityFlag;

	}

	public void close() {
		dbHelper.close();
	}
	/******** 对叶子表进行操作 ******/
	public void executeSql(String sql) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A failing statement is printed and rolled back, not thrown to the caller.
		dbHelper.executeStatements(db, sql);
	}

	/**
	 * Each element must be a BookMessage. Any other element throws inside the try, and because the
	 * transaction is then never marked successful, none of this call's rows are kept.
	 */
	public void saveLeaves(List leaves, String tableName) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			Iterator leafIter = leaves.iterator();
			BookMessage msg3 = null;
			while (leafIter.hasNext()) {
				msg3 = (BookMessage) leafIter.next();
				ContentValues values = new ContentValues();
				// The values are mapped as follows: title to leaf_id, url to type, count to
				// serial, content to hotspots, and priority to temp_num.
				values.put("leaf_id", TextUtil.orEmpty(msg3.getTitle()));
				values.put("type", TextUtil.orEmpty(msg3.getUrl()));
				values.put("serial", msg3.getCount());
				values.put("hotspots", TextUtil.orEmpty(msg3.getContent()));// 不能存空字段
				values.put("temp_num", msg3.getPriority());
				db.insert(tableName, null, values);
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}

	}

	public List loadLeaves(int offset, int count, String tableName) {
		List leaves = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The limit "offset,count" skips offset rows, then returns at most count rows, newest
		// serial first.
		Cursor cursor = db.query(true, tableName, null, null, null, null, null, "serial DESC", offset + "," + count);
		BookMessage msg = null;
		while (cursor.moveToNext()) {
			// Positions 0 to 4 are read as the same five values saveLeaves writes, so the table's
			// column order must match them.
			String leafId = cursor.getString(0);
			String type = cursor.getString(1);
			int serial = cursor.getInt(2);
			String hotspots = cursor.getString(3);
			int priority = cursor.getInt(4);

			// Any type other than these three adds a null entry, so the list keeps one slot per
			// row and callers must expect nulls. The parsed list inside a message may also be null
			// when its JSON cannot be read.
			if ("info".equals(type) || "guide".equals(type)) {
				List articles = parseArticles(hotspots);
				msg = new ArrayMessage(leafId, type, serial, (ArrayList) articles, priority);
			} else if ("item".equals(type)) {
				List items = parseItems(hotspots);
				msg = new ListMessage(leafId, type, serial, (ArrayList) items, priority);
			} else {
				msg = null;
			}
			leaves.add(msg);

		}
		cursor.close();
		db.close();
		return leaves;
	}

	/**
	 * Returns null on malformed JSON or when TextUtil.isNotEmpty rejects the array. A key missing
	 * in an object leaves that value empty.
	 */
	public static List parseArticles(String jsonString) {
		// articles is created before the loop. If getJSONObject throws on an element that is not
		// an object, the elements parsed before it are returned rather than null.
		List articles = null;
		try {
			JSONArray jsonArticles = new JSONArray(jsonString);
			if (TextUtil.isNotEmpty(jsonArticles)) {
				articles = new ArrayList();
				Comment aticle = null;
				String title = "";
				String desc = "";
				String imgUrl = "";
				String syncTime = "";
				String url = "";
				String id = "";

				for (int i = 0; i < jsonArticles.length(); i++) {
					JSONObject  	jsonArticle = jsonArticles.getJSONObject(i);
					if(TextUtil.isNotEmpty(jsonArticle)){
					// Cleared for each element, so a key missing here does not carry over the
					// previous object's value.
					title = desc = imgUrl = syncTime = url = id = "";
					if (jsonArticle.has("title")) {
						title = jsonArticle.getString("title");
					}
					if (jsonArticle.has("brief")) {
						desc = jsonArticle.getString("brief");
					}
					if (jsonArticle.has("image")) {
						imgUrl = jsonArticle.getString("image");
					}
					if (jsonArticle.has("sync_time")) {
						syncTime = jsonArticle.getString("sync_time");
					}
					if (jsonArticle.has("provider")) {
						url = jsonArticle.getString("provider");
					}
					if (jsonArticle.has("id")) {
						id =jsonArticle.getString("id");
					}
					aticle = new Comment( id,title, desc, imgUrl, syncTime, url );
					articles.add(aticle);
					}
				}
			}
		} catch (JSONException jsonEx) {
			jsonEx.printStackTrace();

		}

		return articles;

	}

	/**
	 * Same rules as parseArticles: null on bad JSON, and a missing key leaves that value empty.
	 */
	public static List parseItems(String jsonString) {
		// As in parseArticles, a non-object element ends the parsing and returns the items read so
		// far.
		List items = null;
		try {
			JSONArray jsonstrArray = new JSONArray(jsonString);
			if (TextUtil.isNotEmpty(jsonstrArray)) {
				items = new ArrayList();
				BookItem msgItem = null;
				String title = "";
				String imgUrl = "";
				JSONObject jsonItem;
				String id= "";
				for (int i = 0; i < jsonstrArray.length(); i++) {
					jsonItem = jsonstrArray.getJSONObject(i);
					if(TextUtil.isNotEmpty(jsonItem)){
					title = imgUrl = id = "";
					if (jsonItem.has("title")) {
						title = jsonItem.getString("title");
					}
					if (jsonItem.has("image")) {
						imgUrl = jsonItem.getString("image");
					}
					if (jsonItem.has("id")) {
						id =jsonItem.getString("id");
					}
					msgItem = new BookItem(title,imgUrl,id);
					items.add(msgItem);
					}
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return items;
	}

	/**
	 * 清空所有以leaf开头的表中的数据
	 * */
	public boolean clearLeafTables() {
		// Only rows are deleted and the tables stay, so tableExists still finds them afterwards.
		// The deletes are not grouped in one transaction, so a false result can follow after
		// earlier tables were already emptied.
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String sql = "select name,type as c from Sqlite_master  where type ='table' and name like'leaf%'";
			Cursor cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				db.delete(cursor.getString(0), null, null);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 判断某张表是否存在
	 * @param tabName
	 *            表名
	 */
	public boolean tableExists(String tabName) {
		// count(*) always returns one row, so the count decides the result. A null name or any
		// query error gives false. The name is trimmed first, so " leaf1 " matches leaf1.
		boolean result = false;
		if (tabName != null) {
			try {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
				Cursor cursor = db.rawQuery(sql, new String[]{tabName.trim()});
				if (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					if (count > 0) {
						result = true;
					}
				}
				cursor.close();
			} catch (Exception e) {
			}
		}
		return result;
	}

}
