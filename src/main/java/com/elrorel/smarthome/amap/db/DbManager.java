/*
 * Stores and reads map search history in the "search_history" table through DbHelper. Each method
 * opens its own helper and database and closes both before returning. An entry holds a title,
 * latitude, longitude and snippet, all kept as strings. insertScanHistory adds one entry,
 * getAllScanHistory returns them in reverse read order as maps keyed by those column names, and
 * deleteAllHistory empties the table.
 */
package com.elrorel.smarthome.amap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DbManager {

    private static final String NAME_SEATCHHISTORY_TABLE = "search_history";

    public static void insertScanHistory(Context context, String poiName, String latitude, String longitude, String snippet) {
        ContentValues cv = new ContentValues();
        cv.put("title", poiName);
        cv.put("latitude", latitude);
        cv.put("longitude", longitude);
        cv.put("snippet", snippet);
        DbHelper helper = new DbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // replace inserts the row, or, if it conflicts with a unique constraint on the table,
        // replaces the conflicting row instead of failing.
        db.replace(NAME_SEATCHHISTORY_TABLE, null, cv);
        db.close();
        helper.close();
    }

    public static ArrayList<HashMap<String, String>> getAllScanHistory(Context context) {
        DbHelper helper = new DbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The read runs in a transaction that is marked successful only once the loop and the
        // reversal finish; endTransaction in finally ends it either way.
        db.beginTransaction();
        String[] columns = new String[]{"title", "latitude", "longitude", "snippet"};
        ArrayList<HashMap<String, String>> adds = new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
        Cursor cursor = null;
        try {
            cursor = db.query(NAME_SEATCHHISTORY_TABLE, columns, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                    String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                    String snippet = cursor.getString(cursor.getColumnIndex("snippet"));
                    // A row is dropped only when all four fields are null or empty; a row with
                    // just a title is kept, with its other fields as read.
                    if (TextUtils.isEmpty(title)
                            && TextUtils.isEmpty(latitude)
                            && TextUtils.isEmpty(longitude)
                            && TextUtils.isEmpty(snippet)) {
                        // skip rows that carry no data
                    } else {
                        map.put("title", title);
                        map.put("latitude", latitude);
                        map.put("longitude", longitude);
                        map.put("snippet", snippet);
                        adds.add(map);
                    }
                }
            }
            if (adds.size() > 0) {
                int size = adds.size();
                mylist.clear();
                // newest entries first
                for (int i = (size - 1); i >= 0; i--) {
                    mylist.add(adds.get(i));
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            helper.close();
        }
        return mylist;
    }

    public static void deleteAllHistory(Context context) {
        DbHelper helper = new DbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes every row but keeps the table itself.
        String sqlTruncate = "delete from " + NAME_SEATCHHISTORY_TABLE;
        db.execSQL(sqlTruncate);
        db.close();
        helper.close();
    }
}
