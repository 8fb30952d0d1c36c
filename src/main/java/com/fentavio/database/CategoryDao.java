/*
 * Reads and replaces rows of the catagory table, whose columns by position are id, type, name,
 * describe and itemorder. getAllCategories maps each row to a Category, saveAll rewrites the whole
 * table from a list, and hasData reports whether any row exists.
 */
package com.fentavio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fentavio.data.Category;
import com.fentavio.util.TextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryDao {
    private Context context;
    private String tableName = "catagory";
    DatabaseHelper dbHelper = null;

    public CategoryDao(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(this.context);
    }

    /**
     * Sorted by itemorder. The database is not closed here.
     */
    public List getAllCategories() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(tableName, null, null, null, null, null,
                "itemorder");
        if (null != cursor) {
            List list = new ArrayList();
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                int type = cursor.getInt(1);
                String nameString = cursor.getString(2);
                String describe = cursor.getString(3);
                int itemOrder = cursor.getInt(4);
                // Category takes id, type, name, describe and order, matching the column order.
                Category category = new Category(id, type, nameString,
                        describe, itemOrder);
                list.add(category);
            }
            cursor.close();
            return list;
        } else {
            return null;
        }
    }

    /**
     * Rows are deleted inside the transaction whenever any exist, so a failed insert keeps the
     * old categories.
     */
    public void saveAll(List categorys) {
        // This cursor only supplies the row count for the delete decision below.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.query(tableName, null, null, null, null, null,
                null);

        database.beginTransaction();// 开始事务
        try {
            if (cursor.getCount() > 0) {
                database.delete(tableName, null, null);
            }
            cursor.close();

            for (Iterator iterator = categorys.iterator(); iterator.hasNext();) {
                Category category = (Category) iterator.next();
                ContentValues values = new ContentValues();
                // Values are keyed by column name, so this insert does not depend on column
                // positions as the read above does.
                values.put("id", category.getId());
                values.put("name", TextUtil.orEmpty(category.getName()));
                values.put("type", category.getType());
                values.put("describe", category.getDescribe());
                values.put("itemorder", category.getItemOrder());
                database.insert(tableName, null, values);
            }

            // Without this call, endTransaction rolls back both the delete and the inserts.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();// 结束事务
            database.close();
        }
    }

    /**
     * True when at least one row exists. The database is left open.
     */
    public boolean hasData() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(tableName, null, null, null, null, null, null);
        // Logs the row count at error level under the tag "test" on every call.
        Log.e("test", "data=====>" + cursor.getCount());
        int count = cursor.getCount();
        cursor.close();
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void close() {
        // Closing the helper also closes the database that getAllCategories and hasData leave
        // open.
        dbHelper.close();
    }

}
