/*
 * Stores one sleep line of a device as an OrmLite row of sleepLineTable, handled through
 * SleepLineDao, with an id that the database generates.
 */
package com.norvidor.quadano.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norvidor.quadano.db.data.dao.SleepLineDao;

import java.io.Serializable;

/** A named sleep line of a device (its points are SleepLinePoint rows with its id). */
@DatabaseTable(tableName = "sleepLineTable", daoClass = SleepLineDao.class)
public class SleepLine implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 until the row is created, when OrmLite writes the new key back into this field, so
     * points can refer to a line only after it has been saved.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String name;
    /**
     * A plain column, not a foreign key, so deleting a device does not delete its lines.
     */
    @DatabaseField
    private String mac;
    @DatabaseField
    private int type;
    /**
     * The column is isSelected while the field is selected, so raw queries on this flag must use
     * the name isSelected.
     */
    @DatabaseField(columnName = "isSelected")
    private boolean selected;
    @DatabaseField
    private boolean used;
    /** elapsedRealtime when the sleep mode was opened with this line. */
    @DatabaseField
    private long openSleepModeTime;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isUsed() { return used; }
    public void setUsed(boolean used) { this.used = used; }
    public long getOpenSleepModeTime() { return openSleepModeTime; }
    public void setOpenSleepModeTime(long openSleepModeTime) { this.openSleepModeTime = openSleepModeTime; }
}
