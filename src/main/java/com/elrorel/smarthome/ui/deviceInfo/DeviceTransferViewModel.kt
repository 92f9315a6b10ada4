/*
 * Drives a device ownership transfer screen by turning repository response flows into one stream
 * of UI states. Fetching the transfer QR content and transferring the device each launch a
 * coroutine in viewModelScope, collect a repository flow and write to the same _uiInfo. The screen
 * therefore shows whichever state was written last, whichever call wrote it.
 */
package com.elrorel.smarthome.ui.deviceInfo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elrorel.smarthome.repository.ApiRepository
import com.elrorel.smarthome.repository.ApiRepository.Response
import com.elrorel.smarthome.repository.transferOwner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class DeviceTransferViewModel : ViewModel() {

    private val repository = ApiRepository()

    /**
     * Starts as Empty until either operation emits, and holds the latest state from both
     * operations.
     */
    private val _uiInfo = MutableStateFlow<UIState<String>>(UIState.Empty)

    val uiInfo = _uiInfo.asStateFlow()


    fun fetchTransferQrContent(deviceId: String) {
        viewModelScope.launch {
            // Each call starts a new collector and does not cancel earlier ones, so repeated calls
            // can interleave their updates.
            repository.getTransferOwnerQrCode(deviceId).collect { response ->
                when (response) {
                    is Response.Loading -> {
                        _uiInfo.value = UIState.Loading
                    }

                    is Response.Success -> {
                        val data = response.data
                        // A Success with null data or null qrContent writes nothing, so the state
                        // stays as it was, for example Loading.
                        data?.qrContent?.let {
                            _uiInfo.value = UIState.Success(data = it)
                        }
                    }

                    is Response.Error -> {
                        _uiInfo.value = UIState.Error(message = response.message)
                    }

                    else -> {}

                }
            }
        }
    }

    fun transferDevice(deviceId: String, targetPhone: String) {
        viewModelScope.launch {
            repository.transferOwner(deviceId, targetPhone).collect { response ->
                when (response) {
                    is Response.Loading -> {
                        _uiInfo.value = UIState.Loading
                    }

                    is Response.Success -> {
                        // The message is the data's toString(), not a single field, and null data
                        // leaves the state unchanged.
                        response.data?.let {
                            _uiInfo.value =
                                UIState.SuccessWithMsg(message = response.data.toString())
                        }

                    }

                    is Response.ErrorWithCode -> {
                        // This branch comes before Error in the when, so a response that is an
                        // ErrorWithCode gets the titled dialog state.
                        _uiInfo.value = UIState.ErrorWithTitledDialog(message = response.message)
                    }

                    is Response.Error -> {
                        _uiInfo.value = UIState.ErrorWithDialog(message = response.message)
                    }

                    else -> {}

                }
            }
        }
    }

    /**
     * The out variance lets Empty and Loading, typed with Nothing, stand for any UIState<T>. Only
     * Success carries a T, and the other variants carry a message string.
     */
    sealed class UIState<out T> {
        data object Empty : UIState<Nothing>()
        data object Loading : UIState<Nothing>()
        data class Success<T>(val data: T) : UIState<T>()
        data class SuccessWithMsg<T>(val message: String) : UIState<T>()
        data class Error<T>(val message: String) : UIState<T>()
        data class ErrorWithDialog<T>(val message: String) : UIState<T>()
        data class ErrorWithTitledDialog<T>(val message: String) : UIState<T>()
    }

}
