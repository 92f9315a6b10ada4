/*
 * Stores and reads home page resource rows in the home_page table through one shared writable
 * database. getInstance creates a single repository from the application context the first time it
 * is called. The writable database handle is opened in the constructor and reused by every insert,
 * query and delete. Queries turn rows into HomePageBean objects; the bulk query then tags them by
 * position from HomePageConstant.names.
 */
package com.elrorel.smarthome.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormelor.AuxApp;
import com.elrorel.constant.HomePageConstant;

import java.util.ArrayList;
import java.util.List;

public class HomePageRepository {
    private static HomePageRepository instance;
    private SQLiteDatabase db;

    /**
     * Double-checked locking means that, through this path, the helper and database are opened
     * only on the first call.
     */
    public static HomePageRepository getInstance() {
        if (instance == null) {
            synchronized (HomePageRepository.class) {
                if (instance == null) {
                    instance = new HomePageRepository(AuxApp.getApp());
                }
            }
        }
        return instance;
    }

    /**
     * Opening the writable database here creates or upgrades the schema immediately, so
     * construction does disk work.
     */
    public HomePageRepository(Context context) {
        HomePageDBHelper familyDBHelper = new HomePageDBHelper(context);
        this.db = familyDBHelper.getWritableDatabase();
    }

    /**
     * Stores one row per url, each with resource 1; an empty list inserts nothing.
     */
    public void insertData(String user, List<String> urls) {
        for (String url : urls) {
            ContentValues values = new ContentValues();
            values.put("user", user);
            values.put("resource", 1);
            values.put("url", url);
            this.db.insert("home_page", null, values);
            values.clear();
        }
    }

    /**
     * Leaves resource unset, so it is stored as NULL, and returns the new row id, or -1 when
     * SQLiteDatabase.insert fails.
     */
    public long insertData(String user, String url) {
        ContentValues values = new ContentValues();
        values.put("user", user);
        values.put("url", url);
        long flag = this.db.insert("home_page", null, values);
        values.clear();
        return flag;
    }

    /**
     * 查询数据
     */
    public List<HomePageBean> queryData() {
        List<HomePageBean> homePageBeans = new ArrayList<>();
        // 第一个参数String：表名
        // 第二个参数String[]:要查询的列名
        // 第三个参数String：查询条件
        // 第四个参数String[]：查询条件的参数
        // 第五个参数String:对查询的结果进行分组
        // 第六个参数String:对分组的结果进行限制
        // 第七个参数String:对查询的结果进行排序
        Cursor cursor = this.db.query("home_page",null,
                "user = ?",new String[] {"user"},
                null,null,null);
        // moveToFirst is false for an empty result, so no rows give an empty list.
        if (cursor.moveToFirst()){
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int resource = cursor.getInt(cursor.getColumnIndex("resource"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                HomePageBean homePageBean = new HomePageBean(id,resource,url,false,false);
                homePageBeans.add(homePageBean);
            }while (cursor.moveToNext());
        }
        cursor.close();
        for (int i = 0; i < homePageBeans.size(); i++) {
            // Tags are applied only when names has at least as many entries as there are rows.
            // With 3 rows and 5 names, the rows get names[0] to names[2]; with 6 rows and 5 names,
            // no row gets a tag.
            if(HomePageConstant.names.length >= homePageBeans.size())
                homePageBeans.get(i).setTag(HomePageConstant.names[i]);
        }
        return homePageBeans;
    }

    /**
     * 查询数据
     */
    public HomePageBean queryDataById(int id) {
        List<HomePageBean> homePageBeans = new ArrayList<>();
        // 第一个参数String：表名
        // 第二个参数String[]:要查询的列名
        // 第三个参数String：查询条件
        // 第四个参数String[]：查询条件的参数
        // 第五个参数String:对查询的结果进行分组
        // 第六个参数String:对分组的结果进行限制
        // 第七个参数String:对查询的结果进行排序
        Cursor cursor = this.db.query("home_page",null,
                "id = ?",new String[] {String.valueOf(id)},
                null,null,null);
        if (cursor.moveToFirst()){
            do {
                int temp_id = cursor.getInt(cursor.getColumnIndex("id"));
                int resource = cursor.getInt(cursor.getColumnIndex("resource"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                HomePageBean homePageBean = new HomePageBean(temp_id,resource,url,false,false);
                homePageBeans.add(homePageBean);
            }while (cursor.moveToNext());
        }
        cursor.close();
        // id is the primary key, so at most one row matches; null is returned when none does.
        if (homePageBeans.size() > 0) {
            return homePageBeans.get(0);
        }
        return null;
    }

    public int deleteRecord(int id){
        // Returns the number of deleted rows, 0 when the id is absent.
        return db.delete("home_page","id = ?",new String[]{String.valueOf(id)});
    }

    /**
     * 删除url为空的老版本资源记录
     */
    public int deleteOldResourceRecord(){
        // Removes rows whose url is NULL, such as those stored by a url insert given a null url.
        return db.delete("home_page","url is null",null);
    }

    /**
     * 删除所有
     */
    public int deleteAllRecord(){
        // A null where clause deletes every row and returns how many were removed.
        return db.delete("home_page",null,null);
    }
}
