/*
 * Maps one row of sleepLinePointTable, a single point of a sleep curve, which ORMLite serves
 * through SleepLinePointDao. A point links to its curve only through the plain sleepLineId column.
 * SleepLinePointDao filters on that column together with mode and sorts by order.
 */
package com.norvidor.quadano.db.data;

import com.norvidor.quadano.db.data.dao.SleepLinePointDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "sleepLinePointTable",daoClass = SleepLinePointDao.class)
public class SleepLinePoint implements  Serializable{

    private static final long serialVersionUID = 4333245162757063230L;

    /**
     * The database assigns this on insert; a new object keeps 0 until it is created.
     */
    @DatabaseField(generatedId = true)
    private long  id;

    /**
     * Holds the id of the owning SleepLine. No foreign key is declared, so removing a curve row
     * leaves its points unless they are deleted separately.
     */
    @DatabaseField
    private long sleepLineId;

    @DatabaseField
    private int temp;

    /**
     * Groups a curve's points; the DAO reads and deletes points per sleepLineId and mode pair.
     */
    @DatabaseField
    private int mode;

    /**
     * Position of the point within its curve; the DAO returns points sorted ascending on this
     * column.
     */
    @DatabaseField
    private int order;

    @DatabaseField
    private boolean voice;

    @DatabaseField
    private int windSpeed;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSleepLineId() {
        return sleepLineId;
    }

    public void setSleepLineId(long sleepLineId) {
        this.sleepLineId = sleepLineId;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }
}
