/*
 * Keeps the address switcher's URLs in a local SQLite table behind one lazily built repository.
 * Callers add, list, rewrite and delete rows by their autoincrement id, which queryData returns
 * inside each AddressBean so later calls can name the row. The select flag is never stored, so
 * beans from queryData always come back unselected.
 */
package com.elrorel.address.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dormelor.AuxApp;

import java.util.ArrayList;
import java.util.List;

/** The saved server addresses (table "address": id, url) in the app's database "address.db". */
public class AddressRepository {
    private static final String TABLE = "address";
    private static AddressRepository instance;

    private final SQLiteOpenHelper helper;

    private AddressRepository(Context context) {
        // Version 1 of the schema; onCreate runs only when the database file does not exist yet.
        helper = new SQLiteOpenHelper(context, "address.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Built on the first call with the application object from AuxApp, so it outlives any
     * activity; synchronized so two threads can't build two helpers.
     */
    public static synchronized AddressRepository getInstance() {
        if (instance == null) {
            instance = new AddressRepository(AuxApp.getApp());
        }
        return instance;
    }

    /** Adds an address; returns its row id. */
    public long insertData(String url) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        // SQLiteDatabase.insert returns -1 when the row could not be added.
        return helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /** All saved addresses, oldest first. */
    public List<AddressBean> queryData() {
        List<AddressBean> list = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"id", "url"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                // Column 0 is id and 1 is url, following the order of the projection.
                list.add(new AddressBean(cursor.getInt(0), cursor.getString(1)));
            }
        }
        return list;
    }

    public void updateData(int id, String url) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        helper.getWritableDatabase().update(TABLE, values, "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteRecord(int id) {
        helper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }
}
