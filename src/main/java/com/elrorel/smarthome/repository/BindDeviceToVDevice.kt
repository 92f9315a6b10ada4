/*
 * Reconciles the local VDevice registry with the server's list of bound devices. VDevices whose
 * MAC is missing from the list are removed, existing ones take the fresh server record, and absent
 * ones are created. Each VDevice is linked to an AUXACDevice, which is reused from
 * AUXACDeviceManager by MAC or created and registered there, and which carries the app-wide device
 * listener and an AUXDevice for its cloud connection. convert needs the full list, because any MAC
 * left out is dropped from VDeviceManager.
 */
package com.elrorel.smarthome.repository

import android.text.TextUtils
import com.elrorel.device.VDevice
import com.elrorel.device.VDeviceManager
import com.elrorel.smarthome.app.MyApplication
import com.elrorel.smarthome.auxacnetwork.AUXACDevice
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork
import com.elrorel.smarthome.bean.BindDevice
import com.jalvavan.auxlinksdk.AUXDevice
import com.jalvavan.auxlinksdk.AUXProtocolType
import zz.base.lib.log.Finelog

class BindDeviceToVDevice {

    /**
     * Returns the VDevices in input order, and an empty input removes every VDevice and returns an
     * empty list. A MAC given twice appears twice in the ordered list and in the result, both
     * times as the same VDevice.
     */
    fun convert(bindDevices: List<BindDevice>): List<VDevice> {
        val netDevices = HashSet<String>()
        val orderedMacList = ArrayList<String>()
        for (device in bindDevices) {
            netDevices.add(device.mac)
            orderedMacList.add(device.mac)
        }

        VDeviceManager.setOrderedMacs(orderedMacList)

        // Stale MACs are collected first and removed afterwards, so no removal runs while
        // getAllMacs is being iterated.
        val deleteList = mutableListOf<String>()
        VDeviceManager.getAllMacs().forEach {
            if (!netDevices.contains(it)) {
                deleteList.add(it)
            }
        }

        deleteList.forEach {
            VDeviceManager.removeVDeviceByMac(it)
        }

        // 更新服务器的设备的数据
        for (netDevice in bindDevices) {
            val mac = netDevice.getMac()
            Finelog.d("本地已有设备则更新本地网络设备" + mac)
            var vDevice = VDeviceManager.getVDeviceByMac(mac)
            if (vDevice != null) {
                //更新
                vDevice.netDevice = netDevice
                VDeviceManager.addVDevice(vDevice)

                // Only VDevices flagged as new get their AUXACDevice and AUXDevice set up or
                // refreshed here. Others get only isBle updated at the end of the loop.
                if (vDevice.isNewDevice) {
                    Finelog.d("vDevice 是新设备  ：$vDevice")
                    Finelog.d("vDevice 判断1 设备AUXACDevice是否为空：${vDevice.auxACDevice == null}")
                    if (vDevice.auxACDevice == null) {
                        Finelog.d("vDevice 创建AUXACDevice")
                        // An AUXACDevice already registered for this MAC is reused, so the same
                        // MAC never gets a second one.
                        var auxAcDevices: AUXACDevice? =
                            AUXACDeviceManager.getInstance().containDeviceWithMac(mac)
                        if (null == auxAcDevices) {
                            //生成设备
                            auxAcDevices = AUXACDevice(mac)
                            AUXACDeviceManager.getInstance().addDevice(auxAcDevices)
                        }

                        if (vDevice.suitType == 1) {
                            Finelog.d("多联机设置：$mac")
                            auxAcDevices.setNeedUpdateSubDevice()
                            auxAcDevices.setNeedUpdateSubDeviceAliases()
                        }

                        auxAcDevices.listener = MyApplication.getInstance().mDeviceListener
                        vDevice.setAuxAcDevice(auxAcDevices)
                    } else {
                        // An existing AUXACDevice keeps its current listener, and the app-wide one
                        // is attached only when none is set.
                        if (vDevice.auxACDevice!!.listener == null) {
                            Finelog.d("vDevice 判断2 设备的lisener是否为空：" + vDevice.auxACDevice!!.listener)
                            vDevice.auxACDevice!!.listener = MyApplication.getInstance().mDeviceListener
                        }
                    }

                    vDevice.auxACDevice.suitType = vDevice.suitType

                    // Without an AUXDevice, one is built from the server record. Otherwise only
                    // did and online state are copied and isLan is reset to false, leaving the
                    // other fields unchanged.
                    if (vDevice.auxACDevice.auxWifiDevice == null) {
                        Finelog.d("创建AUXDevice对象：" + netDevice.online)
                        val netAuxDevice = AUXDevice()
                        netAuxDevice.did = netDevice.getDid()
                        netAuxDevice.mac = netDevice.getMac()
                        netAuxDevice.prodKey = netDevice.productKey
                        netAuxDevice.isWan = netDevice.online
                        netAuxDevice.isLan = false
                        netAuxDevice.passcode = ""
                        netAuxDevice.ip = ""
                        // A null or empty wifi_soft_version becomes an empty string here, while
                        // createAUXACDevice passes it through as is.
                        netAuxDevice.softwareVersion =
                            if (TextUtils.isEmpty(vDevice.netDevice?.wifi_soft_version)) "" else vDevice.netDevice?.wifi_soft_version
                        // A productKey of exactly 32 characters selects AUXProtocolTypeGiz. A null
                        // key, or one of 31 or 33 characters, selects AUXProtocolTypeAUX.
                        if (netDevice.productKey != null && netDevice.productKey.length == 32) {
                            //表示是机智云设备
                            netAuxDevice.protType = AUXProtocolType.AUXProtocolTypeGiz
                        } else {
                            netAuxDevice.protType = AUXProtocolType.AUXProtocolTypeAUX
                        }
                        vDevice.auxACDevice.auxWifiDevice = netAuxDevice
                    } else {
                        Finelog.d("更新在线状态：" + netDevice.online)
                        vDevice.auxACDevice!!.auxWifiDevice.did = netDevice.did
                        vDevice.auxACDevice!!.auxWifiDevice.isWan = netDevice.online
                        vDevice.auxACDevice!!.auxWifiDevice.isLan = false
                    }
                }
            } else {
                Finelog.d("本地没有设备则创建该设备" + mac)
                vDevice = VDevice(mac)
                vDevice.netDevice = netDevice

                // 创建AUXACDevice
                Finelog.d("创建AUXACDevice")
                // This runs before addVDevice, so the VDevice enters VDeviceManager already linked
                // to its AUXACDevice.
                createAUXACDevice(vDevice)

                VDeviceManager.addVDevice(vDevice)
            }

            // This runs for both branches, so every sync copies the VDevice's BLE state onto its
            // AUXACDevice.
            vDevice.auxACDevice.isBle = vDevice.isBle()
        }


        // The !! relies on the loop above having added every input MAC to VDeviceManager.
        return bindDevices.map {
            VDeviceManager.getVDeviceByMac(it.mac)!!
        }
    }

    /**
     * 根据服务器返回的设备数据创建AUXACDevice并关联到vDevice
     */
    private fun createAUXACDevice(vDevice: VDevice) {

        val netDevice = vDevice.netDevice ?: return

        // Source 0 is built through createBLDevice and subscribed on AUXACNetwork. Any other
        // source gets an AUXDevice-backed AUXACDevice, which is not subscribed here.
        if (0 == netDevice.source) {
            Finelog.e("发现服务器古北设备---->mac:" + netDevice.mac)
            // A terminalId of 0 is passed as 1, and any other value is passed unchanged.
            val terminalId = if (0 == netDevice.terminalId) 1 else netDevice.terminalId

            // An empty password is sent as 0. Any other password must parse as a Long, or toLong
            // throws NumberFormatException out of convert.
            val aucACDevice = AUXACDeviceManager.getInstance().createBLDevice(
                netDevice.mac,
                (if (netDevice.password == "") "0" else netDevice.password).toLong(),
                netDevice.deviceKey,
                netDevice.alias,
                netDevice.type,
                terminalId
            )
            if (netDevice.suitType == 1) {
                Finelog.d("多联机设置：" + aucACDevice.mac)
                aucACDevice.setNeedUpdateSubDevice()
                aucACDevice.setNeedUpdateSubDeviceAliases()
            }

            Finelog.d("订阅设备 ："+aucACDevice.mac)
            aucACDevice.listener = MyApplication.getInstance().mDeviceListener
            AUXACNetwork.getInstance().subscribeDevice(aucACDevice)

            vDevice.setAuxAcDevice(aucACDevice)
        } else {
            val netAuxDevice = AUXDevice()
            netAuxDevice.did = vDevice.netDevice!!.did
            netAuxDevice.mac = vDevice.netDevice!!.mac
            netAuxDevice.prodKey = vDevice.netDevice!!.productKey
            netAuxDevice.isWan = vDevice.netDevice!!.online
            netAuxDevice.isLan = false
            netAuxDevice.passcode = ""
            netAuxDevice.ip = ""
            netAuxDevice.softwareVersion = vDevice.netDevice!!.wifi_soft_version
            if (vDevice.netDevice!!.productKey != null && vDevice.netDevice!!.productKey.length == 32) {
                //表示是机智云设备
                netAuxDevice.protType = AUXProtocolType.AUXProtocolTypeGiz
            } else {
                netAuxDevice.protType = AUXProtocolType.AUXProtocolTypeAUX
            }

            // A registered AUXACDevice is reused and a new one is registered otherwise. Either way
            // it holds netAuxDevice after the assignment below.
            var aucACDevices: AUXACDevice? = AUXACDeviceManager.getInstance().containDeviceWithMac(netAuxDevice.mac)
            if (null == aucACDevices) {
                aucACDevices = AUXACDevice(netAuxDevice.mac)
                AUXACDeviceManager.getInstance().addDevice(aucACDevices)
            } else {
                aucACDevices.auxWifiDevice = netAuxDevice
            }
            aucACDevices.suitType = vDevice.suitType
            if (vDevice.suitType == 1) {
                Finelog.d("多联机设置：" + netAuxDevice.mac)
                aucACDevices.setNeedUpdateSubDevice()
                aucACDevices.setNeedUpdateSubDeviceAliases()
            }

            aucACDevices.auxWifiDevice = netAuxDevice
            aucACDevices.listener = MyApplication.getInstance().mDeviceListener
            vDevice.setAuxAcDevice(aucACDevices)
        }
    }
}
