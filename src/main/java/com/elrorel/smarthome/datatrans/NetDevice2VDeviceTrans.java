/*
 * Reconciles the local VDevice registry with the list of bound devices fetched from the network,
 * as an RxJava Func1 that maps that list to the registry's updated contents. call first collects
 * the network MACs and removes every local VDevice whose MAC is not among them. It then updates or
 * creates one VDevice per bound device. A device flagged new, or one created here, is given an
 * AUXACDevice that is registered with AUXACDeviceManager and wired to the application's shared
 * mDeviceListener. The result is read back from VDeviceManager after all changes, so it is the
 * whole registry, not a copy of the input.
 */
package com.elrorel.smarthome.datatrans;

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

/**
 * Holds no state of its own; every call changes the static VDeviceManager and AUXACDeviceManager
 * registries.
 */
public class NetDevice2VDeviceTrans implements Func1<List<BindDevice>,List<VDevice>> {
    @Override
    public List<VDevice> call(List<BindDevice> bindDevices) {
        //设备更新机制
        //1，收集网络设备的mac
        Set<String> macs= new HashSet<>();
        // A MAC that appears twice in the input collapses to one set entry. An empty input leaves
        // the set empty, so step 2 then removes every local device.
        for (BindDevice bindDevice : bindDevices) {
            macs.add(bindDevice.getMac());
        }
        //2，遍历本地设备列表(可能多于网络设备)，本地设备存在但是网络设备不存在则删除本地设备
        ArrayList<String> removeList= new ArrayList<>();
        // Removals are gathered first and applied in a second loop, so this code never changes the
        // MAC collection while it walks it.
        for (String localMac : VDeviceManager.getAllMacs()) {
            if(!macs.contains(localMac)){
                removeList.add(localMac);
            }
        }
        for (String removeMac : removeList) {
            VDeviceManager.removeVDeviceByMac(removeMac);
        }
        //3， 遍历网络设备，本地设备存在则更新，不存在则创建
        for (BindDevice bindDevice : bindDevices) {
            String mac=bindDevice.getMac();
            Finelog.d("本地已有设备则更新本地网络设备"+mac);
            // A non-null result means a device with this MAC survived step 2, and its bind data is
            // replaced with the fresh record.
            VDevice vDevice= VDeviceManager.getVDeviceByMac(mac);
            if(vDevice!=null){
                vDevice.setNetDevice(bindDevice);
                VDeviceManager.addVDevice(vDevice);
                //新设备：补全AUXACDevice及其wifi设备信息
                if (vDevice.isNewDevice()){
                    Finelog.d("vDevice 是新设备  ："+ vDevice);
                    Finelog.d("vDevice 判断1 设备AUXACDevice是否为空："+(vDevice.getAuxACDevice() == null));
                    if (vDevice.getAuxACDevice() != null){
                        // A listener is assigned only when none is set, so an existing listener is
                        // never replaced.
                        if (vDevice.getAuxACDevice().getListener()==null){
                            Finelog.d("vDevice 判断2 设备的lisener是否为空："+ vDevice.getAuxACDevice().getListener());
                            AUXACDevice device= vDevice.getAuxACDevice();
                            device.setListener(MyApplication.getInstance().mDeviceListener);
                        }

                    }else{
                        Finelog.d("vDevice 创建AUXACDevice");
                        // An AUXACDevice already held by the manager for this MAC is reused; a new
                        // one is created and registered only when none exists.
                        AUXACDevice auxacDevice = AUXACDeviceManager.getInstance().containDeviceWithMac(mac);
                        if (auxacDevice == null){
                            auxacDevice = new AUXACDevice(mac);
                            AUXACDeviceManager.getInstance().addDevice(auxacDevice);
                        }
                        // Suit type 1 (the log calls it multi-split) marks the AC to refresh its
                        // sub-devices and their aliases.
                        if (vDevice.getSuitType() == 1){
                            Finelog.d("多联机设置："+mac);
                            auxacDevice.setNeedUpdateSubDevice();
                            auxacDevice.setNeedUpdateSubDeviceAliases();
                        }
                        auxacDevice.setListener(MyApplication.getInstance().mDeviceListener);
                        vDevice.setAuxAcDevice(auxacDevice);
                    }
                    // Both branches above leave getAuxACDevice non-null, so this dereference
                    // holds.
                    vDevice.getAuxACDevice().suitType = vDevice.getSuitType();

                    // A wifi record is built from the bind data only when none exists yet. If one
                    // does exist, only its did and online flag are refreshed below.
                    if(vDevice.getAuxACDevice().getAUXWifiDevice()==null){
                        AUXDevice auxDevice=new AUXDevice();
                        auxDevice.did=bindDevice.getDid();
                        auxDevice.mac=bindDevice.getMac();
                        auxDevice.prodKey=bindDevice.productKey;
                        auxDevice.isWan=bindDevice.online;
                        auxDevice.isLan=false;
                        auxDevice.passcode="";
                        auxDevice.ip="";
                        // Falls back to an empty string when wifi_soft_version is null or empty.
                        // createAUXACDevice copies the value without this fallback.
                        String fwVersion = "";
                        if (!TextUtils.isEmpty(vDevice.getNetDevice().wifi_soft_version)){
                            fwVersion = vDevice.getNetDevice().wifi_soft_version;
                        }
                        auxDevice.softwareVersion = fwVersion;
                        // The key length picks the protocol: a 32-character productKey gives
                        // AUXProtocolTypeGiz, while a 10-character or null key gives
                        // AUXProtocolTypeAUX.
                        if(bindDevice.productKey!=null&& bindDevice.productKey.length()==32){
                            auxDevice.protType= AUXProtocolType.AUXProtocolTypeGiz;
                        }else{
                            auxDevice.protType= AUXProtocolType.AUXProtocolTypeAUX;
                        }
                        vDevice.getAuxACDevice().setAUXWifiDevice(auxDevice);
                    }else{
                vDevice.getAuxACDevice().getAUXWifiDevice().did=bindDevice.getDid();
                vDevice.getAuxACDevice().getAUXWifiDevice().isWan=bindDevice.online;

                    }

                }

            }else{

                Finelog.d("本地没有设备则创建该设备"+mac);
                // The AUXACDevice is attached before addVDevice, so the stored entry already
                // carries it; the net device has just been set, so createAUXACDevice does not
                // return early.
                VDevice device = new VDevice(mac);
                device.setNetDevice(bindDevice);
                Finelog.d("创建AUXACDevice");
                createAUXACDevice(device);
                VDeviceManager.addVDevice(device);
            }
        }
        // Returns the registry after both the removals and the updates, not just the devices in
        // the input.
        List<VDevice> vDevices=VDeviceManager.getAllVDevice();
        Finelog.d(AUXACDeviceManager.getInstance().getDeviceList());
        return vDevices;
    }

    /**
     * Attaches an AUXACDevice to a device that has just been created, and does nothing when it has
     * no bind data. Source 0 goes through createBLDevice and is subscribed on AUXACNetwork. Any
     * other source gets a wifi record built the same way call builds one.
     */
    private void createAUXACDevice(VDevice device) {
        if(device.getNetDevice()==null){
            return;
        }
        if (device.getNetDevice().getSource() == 0){
            //古北设备
            BindDevice netDevice = device.getNetDevice();
            Finelog.e("发现服务器古北设备---->mac:" + netDevice.getMac());
            // A terminalId of 0 is replaced with 1, so 0 becomes 1 and 3 stays 3.
            int terminalId = device.getNetDevice().terminalId == 0 ? 1 : device.getNetDevice().terminalId;
            // An empty password is parsed as 0. A password that is not a number makes
            // Long.parseLong throw NumberFormatException, and a null one throws
            // NullPointerException on equals.
            AUXACDevice auxacDevice = AUXACDeviceManager.getInstance().createBLDevice(netDevice.getMac(), Long.parseLong(netDevice.getPassword().equals("") ? "0" : netDevice.getPassword()), netDevice.getDeviceKey(), netDevice.getAlias(),netDevice.getType(),terminalId);
            // This path reads the suit type from the bind record; the other path reads it from the
            // VDevice.
            if (netDevice.getSuitType() == 1){
                Finelog.d("多联机设置："+auxacDevice.getMac());
                auxacDevice.setNeedUpdateSubDevice();
                auxacDevice.setNeedUpdateSubDeviceAliases();
            }


            Finelog.d("订阅设备 ："+ auxacDevice.getMac());
            auxacDevice.setListener(MyApplication.getInstance().mDeviceListener);
            // Only the source-0 path subscribes the device on AUXACNetwork here.
            AUXACNetwork.getInstance().subscribeDevice(auxacDevice);
            device.setAuxAcDevice(auxacDevice);
        }else{
            AUXDevice auxDevice=new AUXDevice();
            auxDevice.did=device.getNetDevice().getDid();
            auxDevice.mac=device.getNetDevice().getMac();
            auxDevice.prodKey= device.getNetDevice().productKey;
            auxDevice.isWan= device.getNetDevice().online;
            auxDevice.isLan=false;
            auxDevice.passcode="";
            auxDevice.ip="";
            // Copied as is, so this can be null, unlike the empty-string fallback in call.
            auxDevice.softwareVersion= device.getNetDevice().wifi_soft_version;
            if(device.getNetDevice().productKey!=null&& device.getNetDevice().productKey.length()==32){
                auxDevice.protType= AUXProtocolType.AUXProtocolTypeGiz;
            }else{
                auxDevice.protType= AUXProtocolType.AUXProtocolTypeAUX;
            }

            AUXACDevice auxacDevice = AUXACDeviceManager.getInstance().containDeviceWithMac(auxDevice.mac);
            if(auxacDevice==null){
                auxacDevice=new AUXACDevice(auxDevice.mac);
                AUXACDeviceManager.getInstance().addDevice(auxacDevice);
            }else {
                auxacDevice.setAUXWifiDevice(auxDevice);
            }
            auxacDevice.suitType = device.getSuitType();
            if (device.getSuitType() == 1){
                Finelog.d("多联机设置："+auxDevice.mac);
                auxacDevice.setNeedUpdateSubDevice();
                auxacDevice.setNeedUpdateSubDeviceAliases();
            }
            // Every path ends with this new wifi record in place, replacing any record the reused
            // AUXACDevice held before.
            auxacDevice.setAUXWifiDevice(auxDevice);
            auxacDevice.setListener(MyApplication.getInstance().mDeviceListener);
            device.setAuxAcDevice(auxacDevice);
        }
    }
}
