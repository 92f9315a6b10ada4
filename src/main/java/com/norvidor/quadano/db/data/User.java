/*
 * Links a user id to a device mac as a row of userTable with a generated id.
 */
package com.norvidor.quadano.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/** Ties a signed-in user to a device they own. */
@DatabaseTable(tableName = "userTable")
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * There is no setter; OrmLite fills id by reflection on create and on query.
     */
    @DatabaseField(generatedId = true)
    private long id;
    /**
     * Neither column is unique, so a user may own many devices and the same pair can be stored
     * twice.
     */
    @DatabaseField
    private int user_id;
    @DatabaseField
    private String deviceMac;

    public long getId() { return id; }
    public int getUser_id() { return user_id; }
    public void setUser_id(int user_id) { this.user_id = user_id; }
    public String getDeviceMac() { return deviceMac; }
    public void setDeviceMac(String deviceMac) { this.deviceMac = deviceMac; }
}
