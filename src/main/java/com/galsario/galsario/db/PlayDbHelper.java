/*
 * Sets up the local SQLite database with two name tables, records and topic_records, each keyed by
 * an autoincrement id. getInstance caches one helper for callers to share. onCreate builds both
 * tables on a fresh install, while onUpgrade adds only the topic table when moving from schema
 * version 1 to 2.
 */
package com.galsario.galsario.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlayDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "play.db";
    /**
     * Raising this number makes SQLite call onUpgrade on existing installs; version 2 is the step
     * where onUpgrade adds the topic table.
     */
    private static final int DB_VERSION = 2;
    public static final String RECORDS_TABLE = "records";
    public static final String TOPIC_RECORDS_TABLE = "topic_records";
    private static PlayDbHelper instance = null;

    public static PlayDbHelper getInstance(Context context) {

        if (instance == null) {
            synchronized (PlayDbHelper.class) {
                instance = new PlayDbHelper(context);
            }
        }

        return instance;
    }

    public PlayDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "+ RECORDS_TABLE +" (id INTEGER PRIMARY KEY AUTOINCREMENT,name varchar(20))");
        createTopicTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only the 1 to 2 step is handled, so any other version pair leaves the schema as it was.
        if (oldVersion == 1 && newVersion == 2) {
            createTopicTable(db);
        }
    }

    /**
     * Shared by onCreate and onUpgrade so both paths give the topic table the same columns.
     */
    private void createTopicTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TOPIC_RECORDS_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,name varchar(20))");
    }

}
