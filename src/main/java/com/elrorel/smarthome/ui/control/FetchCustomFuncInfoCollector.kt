/*
 * Passes the custom function data from each response to the view model's parser, whatever the
 * response kind.
 */
package com.elrorel.smarthome.ui.control

import com.elrorel.smarthome.bean.CustomerDevFuncsReq
import com.elrorel.smarthome.repository.ApiRepository

import kotlinx.coroutines.flow.FlowCollector

class FetchCustomFuncInfoCollector(
    private val viewModel: ControlViewModelV2
) : FlowCollector<ApiRepository.Response<CustomerDevFuncsReq>> {

    override suspend fun emit(value: ApiRepository.Response<CustomerDevFuncsReq>) {
        // Error and loading pass an empty string. A success with null data or null funcs passes an
        // empty value through orEmpty. So parCustomFuncInfo runs even when nothing was fetched.
        val data = when (value) {
            is ApiRepository.Response.Success -> value.data?.funcs.orEmpty()
            is ApiRepository.Response.Error, is ApiRepository.Response.Loading -> ""
            else -> ""
        }
        viewModel.parCustomFuncInfo(data)
    }
}
