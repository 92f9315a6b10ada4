/*
 * Binds a fragment to one virtual device and refreshes its view when query results for that device
 * arrive. onCreate resolves the device from the "mac" argument through VDeviceManager. onResume
 * then observes the view model's query events, keeps only those for this device, and routes them
 * to onReceivePassThroughData. Subclasses override updateViewByDevice to redraw.
 */
package com.elrorel.smarthome.ui

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.elrorel.device.VDevice
import com.elrorel.device.VDeviceManager
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceEvent

open class BaseVDeviceFragment : BaseKtFragment() {

    lateinit var vDevice: VDevice

    val devicesViewModel by viewModels<DevicesViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing arguments bundle and an empty or absent mac both end in onReceiveBadArgument;
        // only a non-empty mac assigns vDevice.
        arguments?.run {
            val deviceMac = getString("mac", "")
            if (!deviceMac.isNullOrEmpty()) {
                vDevice = VDeviceManager.getVDeviceByMac(deviceMac)
            } else {
                onReceiveBadArgument()
                return
            }
        } ?: onReceiveBadArgument()
    }

    override fun onResume() {
        super.onResume()
        devicesViewModel.didQueryDeviceLiveData.observe(this) {
            // An event must match the device's MAC, ignoring case, and its address exactly; events
            // for any other device are dropped.
            if (it.mac.equals(vDevice.mac, true) && it.address == vDevice.address) {
                onReceivePassThroughData(it)
            }
        }
    }

    fun onReceivePassThroughData(it: DidQueryDeviceEvent) {
        if (vDevice.isHumpDevice) {
            // For hump devices, only query types 1, 12 and 14 trigger a redraw; every other type
            // is ignored.
            when(it.queryType) {
                1, 12, 14 -> updateViewByDevice()
            }
        } else {
            when(vDevice.type) {
                1 -> {

                }
            }
        }
    }

    open fun updateViewByDevice() {

    }
}
