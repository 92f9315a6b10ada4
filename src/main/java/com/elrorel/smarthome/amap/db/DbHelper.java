package com.elrorel.smarthome.amap.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the map search history (table search_history, read and written by DbManager).
 * A place is kept once by its title: searching it again replaces the row and moves it to the end.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "amap_search.db";
    private static final int VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " title TEXT UNIQUE, latitude TEXT, longitude TEXT, snippet TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
