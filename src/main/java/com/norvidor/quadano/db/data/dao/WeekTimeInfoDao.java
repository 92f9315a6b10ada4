/*
 * Reads and deletes rows of the WeekTimeInfo table through ORMLite. Each method builds a WHERE on
 * the inherited query or delete builder, prepares it, and runs it through the inherited query or
 * delete call. Rows can be matched by device MAC, by weekday, or by weekday together with the
 * stored on or off hour and minute. Column names are passed as strings, so they must match the
 * columns of the WeekTimeInfo mapping. The DAO keeps no state of its own beyond the base class, so
 * the methods can be called in any order.
 */
package com.norvidor.quadano.db.data.dao;

import com.norvidor.quadano.db.data.DatabaseHelper;
import com.norvidor.quadano.db.data.WeekTimeInfo;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/** 
 * @Description: 每周定时表dao
 */

public class WeekTimeInfoDao extends BaseDaoImpl<WeekTimeInfo, Long>{

    /**
     * <p>
     * 根据DatabaseHelper构造
     * </p>
     */
    public WeekTimeInfoDao(DatabaseHelper helper) throws SQLException {
        // Binds the DAO to WeekTimeInfo with a Long id, the id type that callers such as
        // queryForId must pass, on the helper's connection source.
        super(helper.getConnectionSource(), WeekTimeInfo.class);
    }

    /**
     * <p>
     * 有参构造
     * </p>
     * @param connectionSource connectionSource
     * @param dataClass dataClass
     * @throws SQLException SQLException
     */
    public WeekTimeInfoDao(ConnectionSource connectionSource, Class<WeekTimeInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * @Description: 根据MAC获取定时列表
     * @param mac
     * @return
     * @throws SQLException 
     */
    public List<WeekTimeInfo> getWeekTimeListByMac(String mac) throws SQLException{
        // 查询语句
        QueryBuilder<WeekTimeInfo, Long> queryBuilder = queryBuilder();
        Where<WeekTimeInfo, Long> where = queryBuilder.where();
        where.eq("mac", mac);
        // prepare() turns the built WHERE into a statement; query returns every matching row, or
        // an empty list when the MAC has no schedules.
        return query(queryBuilder.prepare());
    }
    
    /**
     * @Description: 根据MAC删除定时
     * @param mac
     * @throws SQLException 
     */
    public void deleteWeekTimeByMac(String mac) throws SQLException{
        DeleteBuilder<WeekTimeInfo, Long> deleteBuilder = deleteBuilder();
        // Removes every row for the MAC in one statement, on whatever weekday it falls; the
        // deleted-row count that delete returns is dropped.
        deleteBuilder.where().eq("mac", mac);
        delete(deleteBuilder.prepare());
    }
    
    /**
     * @Description: 根据周几获取定时列表
     * @param weekDay
     * @return
     * @throws SQLException
     */
    public List<WeekTimeInfo> getWeekTimeListByWeekDay(int weekDay) throws SQLException {
        // 查询语句
        QueryBuilder<WeekTimeInfo, Long> queryBuilder = queryBuilder();
        Where<WeekTimeInfo, Long> where = queryBuilder.where();
        where.eq("weekDay", weekDay);
        return query(queryBuilder.prepare());
    }
    
    /**
     * @Description: 根据周几和MAC获取定时列表
     * @param weekDay
     * @param mac
     * @return
     * @throws SQLException
     */
    public List<WeekTimeInfo> getWeekTimeListByWeekDayAndMac(int weekDay, String mac) throws SQLException {
        // 查询语句
        QueryBuilder<WeekTimeInfo, Long> queryBuilder = queryBuilder();
        Where<WeekTimeInfo, Long> where = queryBuilder.where();
        where.eq("weekDay", weekDay);
        where.and();
        where.eq("mac", mac);
        return query(queryBuilder.prepare());
    }
    
    /**
     * @Description: 根据开机时间获取定时
     * @param weekDay
     * @return
     * @throws SQLException
     */
    public List<WeekTimeInfo> getWeekTimeListByOnTimeWeekDay(int weekDay, int hour, int min) throws SQLException {
        // 查询语句
        QueryBuilder<WeekTimeInfo, Long> queryBuilder = queryBuilder();
        Where<WeekTimeInfo, Long> where = queryBuilder.where();
        where.eq("weekDay", weekDay);
        where.and();
        where.eq("onHour", hour);
        where.and();
        where.eq("onMin", min);
        return query(queryBuilder.prepare());
    }
    
    /**
     * Finds schedules that switch off at the given weekday, hour and minute. The two ne clauses
     * require the on-hour and the on-minute each to differ from the arguments, so with onHour 8
     * and onMin 30 a row that switches on at 8:15 is left out because its hour matches.
     */
    public List<WeekTimeInfo> getWeekTimeListByOffTimeWeekDay(int weekDay, int offHour , int offMin , int onHour , int onMin) throws SQLException {
        // 查询语句
        QueryBuilder<WeekTimeInfo, Long> queryBuilder = queryBuilder();
        Where<WeekTimeInfo, Long> where = queryBuilder.where();
        where.eq("weekDay", weekDay);
        where.and();
        where.eq("offHour", offHour);
        where.and();
        where.eq("offMin", offMin);
        where.and();
        where.ne("onHour", onHour);
        where.and();
        where.ne("onMin", onMin);
        return query(queryBuilder.prepare());
    }
}
