/*
 * Reads and writes journal rows in the catalog table through DatabaseHelper, mapping each row read
 * to an Item by column position. On a normal return each method has closed the database handle it
 * opened, while close() shuts the helper itself, as JournalFilter does after a read. Writes either
 * rewrite every row (saveAll, replaceAll) or reset and reapply order and state (updateOrder).
 * getActiveJournals reads back only rows with state 1 and fills in missing order numbers. Failures
 * inside a transaction are printed, not thrown.
 */
package com.fentavio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentavio.data.Item;
import com.fentavio.util.TextUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Data access for the "catalog" table. Reads by column position, so the column order is fixed: 0
 * id, 1 name, 2 type, 3 serial number, 4 delay, 5 state, 6 order, 7 editor id, 8 description.
 */
public class CatalogDao {
    private Context context;
    private String tableName = "catalog";
    DatabaseHelper dbHelper = null;

    public CatalogDao(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(this.context);
    }

    /**
     * Returns a one-item list. If the id is missing, reading the cursor throws.
     */
    public ArrayList getJournal(int id) {
        ArrayList items = new ArrayList();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selection = "journalD=?";
        String[] selectionArgs = { id + "" };
        Cursor cursor = db.query(tableName, null, selection, selectionArgs,
                null, null, null);
        cursor.moveToNext();
        // The id comes from the argument rather than from column 0.
        int journalD = id;
        String journalName = cursor.getString(1);
        int journalType = cursor.getInt(2);
        int serialNum = cursor.getInt(3);
        int delayNum = cursor.getInt(4);
        int state = cursor.getInt(5);
        int itemOrder = cursor.getInt(6);
        String editorId = cursor.getString(7);
        String desc = cursor.getString(8);
        // The constructor takes the description before the editor id, the reverse of their column
        // order.
        Item item = new Item(journalD, journalName, journalType, serialNum,
                delayNum, state, itemOrder, desc, editorId);
        items.add(item);
        cursor.close();
        db.close();
        return items;
    }

    public List getAllJournals() {
        List journals = new ArrayList();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Sorted by itemOrder ascending; an empty table gives an empty list.
        Cursor cursor = db.query(tableName, null, null, null, null, null,
                "itemOrder");
        while (cursor.moveToNext()) {
            int journalD = cursor.getInt(0);
            String journalName = cursor.getString(1);
            int journalType = cursor.getInt(2);
            int serialNum = cursor.getInt(3);
            int delayNum = cursor.getInt(4);
            int state = cursor.getInt(5);
            int itemOrder = cursor.getInt(6);
            String editorId = cursor.getString(7);
            String desc = cursor.getString(8);
            Item item = new Item(journalD, journalName, journalType, serialNum,
                    delayNum, state, itemOrder, desc, editorId);
            journals.add(item);
        }
        cursor.close();
        db.close();
        return journals;
    }

    public void updateOrder(ArrayList items) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Every row is first reset to state 0 and order -1, so rows absent from the list drop out
        // of getActiveJournals. This reset runs before the transaction and stays even if a later
        // update fails.
        values.put("state", 0);
        values.put("itemOrder", -1);
        database.update(tableName, values, null, null);
        database.beginTransaction();// 开始事务
        try {
            for (int i = 0; i < items.size(); i++) {
                Item item = (Item) items.get(i);
                // The same ContentValues is cleared and refilled per item, so each update writes
                // only state and order.
                values.clear();
                values.put("state", item.getLevel());
                values.put("itemOrder", item.getOrder());
                String[] select = { item.getId() + "" };
                // Matched by journalD; an id with no row changes nothing.
                database.update(tableName, values, "journalD=?", select);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();// 结束事务
            database.close();
        }
    }

    public void saveAll(HashSet items) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.query(tableName, null, null, null, null, null,
                null);

        // Existing rows are deleted outside the transaction, so if anything in the loop throws,
        // the inserts roll back and the table is left empty.
        if (cursor.getCount() > 0) {
            database.delete(tableName, null, null);
        }
        cursor.close();

        database.beginTransaction();// 开始事务
        try {
            // A HashSet has no defined iteration order, so insertion order is arbitrary; reads
            // sort by itemOrder.
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                Item item = (Item) iterator.next();
                ContentValues values = new ContentValues();
                // Item getters map onto columns: group to serialNum, flag to delayNum, level to
                // state, expert id to editorId.
                values.put("journalD", item.getId());
                values.put("journalName", TextUtil.orEmpty(item.getName()));
                values.put("journalType", item.getType());
                values.put("serialNum", item.getGroup());
                values.put("delayNum", item.getFlag());
                values.put("state", item.getLevel());
                values.put("itemOrder", item.getOrder());
                values.put("editorId", item.getExpertId());
                // The description goes to the describe column, read back as column 8.
                values.put("describe", item.getDescription());
                database.insert(tableName, null, values);
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();// 结束事务
            database.close();
        }
    }

    public void replaceAll(List items) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Unlike saveAll, this always deletes and inserts in the list's order; the delete is also
        // outside the transaction.
        database.delete(tableName, null, null);
        database.beginTransaction();// 开始事务
        try {
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                Item item = (Item) iterator.next();
                ContentValues values = new ContentValues();
                values.put("journalD", item.getId());
                values.put("journalName", TextUtil.orEmpty(item.getName()));
                values.put("journalType", item.getType());
                values.put("serialNum", item.getGroup());
                values.put("delayNum", item.getFlag());
                values.put("state", item.getLevel());
                values.put("itemOrder", item.getOrder());
                values.put("editorId", item.getExpertId());
                values.put("describe", item.getDescription());
                database.insert(tableName, null, values);
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();// 结束事务
            database.close();
        }
    }

    /**
     * Each id must be an Integer. An id missing from the table is skipped.
     */
    public ArrayList getJournalsByIds(ArrayList ids) {
        Item item = null;
        ArrayList items = new ArrayList();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // One query per id inside a single transaction; results follow the order of ids.
        db.beginTransaction();// 开始事务
        try {
            for (int i = 0; i < ids.size(); i++) {
                // A non-Integer id throws here; the exception is printed and the items gathered so
                // far are returned.
                int id = (Integer) ids.get(i);
                String selection = "journalD=?";
                String[] selectionArgs = { id + "" };
                Cursor cursor = db.query(tableName, null, selection,
                        selectionArgs, null, null, null);
                if (!cursor.moveToNext()) {
                    cursor.close();
                    continue;
                }
                int journalD = id;
                String journalName = cursor.getString(1);
                int journalType = cursor.getInt(2);
                int serialNum = cursor.getInt(3);
                int delayNum = cursor.getInt(4);
                int state = cursor.getInt(5);
                int itemOrder = cursor.getInt(6);
                String editorId = cursor.getString(7);
                String desc = cursor.getString(8);
                item = new Item(journalD, journalName, journalType,
                        serialNum, delayNum, state, itemOrder, desc, editorId);
                items.add(item);
                cursor.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();// 结束事务
            db.close();
        }
        return items;
    }

    public List getActiveJournals() {
        List journals = new ArrayList();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selection = "state=?";
        String[] selectionArgs = { "1" };
        Cursor cursor = db.query(tableName, null, selection, selectionArgs,
                null, null, "itemOrder");

        int newOrder = 1;
        while (cursor.moveToNext()) {
            int journalD = cursor.getInt(0);
            String journalName = cursor.getString(1);
            int journalType = cursor.getInt(2);
            int serialNum = cursor.getInt(3);
            int delayNum = cursor.getInt(4);
            int state = cursor.getInt(5);
            int itemOrder = cursor.getInt(6);
            String editorId = cursor.getString(7);
            String desc = cursor.getString(8);
            // entries without a stored order get consecutive numbers
            if (itemOrder == -1 || itemOrder == 0) {
                itemOrder = newOrder;
                newOrder++;
            }
            Item item = new Item(journalD, journalName, journalType, serialNum,
                    delayNum, state, itemOrder, desc, editorId);
            journals.add(item);
        }
        cursor.close();
        db.close();
        return journals;
    }

    public void close() {
        // Closes the DatabaseHelper created by the constructor.
        dbHelper.close();
    }

}
