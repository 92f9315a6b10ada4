/*
 * Holds one managed device as an OrmLite row of manageDeviceTable, read and written through
 * ManageDeviceDao, together with fields that have no @DatabaseField and so are never columns. The
 * stored fields cover identity, pairing, cloud ids, location and ordering. The other fields are
 * filled at run time from device replies and cloud answers, and they start out null after a query.
 */
package com.norvidor.quadano.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norvidor.blauxparse.AcInfo;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLDataPassthroughPeriodTaskInfo;
import com.norvidor.blauxparse.SleepInfo;
import com.norvidor.quadano.common.Constants;
import com.norvidor.quadano.data.TokenResult;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;
import com.norvidor.quadano.net.data.WeatherInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A device the legacy app manages, stored by its mac (a sub-device as "mac:subDevice"), with the
 * last states read from it, which are not stored.
 */
@DatabaseTable(tableName = "manageDeviceTable", daoClass = ManageDeviceDao.class)
public class ManageDevice implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key, so each stored device needs a distinct value; a sub-device uses the
     * "mac:subDevice" form to stay apart from its parent.
     */
    @DatabaseField(id = true)
    private String deviceMac;
    @DatabaseField
    private String deviceName;
    @DatabaseField
    private short deviceType;
    @DatabaseField
    private int subDevice;
    @DatabaseField
    private int terminalId;
    @DatabaseField
    private int deviceLock;
    @DatabaseField
    private int devicePassword;
    /**
     * Stored as a BLOB; the getter and setter hand out this same array, not a copy.
     */
    @DatabaseField(dataType = com.j256.ormlite.field.DataType.BYTE_ARRAY)
    private byte[] publicKey;
    @DatabaseField
    private String key;
    /**
     * The underscored field names are also the column names, because no columnName is given.
     */
    @DatabaseField
    private String vendor_id;
    @DatabaseField
    private String device_id;
    @DatabaseField
    private double latitude;
    @DatabaseField
    private double longitude;
    @DatabaseField
    private String city;
    @DatabaseField
    private String cityCode;
    @DatabaseField
    private int localVersion;
    @DatabaseField(columnName = "order")
    private long order;
    @DatabaseField
    private boolean news;

    /**
     * From here down, OrmLite neither saves nor loads any field, so these values last only as long
     * as this object does.
     */
    private Constants.HW_PLATFORM hwPlatform;
    private AcInfo acInfo;
    private AuxInfo auxInfo;
    /**
     * transient keeps these two out of Java serialization too. acInfo, auxInfo and the two lists
     * stay in it, so writeObject fails when any of them holds an object that is not Serializable.
     */
    private transient TokenResult tokenResult;
    private transient WeatherInfo weatherInfo;
    private ArrayList<BLDataPassthroughPeriodTaskInfo> periodTaskList;
    private ArrayList<SleepInfo> sleepInfoList;

    public String getDeviceMac() { return deviceMac; }
    public void setDeviceMac(String deviceMac) { this.deviceMac = deviceMac; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public short getDeviceType() { return deviceType; }
    public void setDeviceType(short deviceType) { this.deviceType = deviceType; }
    public int getSubDevice() { return subDevice; }
    public void setSubDevice(int subDevice) { this.subDevice = subDevice; }
    public int getTerminalId() { return terminalId; }
    public void setTerminalId(int terminalId) { this.terminalId = terminalId; }
    public int getDeviceLock() { return deviceLock; }
    public void setDeviceLock(int deviceLock) { this.deviceLock = deviceLock; }
    public int getDevicePassword() { return devicePassword; }
    public void setDevicePassword(int devicePassword) { this.devicePassword = devicePassword; }
    public byte[] getPublicKey() { return publicKey; }
    public void setPublicKey(byte[] publicKey) { this.publicKey = publicKey; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getVendor_id() { return vendor_id; }
    public void setVendor_id(String vendor_id) { this.vendor_id = vendor_id; }
    public String getDevice_id() { return device_id; }
    public void setDevice_id(String device_id) { this.device_id = device_id; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public int getLocalVersion() { return localVersion; }
    public void setLocalVersion(int localVersion) { this.localVersion = localVersion; }
    public long getOrder() { return order; }
    public void setOrder(long order) { this.order = order; }
    public boolean isNews() { return news; }
    public void setNews(boolean news) { this.news = news; }
    public Constants.HW_PLATFORM getHwPlatform() { return hwPlatform; }
    public void setHwPlatform(Constants.HW_PLATFORM hwPlatform) { this.hwPlatform = hwPlatform; }
    public AcInfo getAcInfo() { return acInfo; }
    public void setAcInfo(AcInfo acInfo) { this.acInfo = acInfo; }
    public AuxInfo getAuxInfo() { return auxInfo; }
    public void setAuxInfo(AuxInfo auxInfo) { this.auxInfo = auxInfo; }
    public TokenResult getTokenResult() { return tokenResult; }
    public void setTokenResult(TokenResult tokenResult) { this.tokenResult = tokenResult; }
    public WeatherInfo getWeatherInfo() { return weatherInfo; }
    public void setWeatherInfo(WeatherInfo weatherInfo) { this.weatherInfo = weatherInfo; }
    public ArrayList<BLDataPassthroughPeriodTaskInfo> getPeriodTaskList() { return periodTaskList; }
    public void setPeriodTaskList(ArrayList<BLDataPassthroughPeriodTaskInfo> periodTaskList) { this.periodTaskList = periodTaskList; }
    public ArrayList<SleepInfo> getSleepInfoList() { return sleepInfoList; }
    public void setSleepInfoList(ArrayList<SleepInfo> sleepInfoList) { this.sleepInfoList = sleepInfoList; }

    /**
     * super.clone copies each field as it is, so the copy shares the key array, the info objects
     * and the lists with the original; changing a list through one changes it for both.
     */
    @Override
    public ManageDevice clone() {
        try {
            return (ManageDevice) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable; the AssertionError marks
            // a broken invariant.
            throw new AssertionError(e);
        }
    }
}
