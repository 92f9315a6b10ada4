package com.elrorel.smarthome.repository

// A sendValue of 1 switches AI control on; any other value switches it off.
suspend fun ApiRepository.sendAiCtl(
    sendValue: Int, param: Map<String, Any>
) = if (sendValue == 1)
    /**
     * The AI-control parameters reach both endpoints unchanged; sendValue only picks which one is
     * called.
     */
    apiService.openAICtl(param)
else
    apiService.closeAICtl(param)
