/*
 * Stores which journals belong to which category in the categorymap table, each row pairing a
 * category id (column id) with a journal id (column journalD). saveMappings replaces every
 * pairing; getJournalIds lists the journal ids of one category.
 */
package com.fentavio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentavio.data.CategoryMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryMapDao {
    private Context context;
    private String tableName = "categorymap";
    DatabaseHelper dbHelper = null;

    public CategoryMapDao(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(this.context);
    }

    public ArrayList getJournalIds(int categoryId) {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String selections = "id=?";
        String[] selectionArgs = { categoryId + "" };
        // Every matched row has this same id, so sorting by it leaves the order of journal ids to
        // SQLite.
        String orderBy = "id";
        Cursor cursor = db.query(tableName, null, selections, selectionArgs,
                null, null, orderBy);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                // The journal id is read from column 2; the Integers collected here suit
                // CatalogDao.getJournalsByIds, which requires Integer ids.
                list.add(cursor.getInt(2));
            }
            cursor.close();
            db.close();
            return list;
        }
        return null;
    }

    /**
     * The delete runs inside the transaction, so a failed insert keeps the old mappings.
     */
    public void saveMappings(List maps) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(tableName, null, null);
            for (Iterator iterator = maps.iterator(); iterator.hasNext();) {
                CategoryMap map = (CategoryMap) iterator.next();
                ContentValues newValues = new ContentValues();
                newValues.put("id", map.getCategoryId());
                newValues.put("journalD", map.getJournalId());
                db.insert(tableName, null, newValues);
            }
            // Without this call, endTransaction rolls back the delete along with any inserts.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public void close() {
        dbHelper.close();
    }

}
