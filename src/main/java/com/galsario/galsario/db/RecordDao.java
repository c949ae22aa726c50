/*
 * Keeps short histories of names in the two tables of PlayDbHelper. Every method locks on the
 * shared helper, so calls from different threads and different RecordDao objects run one at a
 * time. Adding a name deletes any row with the same name and inserts it again, giving it the
 * largest id. The getters then read the ten highest ids, so the list runs newest first.
 */
package com.galsario.galsario.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class RecordDao {

    /**
     * Shared singleton helper, and also the lock object for every method, so all RecordDao
     * instances serialize on it.
     */
    private PlayDbHelper helper;

    public RecordDao(Context context) {
        helper = PlayDbHelper.getInstance(context);
    }

    /**
     * Moves name to the front of the history by deleting the old row and inserting a fresh one.
     * For example, rows a(1), b(2) become b(2), a(3) after adding a. Returns false only when the
     * writable database is not open.
     */
    public boolean addRecord(String name) {
        synchronized (helper) {
            // hasRecord takes the same lock again; Java monitors are reentrant, so this nested
            // synchronized call does not block.
            boolean hasRecord = hasRecord(name);
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db.isOpen()) {
                if (hasRecord) {
                    db.delete(PlayDbHelper.RECORDS_TABLE, "name=?", new String[]{name});
                }
                String sql = "insert into " + PlayDbHelper.RECORDS_TABLE + "(name) values (?)";
                db.execSQL(sql, new Object[]{name});
                db.close();
                return true;
            }
            return false;
        }
    }

    /**
     * Same move-to-front behaviour as addRecord, applied to the topic table.
     */
    public boolean addTopicRecord(String name) {
        synchronized (helper) {
            boolean hasRecord = hasTopicRecord(name);
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db.isOpen()) {
                if (hasRecord) {
                    db.delete(PlayDbHelper.TOPIC_RECORDS_TABLE, "name=?", new String[]{name});
                }
                String sql = "insert into " + PlayDbHelper.TOPIC_RECORDS_TABLE + "(name) values (?)";
                db.execSQL(sql, new Object[]{name});
                db.close();
                return true;
            }
            return false;
        }
    }

    /**
     * Inserts only when the name is not stored yet, so an existing entry keeps its old id and
     * position. Returns false both when the name exists and when the database is not open.
     */
    public boolean addRecordIfAbsent(String name) {
        synchronized (helper) {
            boolean hasRecord = hasRecord(name);
            SQLiteDatabase db = helper.getWritableDatabase();
            if (!hasRecord) {
                if (db.isOpen()) {
                    String sql = "insert into " + PlayDbHelper.RECORDS_TABLE + "(name) values (?)";
                    db.execSQL(sql, new Object[]{name});
                    db.close();
                    return true;
                }
                return false;
            }
            return false;
        }
    }

    /**
     * Matches the name exactly; finding the first row is enough to return true.
     */
    public boolean hasRecord(String name) {
        synchronized (helper) {
            SQLiteDatabase db = helper.getReadableDatabase();
            if (db.isOpen()) {
                Cursor cursor = db.query(PlayDbHelper.RECORDS_TABLE, new String[]{"name"}, "name=?", new String[]{name}, null, null, null);
                // The loop body runs at most once, because the first row returns straight away.
                while (cursor.moveToNext()) {
                    cursor.close();
                    return true;
                }
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }

            return false;
        }
    }


    public boolean hasTopicRecord(String name) {
        synchronized (helper) {
            SQLiteDatabase db = helper.getReadableDatabase();
            if (db.isOpen()) {
                Cursor cursor = db.query(PlayDbHelper.TOPIC_RECORDS_TABLE, new String[]{"name"}, "name=?", new String[]{name}, null, null, null);
                while (cursor.moveToNext()) {
                    cursor.close();
                    return true;
                }
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }

            return false;
        }
    }

    /**
     * Deletes every row of the records table and leaves the topic table untouched.
     */
    public void clearRecords() {
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db.isOpen()) {
                String sql = "delete from " + PlayDbHelper.RECORDS_TABLE;
                db.execSQL(sql);
                db.close();
            }
        }
    }

    public void clearTopicRecords() {
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db.isOpen()) {
                String sql = "delete from " + PlayDbHelper.TOPIC_RECORDS_TABLE;
                db.execSQL(sql);
                db.close();
            }
        }
    }

    /**
     * Returns up to ten names, highest id first, so the most recently added name leads. Returns
     * null rather than an empty list when the database is not open.
     */
    public List<String> getRecords() {
        List<String> list = new ArrayList<>();
        list.clear();
        synchronized (helper) {
            SQLiteDatabase db = helper.getReadableDatabase();
            if (db.isOpen()) {
                // Ordering by id descending with a limit of 10 gives recency order only because
                // the add methods re-insert names instead of updating them.
                Cursor cursor = db.query(PlayDbHelper.RECORDS_TABLE, null, null, null, null, null, "id desc", "10");
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    list.add(name);
                }
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            } else {
                list = null;
            }

        }
        return list;
    }

    /**
     * Topic-table twin of getRecords, with the same ten-row limit and the same null result when
     * the database is closed.
     */
    public List<String> getTopicRecords() {
        List<String> list = new ArrayList<>();
        list.clear();
        synchronized (helper) {
            SQLiteDatabase db = helper.getReadableDatabase();
            if (db.isOpen()) {
                Cursor cursor = db.query(PlayDbHelper.TOPIC_RECORDS_TABLE, null, null, null, null, null, "id desc", "10");
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    list.add(name);
                }
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            } else {
                list = null;
            }

        }
        return list;
    }

}
