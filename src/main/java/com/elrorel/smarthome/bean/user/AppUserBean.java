/*
 * Holds the user profile as plain fields and adds two helpers: param turns the editable fields
 * into a map for a request body, and clone makes a field-by-field copy. A caller edits the copy
 * through the setters and sends its param map, while the original keeps its values.
 */
package com.elrorel.smarthome.bean.user;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's profile as the cloud sends it.
 */
public class AppUserBean implements Serializable, Cloneable {

    /**
     * uid, insensitiveName and push are left out of param; uid and insensitiveName also have no
     * setters, so they keep their deserialized values.
     */
    private String uid;
    private String phone;
    private String nickName;
    private String realName;
    private String insensitiveName;
    private String headImg;
    private String gender;
    private String birthday;
    private String region;
    private String city;
    private boolean push;

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getInsensitiveName() {
        return insensitiveName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean getPush() {
        return push;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

        /** The editable profile fields, as the body of the update request. */
        public Map<String, Object> param() {
            // HashMap accepts null values, so a field that was never set still appears as a key
            // mapped to null.
            Map<String, Object> map = new HashMap<>();
            map.put("nickName", nickName);
            map.put("realName", realName);
            map.put("headImg", headImg);
            map.put("gender", gender);
            map.put("birthday", birthday);
            map.put("region", region);
            map.put("city", city);
            return map;
        }

        /** A copy to edit, so the shown profile stays as it was until the server accepts the change. */
        @Override
        public AppUserBean clone() {
            try {
                // Object.clone copies each field reference; the fields are Strings and a boolean,
                // so setters on the copy do not change the original.
                return (AppUserBean) super.clone();
            } catch (CloneNotSupportedException e) {
                // This class implements Cloneable, so super.clone does not throw here; the
                // AssertionError marks that path as impossible.
                throw new AssertionError(e);
            }
        }
}
