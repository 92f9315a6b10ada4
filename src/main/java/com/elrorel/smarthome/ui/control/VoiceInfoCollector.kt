/*
 * Reads voice info from a successful response, parses its tls data into items, and sets each
 * item's status from the status map by its identifier. The first item marked as the voice switch
 * sets the speech item's selection, and the function lists are then posted again.
 */
package com.elrorel.smarthome.ui.control

import com.elrorel.smarthome.activity.control.v2.component.UIItem
import com.elrorel.smarthome.bean.voice.VoiceInfo
import com.elrorel.smarthome.bean.voice.VoiceTls
import com.elrorel.smarthome.repository.ApiRepository
import com.elrorel.smarthome.utils.ParseTlsUtil

import kotlinx.coroutines.flow.FlowCollector

/**
 * 语音信息 Collector
 */
internal class VoiceInfoCollector(
    private val viewModel: ControlViewModelV2
) : FlowCollector<ApiRepository.Response<VoiceInfo>> {
    override suspend fun emit(value: ApiRepository.Response<VoiceInfo>) {
        if (value is ApiRepository.Response.Success) {
            val data = value.data
            if (data != null) {
                try {
                    // Parsing and the status lookups sit inside the try, so any exception is
                    // printed and the UI is left as it was.
                    val list: List<VoiceTls> = ParseTlsUtil.parseSpeechTls(data.tls)
                    val status = data.status
                    for (tls in list) {
                        val stautsStr = status[tls.getIdentifier()]
                        if (stautsStr != null) {
                            tls.setStatus(stautsStr)
                        }
                    }
                    // find takes the first match, and when no item is a voice switch nothing is
                    // updated.
                    val voiceTls = list.find { it.isVoiceSwitch }
                    if (voiceTls != null) {
                        viewModel.commonFunctionRepository.speechItem.selected = voiceTls.isSwitchOn
                        viewModel.funcLiveData.value = UIItem(
                            viewModel.commonFunctions, viewModel.advancedFunctions
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
