/*
 * Stores and queries managed devices in the table opened by DatabaseHelper, with a String id.
 * deleteDevice passes deviceMac as that id. getInstace builds one shared instance on its first
 * call. The queries split rows by deviceType and subDevice, with type 20132 handled apart.
 * createOrUpdate stores a device whose subDevice is greater than zero under mac:subDevice, so
 * several sub-devices of one unit become separate rows.
 */
package com.norvidor.quadano.db.data.dao;

import android.content.Context;

import com.norvidor.quadano.db.data.DatabaseHelper;
import com.norvidor.quadano.db.data.ManageDevice;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class ManageDeviceDao extends BaseDaoImpl<ManageDevice, String> {
    /**
     * getInstace fills this once. If construction throws, it stays null and the next call tries
     * again.
     */
    public static ManageDeviceDao mInstance = null;
    /**
     * The context is used only until the first successful construction. Null is returned while
     * construction keeps failing.
     */
    public static ManageDeviceDao getInstace(Context context){
        if(mInstance == null){
            try {
                mInstance = new ManageDeviceDao(OpenHelperManager.getHelper(context, DatabaseHelper.class));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return mInstance;
    }

    public ManageDeviceDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), ManageDevice.class);
    }

    public ManageDeviceDao(ConnectionSource connectionSource, Class<ManageDevice> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<ManageDevice> queryAllDevices() throws SQLException {
        QueryBuilder<ManageDevice, String> queryBuilder = queryBuilder();
        // Every row, sorted ascending on the order column.
        queryBuilder.orderBy("order", true);

        PreparedQuery<ManageDevice> query = queryBuilder.prepare();
        return query(query);
    }

    public List<ManageDevice> getDeviceList(int deviceType) throws SQLException {
        QueryBuilder<ManageDevice, String> queryBuilder = queryBuilder();
        Where<ManageDevice, String> where = queryBuilder.where();
        where.eq("deviceType", deviceType);
        PreparedQuery<ManageDevice> query = queryBuilder.prepare();
        return query(query);
    }

    public List<ManageDevice> getDeviceList() throws SQLException {
        QueryBuilder<ManageDevice, String> queryBuilder = queryBuilder();
        // Keeps every row except those with both subDevice 0 and type 20132. A type-20132 row with
        // subDevice 0 is excluded. The same type with subDevice 2, or any other type with
        // subDevice 0, is kept.
        Where<ManageDevice, String> where = queryBuilder.where();
        where.ne("subDevice", 0).or().ne("deviceType", 20132);
        PreparedQuery<ManageDevice> query = queryBuilder.prepare();
        return query(query);
    }

    public List<ManageDevice> getDevice() throws SQLException {
        // Returns the top-level rows, those with subDevice 0, of any device type.
        QueryBuilder<ManageDevice, String> queryBuilder = queryBuilder();
        Where<ManageDevice, String> where = queryBuilder.where();
        where.eq("subDevice", 0);
        PreparedQuery<ManageDevice> query = queryBuilder.prepare();
        return query(query);
    }
    //一拖N
    public List<ManageDevice> getMultiDevice() throws SQLException {
        // Exactly the rows that getDeviceList() without arguments leaves out: type 20132 together
        // with subDevice 0.
        QueryBuilder<ManageDevice, String> queryBuilder = queryBuilder();
        Where<ManageDevice, String> where = queryBuilder.where();
        where.eq("deviceType", 20132).and().eq("subDevice", 0);
        PreparedQuery<ManageDevice> query = queryBuilder.prepare();
        return query(query);
    }

    /**
     * Returns the first matching row, or null when there is none. A sub-device saved as mac:n is
     * not found by its bare mac.
     */
    public ManageDevice getDeviceByMac(String deviceMac) throws SQLException {
        QueryBuilder<ManageDevice, String> queryBuilder = queryBuilder();
        Where<ManageDevice, String> where = queryBuilder.where();
        where.eq("deviceMac", deviceMac);
        PreparedQuery<ManageDevice> query = queryBuilder.prepare();
        List<ManageDevice> deviceArray = query(query);
        if(deviceArray.isEmpty()){
            return null;
        }else{
            return deviceArray.get(0);
        }
    }

    public void deleteDevice(final ManageDevice manageDevice) throws SQLException {
        // deleteById receives deviceMac, so a sub-device row is removed only when its stored mac:n
        // value is passed in.
        TransactionManager.callInTransaction(connectionSource,
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                            deleteById(manageDevice.getDeviceMac());
                        return null;
                    }
                });
    }

    public void clearTable() throws SQLException	{
        TransactionManager.callInTransaction(connectionSource,
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // All rows are loaded before any is deleted, so the loop runs over a fixed
                        // list. Each delete goes through deleteDevice inside this outer
                        // transaction.
                        for (ManageDevice manageDevice : ManageDeviceDao.this.queryForAll()) {
                            deleteDevice(manageDevice);
                        }
                        return null;
                    }
                });
    }

    @Override
    public Dao.CreateOrUpdateStatus createOrUpdate(ManageDevice manageDevice) throws SQLException {
        // The suffix is set on the object returned by clone(), not on the argument. A device with
        // mac X and subDevice 2 is saved under X:2, while subDevice 0 or less keeps X.
        ManageDevice manageDevice2 = manageDevice.clone();
        if (manageDevice.getSubDevice() > 0) {
            manageDevice2.setDeviceMac(manageDevice.getDeviceMac() + ":" + manageDevice.getSubDevice());
        }
        return super.createOrUpdate(manageDevice2);
    }
}
