/*
 * Fetches labels for a list of fault codes and a pk and reports progress to a flow collector. Both
 * values go into one parameter map, which ApiRepositoryGetFaultLabelResult sends on the IO
 * dispatcher. The reply becomes Success only when the repository accepts its code and its data is
 * non-null; otherwise it becomes an Error carrying the reply's message.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.req.HeatPumpErrorBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.cancellation.CancellationException

class ApiRepositoryGetFaultLabel constructor(
    private val faultCodes: List<String>,
    private val pk: String,
    private val repository: ApiRepository
) {
    /**
     * Emits Loading first, then exactly one Success or Error, unless the coroutine is cancelled.
     */
    suspend operator fun invoke(collector: FlowCollector<ApiRepository.Response<List<HeatPumpErrorBean>>>) {
        collector.emit(ApiRepository.Response.Loading())
        try {
            val params: MutableMap<String, Any> = mutableMapOf(
                "faultCodes" to faultCodes,
                "pk" to pk
            )
            // Only the network call moves to IO, and every emit stays in the caller's context, as
            // flow collectors require.
            val response = withContext(Dispatchers.IO) {
                ApiRepositoryGetFaultLabelResult(repository, params).invoke()
            }
            val data = response.data
            if (repository.isRightCode(response.code) && null != data) {
                collector.emit(ApiRepository.Response.Success(data))
            } else {
                collector.emit(ApiRepository.Response.Error(response.message))
            }
        } catch (e: CancellationException) {
            // It is rethrown so that the catch below does not turn cancellation into an Error
            // emission.
            throw e
        } catch (e: Exception) {
            // Other exceptions are printed and reported to the collector as Error.
            e.printStackTrace()
            collector.emit(ApiRepository.Response.Error(e.message ?: e.toString()))
        }

    }


}
