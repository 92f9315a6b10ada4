/*
 * Rx function that turns the server's list of bound devices into the app's VDevice list while
 * bringing the VDeviceManager registry in line with it. call records the server order, removes
 * every registered VDevice whose MAC is absent from the list, then either refreshes an existing
 * VDevice or builds a new one through createAUXACDevice. Each device is given an AUXACDevice
 * carrying the application's device listener, plus an AUXDevice filled from server fields. The
 * result is read back from VDeviceManager in input order. When the bound device's source is 0,
 * createAUXACDevice builds and subscribes a device via AUXACDeviceManager.createBLDevice;
 * otherwise it reuses or registers an AUXACDevice by MAC and attaches a fresh AUXDevice.
 */
package com.elrorel.smarthome.utils.datatrans;

import android.text.TextUtils;

import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.bean.BindDevice;
import com.jalvavan.auxlinksdk.AUXDevice;
import com.jalvavan.auxlinksdk.AUXProtocolType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.functions.Func1;

import zz.base.lib.log.Finelog;

public class NetDevice2VDeviceTrans implements Func1<List<BindDevice>, List<VDevice>> {

    @Override
    public List<VDevice> call(List<BindDevice> list) {
        // The set serves the membership test in the removal pass, while orderList keeps input
        // order, duplicates included.
        Set<String> set = new HashSet<>();
        List<String> orderList = new ArrayList<>();
        for (BindDevice net : list) {
            set.add(net.getMac());
            orderList.add(net.getMac());
        }

        // The server order is handed to the registry before any removal or creation takes place.
        VDeviceManager.setOrderedMacs(orderList);

        // Stale MACs are collected first and removed in a second loop, instead of during the scan
        // over getAllMacs.
        ArrayList<String> removeList = new ArrayList<>();
        for (String mac : VDeviceManager.getAllMacs()) {
            if (!set.contains(mac)) {
                removeList.add(mac);
            }
        }

        for (String mac : removeList) {

            VDeviceManager.removeVDeviceByMac(mac);

        }


        VDevice local;
        for (BindDevice net : list) {
            String mac = net.getMac();

            Finelog.d("本地已有设备则更新本地网络设备" + mac);
            local = VDeviceManager.getVDeviceByMac(mac);

            // An existing VDevice gets the new server record and is re-added; the deeper
            // AUXACDevice and AUXDevice setup runs only when isNewDevice is true.
            if (local != null) {
                local.setNetDevice(net);
                VDeviceManager.addVDevice(local);

                if (local.isNewDevice()) {
                    Finelog.d("vDevice 是新设备  ：" + local);
                    Finelog.d("vDevice 判断1 设备AUXACDevice是否为空：" + (local.getAuxACDevice() == null));
                    if (local.getAuxACDevice() != null) {
                        // An AUXACDevice that already has a listener keeps it; the application
                        // listener is set only when none is present.
                        if (local.getAuxACDevice().getListener() == null) {
                            Finelog.d("vDevice 判断2 设备的lisener是否为空："+local.getAuxACDevice().getListener() );
                            local.getAuxACDevice().setListener(MyApplication.getInstance().mDeviceListener);

                        }
                    } else {
                        Finelog.d("vDevice 创建AUXACDevice");
                        // Reuses an AUXACDevice already registered for this MAC in
                        // AUXACDeviceManager, and creates and registers one only if none exists.
                        AUXACDevice device = AUXACDeviceManager.getInstance().containDeviceWithMac(mac);

                        if (device == null) {
                            device = new AUXACDevice(mac);
                            AUXACDeviceManager.getInstance().addDevice(device);
                        }
                        // 多联机都需要更新子设备
                        if (local.getSuitType() == 1) {
                            Finelog.d("多联机设置：" + mac);
                            device.setNeedUpdateSubDevice();
                            device.setNeedUpdateSubDeviceAliases();
                        }
                        device.setListener(MyApplication.getInstance().mDeviceListener);
                        local.setAuxAcDevice(device);
                    }
                    // The suit type is copied on every pass so the AUXACDevice follows the
                    // VDevice's current value.
                    local.getAuxACDevice().suitType = local.getSuitType();

                    // Without an AUXDevice one is built entirely from server data; otherwise only
                    // did and the online flags are refreshed, and the other fields are left as
                    // they were.
                    if (local.getAuxACDevice().getAUXWifiDevice() == null) {
                        Finelog.d("创建AUXDevice对象："+net.online);
                        AUXDevice auxDevice = new AUXDevice();
                        auxDevice.did = net.getDid();                           // 服务器上的did
                        auxDevice.mac = net.getMac();                           // 服务器上的mac
                        auxDevice.prodKey = net.productKey;   // 服务器上的pk
                        auxDevice.isWan = net.online;                 // 是否在线，以服务器上的为准
                        auxDevice.isLan = false;                                // 局域网，服务器上的统一都为false
                        auxDevice.passcode = "";                                // 服务器上的为passcode都为空
                        auxDevice.ip = "";                                      // 服务器为空
                        // A null or empty version is stored as "" here, whereas createAUXACDevice
                        // copies the field unchanged.
                        auxDevice.softwareVersion = TextUtils.isEmpty(local.getNetDevice().wifi_soft_version)?"":local.getNetDevice().wifi_soft_version;         // 服务器上的
                        // A 32-character product key selects the Giz protocol; any other length,
                        // or null, selects AUX, e.g. a 20-character key gives AUX.
                        if (net.productKey != null && net.productKey.length() == 32) {                    // 协议类型由pk长度判断
                            auxDevice.protType = AUXProtocolType.AUXProtocolTypeGiz;
                        } else {
                            auxDevice.protType = AUXProtocolType.AUXProtocolTypeAUX;
                        }
                        local.getAuxACDevice().setAUXWifiDevice(auxDevice);

                    } else {
                        Finelog.d("更新在线状态："+net.online);
                        local.getAuxACDevice().getAUXWifiDevice().did = net.getDid();
                        local.getAuxACDevice().getAUXWifiDevice().isWan = net.online;
                        local.getAuxACDevice().getAUXWifiDevice().isLan = false;
                    }
                }
            } else {
                Finelog.d("本地没有设备则创建该设备" + mac);

                // For a new VDevice, createAUXACDevice runs before addVDevice, so the registry
                // receives it already linked.
                local = new VDevice(mac);
                local.setNetDevice(net);
                Finelog.d("创建AUXACDevice");
                createAUXACDevice(local);
                VDeviceManager.addVDevice(local);
            }

            // Runs for existing and new devices alike, copying the VDevice's BLE flag onto its
            // AUXACDevice on every pass.
            local.getAuxACDevice().isBle = local.isBle();
        }

        // The result is rebuilt from the registry by MAC in input order, so a MAC listed twice
        // appears twice.
        List<VDevice> allDevice = new ArrayList<>();
        for (BindDevice net : list) {
            allDevice.add(VDeviceManager.getVDeviceByMac(net.getMac()));
        }

        return allDevice;
    }


    public static void createAUXACDevice(VDevice vDevice) {
        // Without a server record nothing is created, and the VDevice keeps whatever AUXACDevice
        // it had.
        if (vDevice.getNetDevice() == null) {
            return;
        }

        if (vDevice.getNetDevice().getSource() == 0) {
            AUXACDevice bleACDevice = null;
            BindDevice netDevice = vDevice.getNetDevice();
            Finelog.e("发现服务器古北设备---->mac:" + netDevice.getMac());
            int terninalId = vDevice.getNetDevice().terminalId;
            // A terminal id of 0 is replaced by 1 before being passed to createBLDevice.
            if (terninalId == 0) {
                terninalId = 1;
            }
            // An empty password is passed as 0; any other password is parsed as a long, e.g.
            // "12345" becomes 12345L.
            bleACDevice = AUXACDeviceManager.getInstance().createBLDevice(
                    netDevice.getMac(),
                    Long.parseLong(netDevice.getPassword().equals("") ? "0" : netDevice.getPassword()),
                    netDevice.getDeviceKey(),
                    netDevice.getAlias(),
                    netDevice.getType(), terninalId);
            // 多联机都需要更新子设备
            if (netDevice.getSuitType() == 1) {
                Finelog.d("多联机设置：" + bleACDevice.getMac());
                bleACDevice.setNeedUpdateSubDevice();
                bleACDevice.setNeedUpdateSubDeviceAliases();
            }

            Finelog.d("订阅设备 ：" + bleACDevice.getMac());
            bleACDevice.setListener(MyApplication.getInstance().mDeviceListener);
            // Only this source-0 branch subscribes the device through AUXACNetwork.
            AUXACNetwork.getInstance().subscribeDevice(bleACDevice);

            vDevice.setAuxAcDevice(bleACDevice);
        } else {
            AUXDevice auxDevice = new AUXDevice();
            auxDevice.did = vDevice.getNetDevice().getDid();                           // 服务器上的did
            auxDevice.mac = vDevice.getNetDevice().getMac();                           // 服务器上的mac
            auxDevice.prodKey = vDevice.getNetDevice().productKey;   // 服务器上的pk

            auxDevice.isWan = vDevice.getNetDevice().online;                 // 是否在线，以服务器上的为准
            auxDevice.isLan = false;                                // 局域网，服务器上的统一都为false
            auxDevice.passcode = "";                                // 服务器上的为passcode都为空
            auxDevice.ip = "";                                      // 服务器为空
            auxDevice.softwareVersion = vDevice.getNetDevice().wifi_soft_version;         // 服务器上的

            if (vDevice.getNetDevice().productKey != null && vDevice.getNetDevice().productKey.length() == 32) {                    // 协议类型由pk长度判断
                auxDevice.protType = AUXProtocolType.AUXProtocolTypeGiz;
            } else {
                auxDevice.protType = AUXProtocolType.AUXProtocolTypeAUX;
            }

            // An AUXACDevice already registered for the MAC is reused; in both cases the new
            // AUXDevice ends up attached by the setAUXWifiDevice call below.
            AUXACDevice acDevice = AUXACDeviceManager.getInstance().containDeviceWithMac(auxDevice.mac);
            if (acDevice == null) {
                acDevice = new AUXACDevice(auxDevice.mac);
                AUXACDeviceManager.getInstance().addDevice(acDevice);
            } else {
                acDevice.setAUXWifiDevice(auxDevice);
            }
            // The suit type comes from the VDevice, and a value of 1 also sets both sub-device
            // update flags.
            acDevice.suitType = vDevice.getSuitType();
            // 多联机都需要更新子设备
            if (vDevice.getSuitType() == 1) {
                Finelog.d("多联机设置：" + auxDevice.mac);
                acDevice.setNeedUpdateSubDevice();
                acDevice.setNeedUpdateSubDeviceAliases();
            }
            acDevice.setAUXWifiDevice(auxDevice);
            acDevice.setListener(MyApplication.getInstance().mDeviceListener);
            vDevice.setAuxAcDevice(acDevice);
        }
    }
}
