/*
 * Models a user's push-notification settings as one account-level bean, with a do-not-disturb
 * window and per-category switches, plus a list of device beans that carry identifiers, location
 * and model attributes. The outer class only stores and returns these two parts; no method reads
 * across them or checks their values. All three classes implement Serializable, so a whole tree
 * can go through Java serialization as long as the list stored in it is itself serializable.
 */
package com.elrorel.http.req;

import java.io.Serializable;
import java.util.List;

public class PushMsgSettingDetailData implements Serializable {
    /**
     * Null until setUserPushAuth is called; the getter hands back this same reference, so changes
     * made to the returned bean are changes to this object's state.
     */
    private UserPushAuthBean userPushAuth;
    private List<PushDeviceListBean> deviceList;

    public UserPushAuthBean getUserPushAuth() {
        return userPushAuth;
    }

    /**
     * Stores the reference given, null included, and replaces any earlier bean.
     */
    public void setUserPushAuth(UserPushAuthBean userPushAuth) {
        this.userPushAuth = userPushAuth;
    }

    /**
     * Returns the list reference itself rather than a copy, so adding or removing entries through
     * it alters this object; it is null until set, so callers that iterate it need a null check.
     */
    public List<PushDeviceListBean> getDeviceList() {
        return deviceList;
    }

    /**
     * Keeps the caller's list without copying it, so later changes the caller makes to that list
     * show through getDeviceList.
     */
    public void setDeviceList(List<PushDeviceListBean> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * Account-level switches: a disturb flag with a window stored as two hour/minute pairs, and
     * five booleans, one for each push category; every field defaults to false, 0 or null.
     */
    public static class UserPushAuthBean implements Serializable {
        private String uid;
        private boolean disturb;
        /**
         * The window is kept as four separate ints with no range check, so nothing stops an hour
         * of 25 or a minute of 60; a window such as 22:30 to 07:00 is stored as start 22/30 and
         * end 7/0, and whether it wraps past midnight is left to whatever reads these values.
         */
        private int disturbStartHour;
        private int disturbStartMinute;
        private int disturbEndHour;
        private int disturbEndMinute;
        private boolean scenePush;
        private boolean systemPush;
        private boolean interactionPush;
        private boolean operationPush;
        /**
         * A single account-wide flag; this bean holds no link to the entries in the device list
         * and never combines its value with them.
         */
        private boolean devicePush;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public boolean isDisturb() {
            return disturb;
        }

        public void setDisturb(boolean disturb) {
            this.disturb = disturb;
        }

        public int getDisturbStartHour() {
            return disturbStartHour;
        }

        public void setDisturbStartHour(int disturbStartHour) {
            this.disturbStartHour = disturbStartHour;
        }

        public int getDisturbStartMinute() {
            return disturbStartMinute;
        }

        public void setDisturbStartMinute(int disturbStartMinute) {
            this.disturbStartMinute = disturbStartMinute;
        }

        public int getDisturbEndHour() {
            return disturbEndHour;
        }

        public void setDisturbEndHour(int disturbEndHour) {
            this.disturbEndHour = disturbEndHour;
        }

        public int getDisturbEndMinute() {
            return disturbEndMinute;
        }

        public void setDisturbEndMinute(int disturbEndMinute) {
            this.disturbEndMinute = disturbEndMinute;
        }

        public boolean isScenePush() {
            return scenePush;
        }

        public void setScenePush(boolean scenePush) {
            this.scenePush = scenePush;
        }

        public boolean isSystemPush() {
            return systemPush;
        }

        public void setSystemPush(boolean systemPush) {
            this.systemPush = systemPush;
        }

        public boolean isInteractionPush() {
            return interactionPush;
        }

        public void setInteractionPush(boolean interactionPush) {
            this.interactionPush = interactionPush;
        }

        public boolean isOperationPush() {
            return operationPush;
        }

        public void setOperationPush(boolean operationPush) {
            this.operationPush = operationPush;
        }

        public boolean isDevicePush() {
            return devicePush;
        }

        public void setDevicePush(boolean devicePush) {
            this.devicePush = devicePush;
        }
    }

    /**
     * One device entry made of string identifiers, integer codes, booleans and many Object-typed
     * fields; each getter returns its field as stored and each setter overwrites it without
     * validation.
     */
    public static class PushDeviceListBean implements Serializable {
        /**
         * did and deviceId are separate fields with separate accessors; setting one never updates
         * the other.
         */
        private String did;
        private String deviceId;
        /**
         * Primitive ints such as source, mcuType, suitType, userTag and useType default to 0, so
         * an entry that never had them set cannot be told apart from one set to 0.
         */
        private int source;
        /**
         * The booleans sftype and zeroWindFeel read as false when never set.
         */
        private boolean sftype;
        private String productKey;
        private String mac;
        private String alias;
        /**
         * Object-typed fields accept any value, so callers must check the runtime type before
         * casting, since a mismatched cast throws ClassCastException; for Java serialization to
         * succeed, the value held must itself be serializable.
         */
        private Object type;
        private Object deviceKey;
        private Object deviceLock;
        private String deviceMainUri;
        private String entityUri;
        private Object customerFuncs;
        private Object thirdDid;
        /**
         * Stored and returned exactly as given; the bean applies no transformation to it.
         */
        private String password;
        private Object terminalId;
        private Object subDevice;
        private Object dataOne;
        private Object dataTwo;
        private Object dataThree;
        /**
         * Coordinates are Strings, not numbers, so parsing them into a numeric type, and handling
         * blank or malformed text, happens outside this class.
         */
        private String longitude;
        private String latitude;
        /**
         * city and cityCode are typed Object, unlike the String coordinates beside them, so code
         * that reads them must cast them or call toString.
         */
        private Object city;
        private Object cityCode;
        private String sn;
        private Object address;
        private Object wash;
        private Object sortOrder;
        /**
         * Model id and feature are free-form Strings with no format check.
         */
        private String modelId;
        private int mcuType;
        private int suitType;
        private int userTag;
        private int useType;
        private boolean zeroWindFeel;
        private String feature;
        private Object deviceKind;
        private Object transport;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getProductKey() {
            return productKey;
        }

        public void setProductKey(String productKey) {
            this.productKey = productKey;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public Object getType() {
            return type;
        }

        public void setType(Object type) {
            this.type = type;
        }

        public Object getDeviceKey() {
            return deviceKey;
        }

        public void setDeviceKey(Object deviceKey) {
            this.deviceKey = deviceKey;
        }

        public Object getDeviceLock() {
            return deviceLock;
        }

        public void setDeviceLock(Object deviceLock) {
            this.deviceLock = deviceLock;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public Object getTerminalId() {
            return terminalId;
        }

        public void setTerminalId(Object terminalId) {
            this.terminalId = terminalId;
        }

        public Object getSubDevice() {
            return subDevice;
        }

        public void setSubDevice(Object subDevice) {
            this.subDevice = subDevice;
        }

        public Object getDataOne() {
            return dataOne;
        }

        public void setDataOne(Object dataOne) {
            this.dataOne = dataOne;
        }

        public Object getDataTwo() {
            return dataTwo;
        }

        public void setDataTwo(Object dataTwo) {
            this.dataTwo = dataTwo;
        }

        public Object getDataThree() {
            return dataThree;
        }

        public void setDataThree(Object dataThree) {
            this.dataThree = dataThree;
        }

        public Object getCity() {
            return city;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public Object getCityCode() {
            return cityCode;
        }

        public void setCityCode(Object cityCode) {
            this.cityCode = cityCode;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public int getSuitType() {
            return suitType;
        }

        public void setSuitType(int suitType) {
            this.suitType = suitType;
        }

        public int getUseType() {
            return useType;
        }

        public void setUseType(int useType) {
            this.useType = useType;
        }

        public String getFeature() {
            return feature;
        }

        public void setFeature(String feature) {
            this.feature = feature;
        }

        public String getDeviceMainUri() {
            return deviceMainUri;
        }

        public void setDeviceMainUri(String deviceMainUri) {
            this.deviceMainUri = deviceMainUri;
        }

        public String getEntityUri() {
            return entityUri;
        }

        public void setEntityUri(String entityUri) {
            this.entityUri = entityUri;
        }

        public int getUserTag() {
            return userTag;
        }

        public void setUserTag(int userTag) {
            this.userTag = userTag;
        }

        public Object getWash() {
            return wash;
        }

        public void setWash(Object wash) {
            this.wash = wash;
        }

        public Object getDeviceKind() {
            return deviceKind;
        }

        public void setDeviceKind(Object deviceKind) {
            this.deviceKind = deviceKind;
        }

        public int getMcuType() {
            return mcuType;
        }

        public void setMcuType(int mcuType) {
            this.mcuType = mcuType;
        }

        /**
         * The boolean accessors use the JavaBeans is-prefix, so isSftype pairs with setSftype for
         * a property named sftype.
         */
        public boolean isSftype() {
            return sftype;
        }

        public void setSftype(boolean sftype) {
            this.sftype = sftype;
        }

        public boolean isZeroWindFeel() {
            return zeroWindFeel;
        }

        public void setZeroWindFeel(boolean zeroWindFeel) {
            this.zeroWindFeel = zeroWindFeel;
        }

        public Object getAddress() {
            return address;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public Object getTransport() {
            return transport;
        }

        public void setTransport(Object transport) {
            this.transport = transport;
        }

        public Object getCustomerFuncs() {
            return customerFuncs;
        }

        public void setCustomerFuncs(Object customerFuncs) {
            this.customerFuncs = customerFuncs;
        }

        public Object getThirdDid() {
            return thirdDid;
        }

        public void setThirdDid(Object thirdDid) {
            this.thirdDid = thirdDid;
        }

        public Object getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(Object sortOrder) {
            this.sortOrder = sortOrder;
        }
    }

}
