/*
 * Reports the outcome of running a manual scene to the user as a toast.
 */
package com.elrorel.smarthome.ui

import com.dormelor.device.MyToast
import com.elrorel.smarthome.repository.ApiRepository

import kotlinx.coroutines.flow.FlowCollector

/**场景的执行操作结果*/
internal object ManualSceneResultCollector : FlowCollector<ApiRepository.Response<Any>> {
    override suspend fun emit(value: ApiRepository.Response<Any>) {
        // Success shows a fixed confirmation text, Error shows its own message, and any other
        // response shows nothing.
        when (value) {
            is ApiRepository.Response.Success -> MyToast.show("执行成功")
            is ApiRepository.Response.Error -> MyToast.show(value.message)
            else -> {}
        }
    }
}
