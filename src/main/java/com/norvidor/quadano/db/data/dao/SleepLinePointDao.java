/*
 * Reads and deletes sleep curve points in the table opened by DatabaseHelper. Points are linked to
 * a curve by sleepLineId and split by mode. getInstance caches one shared instance. Reads return
 * one mode's points of a curve in ascending order. Deletes remove either every point of a curve or
 * only one mode's points.
 */
package com.norvidor.quadano.db.data.dao;

import android.content.Context;

import com.norvidor.quadano.db.data.DatabaseHelper;
import com.norvidor.quadano.db.data.SleepLinePoint;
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

public class SleepLinePointDao extends BaseDaoImpl<SleepLinePoint, Long> {
    /**
     * getInstance fills this once. It is retried on later calls if construction throws and leaves
     * it null.
     */
    public static SleepLinePointDao mInstance = null;

    public static SleepLinePointDao getInstance(Context context){
        if(mInstance == null){
            try {
                mInstance = new SleepLinePointDao(OpenHelperManager.getHelper(context, DatabaseHelper.class));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return mInstance;
    }

    public SleepLinePointDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), SleepLinePoint.class);
    }

    public SleepLinePointDao(ConnectionSource connectionSource, Class<SleepLinePoint> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 根据睡眠曲线Id 和 模式查询睡眠点列表
     * @param sleepLineId 睡眠曲线id
     * @param mode 模式
     * @throws SQLException
     */
    public  List<SleepLinePoint>  getSleepLinePointListBySleepLineIdAndMode(long sleepLineId , int mode) throws SQLException {
        // Both the curve id and the mode must match. Sorting on order returns stored order values
        // 2, 0, 1 as 0, 1, 2.
        QueryBuilder<SleepLinePoint, Long> queryBuilder = queryBuilder();
        Where<SleepLinePoint,Long> where = queryBuilder.where();
        where.eq("sleepLineId",sleepLineId).and().eq("mode",mode);
        queryBuilder.orderBy("order", true);
        PreparedQuery<SleepLinePoint> query = queryBuilder.prepare();
        List<SleepLinePoint> sleepLinePointList = query(query);
        return sleepLinePointList;
    }

    /**
     * 根据睡眠曲线id 删除点
     * @param sleepLineId 睡眠曲线ID
     * @throws SQLException
     */
    public void deleteSleepLinePointBySleepLineId(long sleepLineId) throws SQLException {
        // Removes this curve's points in every mode. Deleting curve rows through SleepLineDao does
        // not touch this table, so this call is what clears a curve's points.
        DeleteBuilder<SleepLinePoint,Long> deleteBuilder = deleteBuilder();
        Where<SleepLinePoint,Long> where = deleteBuilder.where();
        where.eq("sleepLineId",sleepLineId);
        PreparedDelete<SleepLinePoint> query =  deleteBuilder.prepare();
        delete(query);
    }

    public void deleteSleepLinePointBySleepLineIdAndMode(long sleepLineId,int mode) throws SQLException {
        // Narrower than deleteSleepLinePointBySleepLineId: points of the same curve in other modes
        // stay in the table.
        DeleteBuilder<SleepLinePoint,Long> deleteBuilder = deleteBuilder();
        Where<SleepLinePoint,Long> where = deleteBuilder.where();
        where.eq("sleepLineId",sleepLineId).and().eq("mode",mode);
        PreparedDelete<SleepLinePoint> query =  deleteBuilder.prepare();
        delete(query);
    }
}
