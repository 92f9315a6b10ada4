/*
 * Queries and deletes user rows in the table opened by DatabaseHelper, keyed by a Long id. Each
 * user carries a user_id column and is tied to a device through deviceMac. No instance is cached
 * here, so each caller builds one from a DatabaseHelper or a ConnectionSource.
 */
package com.norvidor.quadano.db.data.dao;

import com.norvidor.quadano.db.data.DatabaseHelper;
import com.norvidor.quadano.db.data.User;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class UserDao extends BaseDaoImpl<User, Long> {

    public UserDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), User.class);
    }

    public UserDao(ConnectionSource connectionSource, Class<User> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<User> getUserListByUserId(int userId) throws SQLException {
        // Returns every row with this user_id across all devices, or an empty list when there is
        // none.
        QueryBuilder<User, Long> queryBuilder = queryBuilder();
        Where<User,Long> where = queryBuilder.where();
        where.eq("user_id",userId);
        PreparedQuery<User> query = queryBuilder.prepare();
        List<User> userList  = query(query);
        return userList;
    }


    public User getUserByMacAndUserId(String deviceMac,int userId) throws SQLException {
        // Both deviceMac and user_id must match. The first row found is returned, or null when
        // nothing matches.
        QueryBuilder<User, Long> queryBuilder = queryBuilder();
        Where<User,Long> where = queryBuilder.where();
        where.eq("deviceMac",deviceMac);
        where.and();
        where.eq("user_id",userId);
        PreparedQuery<User> query = queryBuilder.prepare();
        List<User> userList  = query(query);
        if(userList.isEmpty()){
            return  null;
        }else{
            return userList.get(0);
        }
    }

    public void deleteUserByMac(String deviceMac) throws SQLException {
        // Removes every user row of this device, whatever its user_id. The affected-row count from
        // delete is not returned.
        DeleteBuilder<User,Long> deleteBuilder = deleteBuilder();
        Where<User,Long> where = deleteBuilder.where();
        where.eq("deviceMac",deviceMac);
        PreparedDelete<User> query = deleteBuilder.prepare();
        delete(query);
    }
}
