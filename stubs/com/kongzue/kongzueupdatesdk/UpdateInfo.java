package com.kongzue.kongzueupdatesdk;

import java.io.File;

/** Stand-in for the Kongzue update SDK's UpdateInfo (not served): what the server says about the newest build. */
public class UpdateInfo {
    public String info;
    public int buildCode;
    public String ver;
    public String name;
    public int type;
    public String md5;
    public boolean updateEnable;
    public boolean forceUpdate;
    public boolean isBackground;
    public String downloadUrl;
    public String packageName;
    public File apkLocation;

    public UpdateInfo setInfo(String info) {
        this.info = info;
        return this;
    }

    public UpdateInfo setBuildCode(int buildCode) {
        this.buildCode = buildCode;
        return this;
    }

    public UpdateInfo setVer(String ver) {
        this.ver = ver;
        return this;
    }

    public String getVer() {
        return ver;
    }

    public UpdateInfo setName(String name) {
        this.name = name;
        return this;
    }

    public UpdateInfo setType(int type) {
        this.type = type;
        return this;
    }

    public UpdateInfo setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public UpdateInfo setUpdateEnable(boolean updateEnable) {
        this.updateEnable = updateEnable;
        return this;
    }

    public UpdateInfo setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    public UpdateInfo setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UpdateInfo setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public UpdateInfo setApkLocation(File apkLocation) {
        this.apkLocation = apkLocation;
        return this;
    }
}
