package com.elrorel.device;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The user's devices for this session, by MAC, in the order the cloud list gave them
 * (setOrderedMacs); devices without a place in that order follow in the order they were added.
 */
public class VDeviceManager {

    private static final Map<String, VDevice> devices = new LinkedHashMap<>();
    private static final List<String> orderedMacs = new ArrayList<>();

    /** Adds the device, or replaces the one with the same MAC. */
    public static synchronized void addVDevice(VDevice vDevice) {
        if (vDevice == null || vDevice.mac == null) {
            return;
        }
        devices.put(vDevice.mac, vDevice);
    }

    public static synchronized void removeVDeviceByMac(String mac) {
        if (mac != null) {
            devices.remove(mac);
        }
    }

    public static synchronized VDevice getVDeviceByMac(String mac) {
        return mac == null ? null : devices.get(mac);
    }

    public static synchronized void setOrderedMacs(List<String> macs) {
        orderedMacs.clear();
        if (macs != null) {
            orderedMacs.addAll(macs);
        }
    }

    public static synchronized List<VDevice> getAllVDevice() {
        List<VDevice> list = new ArrayList<>();
        for (String mac : orderedMacs) {
            VDevice d = devices.get(mac);
            if (d != null && !list.contains(d)) {
                list.add(d);
            }
        }
        for (VDevice d : devices.values()) {
            if (!list.contains(d)) {
                list.add(d);
            }
        }
        return list;
    }

    public static synchronized List<String> getAllMacs() {
        List<String> macs = new ArrayList<>();
        for (VDevice d : getAllVDevice()) {
            macs.add(d.mac);
        }
        return macs;
    }

    public static synchronized int getSize() {
        return devices.size();
    }

    public static synchronized void clear() {
        devices.clear();
        orderedMacs.clear();
    }

    public static synchronized VDevice findByDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        for (VDevice d : devices.values()) {
            if (deviceId.equals(d.getDeviceId())) {
                return d;
            }
        }
        return null;
    }

    /** The device whose name (alias) is name, or null. */
    public static synchronized VDevice findByName(String name) {
        for (VDevice d : devices.values()) {
            if (TextUtils.equals(name, d.getAlias())) {
                return d;
            }
        }
        return null;
    }

    public static boolean hasDeviceName(String name) {
        return findByName(name) != null;
    }

    /** Whether a device other than the one with this MAC already has the name. */
    public static synchronized boolean hasDeviceName(String name, String mac) {
        for (VDevice d : devices.values()) {
            if (TextUtils.equals(name, d.getAlias()) && !TextUtils.equals(mac, d.mac)) {
                return true;
            }
        }
        return false;
    }

    /** Use type (0 cooling and heating, else cooling only) of the device, 0 when unknown. */
    public static synchronized int getUseTypeByMac(String mac) {
        VDevice d = getVDeviceByMac(mac);
        return d == null || d.netDevice == null ? 0 : d.getUseType();
    }

    /** Picture of the device with this id, "" when unknown. */
    public static String getEntityUriByDeviceId(String deviceId) {
        VDevice d = findByDeviceId(deviceId);
        return d == null ? "" : d.getImg();
    }

    /** The known devices among macs, in the order of macs. */
    public static Observable<List<VDevice>> getVDevicesByMacs(List<String> macs) {
        return Observable.fromCallable(() -> {
            List<VDevice> list = new ArrayList<>();
            for (String mac : macs) {
                VDevice d = getVDeviceByMac(mac);
                if (d != null) {
                    list.add(d);
                }
            }
            return list;
        });
    }
}
