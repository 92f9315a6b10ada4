/*
 * Loads and edits a device's power-on preset, meaning the attribute values applied when the device
 * powers on. initData must succeed first, because requestPowerOnPreset does nothing while deviceId
 * is empty. The fetched response is parsed into Tls entries and published through tlsLiveData.
 * clickTls builds a change for one entry and sends it with requestSwitchTls. After each successful
 * change the preset is fetched again, so the list always reflects what the server returned.
 */
package com.elrorel.smarthome.activity.control.v2.setting

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.elrorel.base.BaseViewModel
import com.elrorel.http.AuxApi
import com.elrorel.http.OnToastDataFail
import com.elrorel.http.req.PresetPowerOnRep
import com.elrorel.smarthome.activity.control.v2.component.FunctionModel
import com.elrorel.smarthome.bean.Tls
import com.elrorel.smarthome.ui.dialog.EnumBottomDialog
import org.json.JSONArray
import org.json.JSONException

class PowerOnPreSetViewModel : BaseViewModel() {

    private var deviceId: String? = null

    private var dst = 0

    var tlsLiveData: MutableLiveData<List<Tls>> = MutableLiveData()

    /**
     * Returns false when there is no bundle or no non-empty "deviceId", so the caller can stop
     * early. On success, dst defaults to 1 and the list is reset to empty.
     */
    fun initData(bundle: Bundle?): Boolean {
        if (bundle == null) {
            return false
        }
        deviceId = bundle.getString("deviceId", "")
        if (deviceId!!.isEmpty()) {
            return false
        }
        dst = bundle.getInt("dst", 1)
        tlsLiveData.value = ArrayList()
        return true
    }

    /**
     * Returns without a request until initData has stored a device id.
     */
    fun requestPowerOnPreset() {
        if (TextUtils.isEmpty(deviceId)) return
        AuxApi.getApi()
            .getPowerOnPreset(deviceId, dst)
            .compose(iO2MainAndNetworkLoading(OnToastDataFail()))
            .subscribe { rep ->
                parseTlsData(rep)
            }
    }

    /**
     * Only entries with enable == 1 are published. Each kept entry gets the matching status from
     * presetRep.status, keyed by its identifier.
     */
    fun parseTlsData(presetRep: PresetPowerOnRep) {
        val tlsList = ArrayList<Tls>()
        val tlsStatus = presetRep.status
        try {
            // Returning here skips the publish at the end, so tlsLiveData keeps its previous list.
            if (presetRep.tsl == null) {
                return
            }
            val jsonArray = JSONArray(presetRep.tsl)
            val size: Int = jsonArray.length()
            for (i in 0 until size) {
                val o = jsonArray.getJSONObject(i)
                val tls = Tls()
                tls.name = o.optString("name")
                tls.identifier = o.optString("identifier")
                tls.type = o.optString("type")
                tls.enable = o.optInt("enable", 0)

                val specs = o.optJSONObject("specs")
                val specMap: MutableMap<String, String> = LinkedHashMap()
                // A LinkedHashMap keeps the specs in JSON order, and convertTlsToFunctionModel
                // lists the options in that same order.
                specs?.let {
                    for (key in specs.keys()) {
                        specMap[key] = specs.getString(key)
                    }
                }
                tls.specs = specMap
                if (tls.enable == 1) {
                    tlsList.add(tls)
                }
                // 状态
                if (tlsStatus.containsKey(tls.identifier)) {
                    tls.status = tlsStatus[tls.identifier]
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        this.tlsLiveData.value = tlsList
    }

    /**
     * 点击开关
     */
    fun clickTls(context: Context, tls: Tls) {
        // The request body has the shape {"params": {identifier: value}}, and requestSwitchTls
        // adds deviceId and dst to it. Types other than "bool" and "enum" do nothing.
        val type = tls.type
        val params = HashMap<String, Any?>()
        val attributeMap = HashMap<String, Any?>()
        if (type == "bool") {
            // Toggles the value: status "1" sends 0, and any other status sends 1.
            val status = if (tls.status == "1") 0 else 1
            attributeMap[tls.identifier] = status
            params["params"] = attributeMap
            requestSwitchTls(params)
        } else if (type == "enum") {
            // 显示对应的枚举值
            val functionModel = convertTlsToFunctionModel(tls)
            val changeSpeedDialog = EnumBottomDialog(context, functionModel) { status ->
                attributeMap[tls.identifier] = status
                params["params"] = attributeMap
                requestSwitchTls(params)
            }
            changeSpeedDialog.show()
        }
    }

    /**
     * Mutates the given map in place. On success it refetches, which republishes the list.
     */
    fun requestSwitchTls(params: MutableMap<String, Any?>) {
        params["deviceId"] = deviceId
        params["dst"] = dst
        AuxApi.getApi()
            .powerOnPreset(params)
            .compose(iO2MainAndNetworkLoading(OnToastDataFail()))
            .subscribe {
                requestPowerOnPreset()
            }
    }

    /**
     * 将TLS转换成functionModel
     */
    fun convertTlsToFunctionModel(tls: Tls): FunctionModel {
        val textList = ArrayList<String>()
        val descList = ArrayList<String>()
        val statusList = ArrayList<Int>()
        val textImgList = ArrayList<Int>()
        val descImgList = ArrayList<Int>()

        var value: Int
        for (entry in tls.specs.entries) {
            textList.add(entry.key)
            value = entry.value.toInt()
            statusList.add(value)
            descList.add("")
            textImgList.add(0)
            descImgList.add(0)
        }
        // Example: specs {"low":"1","high":"2"} with status "2" gives statusList [1,2] and
        // selectIndex 1. A status that is not listed, or not numeric, selects 0.
        var selectIndex = 0
        try {
            val indexOf = statusList.indexOf(tls.status.toInt())
            selectIndex = if (indexOf == -1) 0 else indexOf
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        return FunctionModel(textList, descList, statusList, textImgList, descImgList, selectIndex)
    }
}
