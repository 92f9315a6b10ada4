/*
 * Loads a device's room info from the repository into LiveData and sends area or position changes,
 * reporting each change's progress as a UIState in a StateFlow. After any successful change, the
 * room info is fetched again so the LiveData matches the server.
 */
package com.elrorel.smarthome.ui.ai_good_air

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.elrorel.http.req.RoomInfo
import com.elrorel.smarthome.repository.ApiRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RoomAreaViewModel(val deviceId: String) : ViewModel() {

    private val repository = ApiRepository()

    /**
     * Stays null until the first setRoomInfo or setPositionInfo call emits, so observers must
     * handle a null value.
     */
    private val _uiInfo = MutableStateFlow<UIState?>(null)
    val uiInfo: StateFlow<UIState?> = _uiInfo.asStateFlow()

    val roomInfoLiveData = MutableLiveData<RoomInfo>()

    /**
     * Only a Success response replaces the LiveData value. Loading and error responses are
     * ignored, so the previous room info stays visible.
     */
    fun fetchRoomInfo() {
        viewModelScope.launch {
            repository.getRoomInfo(deviceId).collect { response ->
                if (response is ApiRepository.Response.Success) {
                    roomInfoLiveData.value = response.data
                }
            }
        }
    }

    fun setRoomInfo(selectedIdx: Int) {
        // The area comes from the cached room info, so fetchRoomInfo must have delivered data
        // first, and selectedIdx must index into areaList.
        val area = roomInfoLiveData.value?.areaList?.get(selectedIdx)?.value
        viewModelScope.launch {
            // Passing null for the position sends only the area. setPositionInfo does the reverse.
            repository.setRoomInfo(deviceId, null, area as Int).collect { response ->
                when (response) {
                    is ApiRepository.Response.Error, is ApiRepository.Response.ErrorWithCode, is ApiRepository.Response.Empty -> {
                        _uiInfo.value = UIState.Error(message = "设置失败")
                    }

                    is ApiRepository.Response.Loading -> {
                        _uiInfo.value = UIState.Loading
                    }

                    is ApiRepository.Response.Success -> {
                        _uiInfo.value = UIState.Success(message = "设置成功")
                        // This refetch is what updates roomInfoLiveData after a change. uiInfo
                        // alone carries only a message.
                        fetchRoomInfo()
                    }
                }
            }
        }
    }

    fun setPositionInfo(position: Int) {
        viewModelScope.launch {
            repository.setRoomInfo(deviceId, position, null).collect { response ->
                when (response) {
                    is ApiRepository.Response.Error, is ApiRepository.Response.ErrorWithCode, is ApiRepository.Response.Empty -> {
                        _uiInfo.value = UIState.Error(message = "设置失败")
                    }

                    is ApiRepository.Response.Loading -> {
                        _uiInfo.value = UIState.Loading
                    }

                    is ApiRepository.Response.Success -> {
                        _uiInfo.value = UIState.Success(message = "设置成功")
                        fetchRoomInfo()
                    }
                }
            }
        }
    }


    /**
     * The ViewModel takes a deviceId constructor argument, so it must be built through this
     * factory rather than the default provider.
     */
    class RoomAreaViewModelFactory(val deviceId: String) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return RoomAreaViewModel(deviceId) as T
        }
    }

    sealed class UIState {

        data class Success(val message: String) : UIState()

        data class Error(val message: String) : UIState()

        data object Loading : UIState()
    }
}
