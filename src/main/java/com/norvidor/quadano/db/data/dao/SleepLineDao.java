/*
 * Queries and deletes sleep curves in the table opened by DatabaseHelper, keyed by a Long id and
 * tied to a device through the mac column. getInstance caches one shared instance. Single-row
 * lookups take the first element of a list query and return null when nothing matches. List
 * lookups return a possibly empty list. Curve points live in a separate table linked by
 * sleepLineId, and deleteSleepLineByMac leaves those rows in place.
 */
package com.norvidor.quadano.db.data.dao;

import android.content.Context;

import com.norvidor.quadano.db.data.DatabaseHelper;
import com.norvidor.quadano.db.data.SleepLine;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class SleepLineDao extends BaseDaoImpl<SleepLine, Long> {
    /**
     * getInstance fills this once. It stays null, and is retried on the next call, if construction
     * throws.
     */
    public static SleepLineDao mInstance = null;

    public static SleepLineDao getInstance(Context context){
        if(mInstance == null){
            try {
                mInstance = new SleepLineDao(OpenHelperManager.getHelper(context, DatabaseHelper.class));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return mInstance;
    }

    public SleepLineDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), SleepLine.class);
    }

    public SleepLineDao(ConnectionSource connectionSource, Class<SleepLine> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }


    /**
     * Filters on the id column and returns the first row found, or null.
     */
    public SleepLine getSleepLineListById(long id) throws SQLException {
        QueryBuilder<SleepLine, Long> queryBuilder = queryBuilder();
        Where<SleepLine,Long> where = queryBuilder.where();
        where.eq("id",id);
        PreparedQuery<SleepLine> query = queryBuilder.prepare();
        List<SleepLine> sleepLineList  = query(query);
        if(sleepLineList.isEmpty()){
            return  null;
        }else{
            return sleepLineList.get(0);
        }
    }

    /**
     * Both conditions must hold. No order is set, so when several rows of this mac share the flag,
     * which one comes back first depends on the database.
     */
    public SleepLine getSleepLineListByIsSelectedAndMac(boolean isSelected, String mac) throws SQLException {
        QueryBuilder<SleepLine, Long> queryBuilder = queryBuilder();
        Where<SleepLine,Long> where = queryBuilder.where();
        where.eq("isSelected",isSelected);
        where.and();
        where.eq("mac",mac);
        PreparedQuery<SleepLine> query = queryBuilder.prepare();
        List<SleepLine> sleepLineList  = query(query);
        if(sleepLineList.isEmpty()){
            return  null;
        }else{
            return sleepLineList.get(0);
        }
    }

    /**
     * 查询挂机睡眠曲线列表
     * @param type 睡眠曲线类型
     * @param mac 睡眠曲线对应的设备的mac
     * @throws SQLException
     */
    public List<SleepLine> getHangSleepLineListByTypeAndMac(int type,String mac) throws SQLException {
        // An empty list means the device has no curve of this type.
        QueryBuilder<SleepLine, Long> queryBuilder = queryBuilder();
        Where<SleepLine,Long> where = queryBuilder.where();
        where.eq("type",type);
        where.and();
        where.eq("mac",mac);
        PreparedQuery<SleepLine> query = queryBuilder.prepare();
        List<SleepLine> sleepLineList  = query(query);
        return sleepLineList;

    }


    /**
     * 查询柜机睡眠曲线列表
     * @param type 睡眠曲线类型
     * @param mac 睡眠曲线对应的设备的mac
     * @throws SQLException
     */
    public List<SleepLine> getCabinetSleepLineListByTypeAndMac(int type,String mac) throws SQLException {
        // Runs exactly the same query as getHangSleepLineListByTypeAndMac, so any difference
        // between the two comes only from the type value passed in.
        QueryBuilder<SleepLine, Long> queryBuilder = queryBuilder();
        Where<SleepLine,Long> where = queryBuilder.where();
        where.eq("type",type);
        where.and();
        where.eq("mac",mac);
        PreparedQuery<SleepLine> query = queryBuilder.prepare();
        List<SleepLine> sleepLineList  = query(query);
        return sleepLineList;

    }


    /**
     * 查询睡眠曲线列表
     * @throws SQLException
     */
    public List<SleepLine> getSleepLineListByMac(String mac) throws SQLException {
        QueryBuilder<SleepLine, Long> queryBuilder = queryBuilder();
        // Sorted ascending by id, so ids 12, 3 and 7 come back as 3, 7, 12.
        queryBuilder.orderBy("id", true);
        Where<SleepLine,Long> where = queryBuilder.where();
        where.eq("mac",mac);
        PreparedQuery<SleepLine> query = queryBuilder.prepare();
        List<SleepLine> sleepLineList  = query(query);
        return sleepLineList;

    }

    /**
     * 根据mac地址删除一个睡眠曲线数据
     * @param mac 需要删除得睡眠曲线的mac地址
     * @throws SQLException
     */
    public void deleteSleepLineByMac(String mac) throws SQLException {
        // Removes every curve row of this mac in one DELETE. The affected-row count from delete is
        // not returned, so the caller cannot tell whether anything matched.
        DeleteBuilder<SleepLine,Long> deleteBuilder = deleteBuilder();
        Where<SleepLine,Long> where = deleteBuilder.where();
        where.eq("mac",mac);
        PreparedDelete<SleepLine> query = deleteBuilder.prepare();
        delete(query);
    }

    public SleepLine getSleepLineByMac(String mac) throws SQLException {
        // Same filter and order as getSleepLineListByMac, but returns only the lowest-id curve, or
        // null when the device has none.
        QueryBuilder<SleepLine, Long> queryBuilder = queryBuilder();
        queryBuilder.orderBy("id", true);
        Where<SleepLine,Long> where = queryBuilder.where();
        where.eq("mac",mac);
        PreparedQuery<SleepLine> query = queryBuilder.prepare();
        List<SleepLine> sleepLineList  = query(query);
        if(sleepLineList.isEmpty()){
            return  null;
        }else{
            return sleepLineList.get(0);
        }
    }
}
