/*
 * Records the voice, scene and voice-print support flags on the device. It then adds the speech,
 * voice-print and speech-control items to the function lists when support is reported and the
 * configured value list allows them. Finally it picks the power-on or power-off lists by the
 * device's power state and posts them to the UI.
 */
package com.elrorel.smarthome.ui.control

import com.elrorel.http.req.SupportVoiceBean
import com.elrorel.smarthome.activity.control.v2.component.UIItem

import kotlinx.coroutines.flow.FlowCollector

/**
 * 语音支持查询 Collector
 */
internal class VoiceSupportCollector(
    private val viewModel: ControlViewModelV2
) : FlowCollector<SupportVoiceBean> {
    override suspend fun emit(value: SupportVoiceBean) {
        viewModel.vDevice.appSupportBean.voiceSupport = value.isSupport
        viewModel.vDevice.appSupportBean.sceneSupport = value.isSceneSupport
        viewModel.vDevice.appSupportBean.voicePrintSupport = value.isVoicePrint
        val commonValues = viewModel.commonValues
        // An empty commonValues list allows the item; otherwise "30" must be in it. The contains
        // check means a repeated emit does not add the item twice.
        if (value.isSupport && (commonValues.isEmpty() || commonValues.contains("30"))
        ) {
            if (!viewModel.powerOnCommonFunctions.contains(viewModel.commonFunctionRepository.speechItem)
            ) {
                viewModel.powerOnCommonFunctions.add(viewModel.commonFunctionRepository.speechItem)
                viewModel.powerOffCommonFunctions.add(viewModel.commonFunctionRepository.speechItem)
                viewModel.commonFunctionRepository.allFunctions.add(viewModel.commonFunctionRepository.speechItem)
            }
            // Voice info is fetched whenever the speech item is allowed, whether or not it was
            // just added.
            viewModel.fetchVoiceInfo()
        }
        val advancedValues = viewModel.advancedValues
        // The same empty-or-contains rule applies to advancedValues, here with "67".
        if (value.isVoicePrint && (advancedValues.isEmpty() || advancedValues.contains(
                "67"
            ))
        ) {
            if (!viewModel.powerOnAdvancedFunctions.contains(
                    viewModel.commonFunctionRepository.voicePrintOnItem
                )
            ) {
                viewModel.powerOnAdvancedFunctions.add(viewModel.commonFunctionRepository.voicePrintOnItem)
                viewModel.powerOffAdvancedFunctions.add(viewModel.commonFunctionRepository.voicePrintOnItem)
                viewModel.commonFunctionRepository.advanceFunctions.add(viewModel.commonFunctionRepository.voicePrintOnItem)
            }
        }
        // Scene support checks "70" against the same advancedValues list.
        if (value.isSceneSupport && (advancedValues.isEmpty() || advancedValues.contains("70"))
        ) {
            if (!viewModel.powerOnAdvancedFunctions.contains(
                    viewModel.commonFunctionRepository.speechControlItem
                )
            ) {
                viewModel.powerOnAdvancedFunctions.add(viewModel.commonFunctionRepository.speechControlItem)
                viewModel.powerOffAdvancedFunctions.add(viewModel.commonFunctionRepository.speechControlItem)
                viewModel.commonFunctionRepository.advanceFunctions.add(viewModel.commonFunctionRepository.speechControlItem)
            }
        }
        // Both lists are reassigned after the additions, so the posted UIItem matches the current
        // power state.
        viewModel.commonFunctions = if (viewModel.vDevice.isPowerOn) {
            viewModel.powerOnCommonFunctions
        } else {
            viewModel.powerOffCommonFunctions
        }
        viewModel.advancedFunctions = if (viewModel.vDevice.isPowerOn) {
            viewModel.powerOnAdvancedFunctions
        } else {
            viewModel.powerOffAdvancedFunctions
        }
        // Of the collectors shown, only this one passes true as the third UIItem argument.
        viewModel.funcLiveData.value = UIItem(
            viewModel.commonFunctions, viewModel.advancedFunctions, true
        )
    }
}
