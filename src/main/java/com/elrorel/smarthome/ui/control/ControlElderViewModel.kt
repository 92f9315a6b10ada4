/*
 * Backs an elder-mode device control screen by loading a menu list, refreshing its items from
 * device state and sending a tag query. Call initData before reading functions.
 * updateItemByVDevice acts on the same lazily built repository. The nested factory passes the
 * device into the constructor.
 */
package com.elrorel.smarthome.ui.control

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.elrorel.device.VDevice
import com.elrorel.smarthome.activity.control.v2.component.MenuItemV2
import com.elrorel.smarthome.repository.ApiRepository
import com.elrorel.smarthome.repository.CommonFunctionRepository
import kotlinx.coroutines.launch

class ControlElderViewModel(private val vDevice: VDevice) : ViewModel() {

    private val repository = ApiRepository()
    /**
     * Built on first use, so initData and updateItemByVDevice share one instance.
     */
    private val commonFunctionRepository by lazy {
        CommonFunctionRepository(vDevice)
    }

    /**
     * Holds an empty list until initData replaces it with the repository's list.
     */
    var functions: List<MenuItemV2> = mutableListOf()

    fun initData() {
        commonFunctionRepository.getElderFunctions_2()
        functions = commonFunctionRepository.elderFunctions
    }

    fun updateItemByVDevice() {
        commonFunctionRepository.updateElderItemsByDevice()
    }

    fun sendTlvNetQuery() {

        val params = hashMapOf<String, Any>()
        val tags = mutableListOf<String>()
        params["ver"] = vDevice.auxacDevice.version
        params["deviceId"] = vDevice.getDeviceId()
        params["dst"] = vDevice.address

        // shouldUseTA1 adds tags on its own, so a device needing TA1 without swing support still
        // sends all three tags.
        if (vDevice.getAppSupportBean().isSupportMultiVerticalSwing() || vDevice.shouldUseTA1()) {
            //支持多角度上下风或需使用TA1时，需发送多角度上下风查询
            tags.add("up_down_swing")
        }

        if (vDevice.getAppSupportBean().isSupportMultiHorizontalSwing() || vDevice.shouldUseTA1()) {
            //支持多角度左右吹或需使用TA1时，需发送多角度左右吹查询
            tags.add("left_right_swing")
        }
        if (vDevice.shouldUseTA1()) {
            //需使用TA1时发送TA1查询
            tags.add("t_a1")
        }

        // If no tag applies, no query is sent.
        if (tags.isEmpty()) return

        params["tags"] = tags.toTypedArray()
        // Runs in viewModelScope, so clearing the view model cancels it, and results are collected
        // and dropped.
        viewModelScope.launch {
            repository.commonQuery(params)
                .collect {
                    // nothing need to do
                }
        }
    }

    class ControlElderFactory(private val device: VDevice) :
        ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns this view model for whatever modelClass is requested.
            return ControlElderViewModel(device) as T
        }
    }
}
