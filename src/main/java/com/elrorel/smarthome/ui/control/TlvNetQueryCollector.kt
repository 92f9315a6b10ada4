/*
 * One shared collector that accepts TLV network query responses and discards each one, so a query
 * flow can be collected without handling its result.
 */
package com.elrorel.smarthome.ui.control

import com.elrorel.smarthome.bean.CommonQueryData
import com.elrorel.smarthome.repository.ApiRepository

import kotlinx.coroutines.flow.FlowCollector

/**
 * Tlv 网络查询 Collector，不处理返回结果
 */
internal object TlvNetQueryCollector : FlowCollector<ApiRepository.Response<CommonQueryData>> {
    override suspend fun emit(value: ApiRepository.Response<CommonQueryData>) {
    }
}
