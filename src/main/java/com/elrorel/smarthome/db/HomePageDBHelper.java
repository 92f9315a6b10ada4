/*
 * Creates and versions the local SQLite file that holds home page resource rows and a search
 * history table. A fresh install creates both tables. An upgrade to version 2 only creates
 * home_page, if it does not already exist.
 */
package com.elrorel.smarthome.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import zz.base.lib.log.Finelog;

public class HomePageDBHelper extends SQLiteOpenHelper {


    public HomePageDBHelper(Context context) {
        // Version 2 is the schema version; opening a file stored at a lower version runs
        // onUpgrade.
        super(context, "aux_app.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is assigned automatically, so inserts supply only user, resource and url.
        String sql = "CREATE TABLE if not exists home_page ( id integer primary key autoincrement, user text, resource integer, url text)";
        db.execSQL(sql);

        //创建搜索历史表
        String sql1 = "CREATE TABLE if not exists search_history ( title varchar(60) PRIMARY KEY , " +
                "latitude varchar(40), longitude varchar(40), snippet varchar(200))";
        db.execSQL(sql1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Finelog.d("oldVersion：" + oldVersion + "，newVersion：" + newVersion);
        // Only a target version of 2 is handled, and "if not exists" makes the create a no-op when
        // home_page is already there.
        if (oldVersion < newVersion) {
            switch (newVersion) {
                case 2:
                    String familySql = "CREATE TABLE if not exists home_page ( id integer primary key autoincrement, user text, resource integer, url text)";
                    db.execSQL(familySql);
            }
        }
    }
}
