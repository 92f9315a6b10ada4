/*
 * Loads recommended and owned scenes and runs scene actions through ApiRepository, publishing each
 * result as an ApiRepository.Response in its own StateFlow for the screen to observe. Every fetch
 * or action launches a coroutine in viewModelScope that collects the repository flow and writes
 * each emitted response into the matching state. The owned list is split into manual and auto
 * groups by scene type, and a scene whose id equals the app-wide newSceneTag is flagged as new.
 * Action, on/off and delete results stay in their flows until clearState resets them to Empty.
 */
package com.elrorel.smarthome.ui.scene

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elrorel.smarthome.app.MyApplication
import com.elrorel.smarthome.bean.scene.SceneItemV2
import com.elrorel.smarthome.bean.scene.SceneRecommend
import com.elrorel.smarthome.repository.ApiRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Scene management ViewModel
 */
class SceneViewModel : ViewModel() {

    private val repository = ApiRepository()

    // Recommend scene list
    private val _recommendList = MutableStateFlow<ApiRepository.Response<SceneRecommend>>(ApiRepository.Response.Empty())
    /**
     * Read-only view for observers; only this class writes the value through the mutable backing
     * flow.
     */
    val recommendList: StateFlow<ApiRepository.Response<SceneRecommend>> = _recommendList.asStateFlow()

    // Owner scene list (manual + auto)
    private val _sceneList = MutableStateFlow<ApiRepository.Response<SceneData>>(ApiRepository.Response.Empty())
    val sceneList: StateFlow<ApiRepository.Response<SceneData>> = _sceneList.asStateFlow()

    // Action state
    private val _actionInfo = MutableStateFlow<ApiRepository.Response<Any?>>(ApiRepository.Response.Empty())
    val actionInfo: StateFlow<ApiRepository.Response<Any?>> = _actionInfo.asStateFlow()

    // OnOff state
    private val _onOffInfo = MutableStateFlow<ApiRepository.Response<Any?>>(ApiRepository.Response.Empty())
    val onOffInfo: StateFlow<ApiRepository.Response<Any?>> = _onOffInfo.asStateFlow()

    // Delete state
    private val _deleteInfo = MutableStateFlow<ApiRepository.Response<Any?>>(ApiRepository.Response.Empty())
    val deleteInfo: StateFlow<ApiRepository.Response<Any?>> = _deleteInfo.asStateFlow()

    /**
     * Fetch recommend scene list
     */
    fun fetchRecommendList() {
        viewModelScope.launch {
            // Each call starts a separate collection, so overlapping calls can interleave and the
            // flow keeps whichever response was emitted last.
            repository.getRecommendList().collect { response ->
                _recommendList.value = response
            }
        }
    }

    /**
     * Fetch owner's scene list and separate manual / auto
     */
    fun fetchOwnerSceneList() {
        viewModelScope.launch {
            repository.getSceneList().collect { response ->
                when (response) {
                    is ApiRepository.Response.Loading -> {
                        // A fresh Loading is built because the state is typed to SceneData, not to
                        // the repository's payload; Empty and any other responses fall to the else
                        // branch and leave the state unchanged.
                        _sceneList.value = ApiRepository.Response.Loading()
                    }
                    is ApiRepository.Response.Success -> {
                        // These stay empty when data is null or an empty list, so Success is still
                        // published, with two empty groups.
                        var manualScenes: List<SceneItemV2> = emptyList()
                        var autoScenes: List<SceneItemV2> = emptyList()

                        response.data?.let { allScenes ->
                            if (allScenes.isNotEmpty()) {
                                // A scene goes to a group by its sceneType: type 4 is manual and
                                // type 6 is auto, while a type in neither list, such as 7, appears
                                // in no group.
                                manualScenes = allScenes.filter { it.sceneType in manualSceneValues }
                                autoScenes = allScenes.filter { it.sceneType in autoSceneValues }

                                // Mark new scene
                                manualScenes.forEach { scene ->
                                    if (scene.sceneId == MyApplication.getInstance().newSceneTag) {
                                        // Only sets the flag to true; nothing here clears it for
                                        // scenes that no longer match the tag.
                                        scene.setNew(true)
                                    }
                                }
                                autoScenes.forEach { scene ->
                                    if (scene.sceneId == MyApplication.getInstance().newSceneTag) {
                                        scene.setNew(true)
                                    }
                                }
                            }
                        }
                        // Built only after both groups are marked, so observers receive them with
                        // their new flags already set.
                        _sceneList.value = ApiRepository.Response.Success(
                            SceneData(manualScenes, autoScenes)
                        )
                    }
                    is ApiRepository.Response.Error -> {
                        // Only the message is carried over into the newly typed Error.
                        _sceneList.value = ApiRepository.Response.Error(response.message)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Get manual scene types list
     */
    fun getManualSceneValues(): List<Int> = manualSceneValues

    /**
     * Get auto scene types list
     */
    fun getAutoSceneValues(): List<Int> = autoSceneValues

    /**
     * Execute manual scene
     */
    fun executeManualScene(sceneId: String) {
        viewModelScope.launch {
            // Every response, including Loading and Error, replaces actionInfo as it is emitted.
            repository.executeManualScene(sceneId).collect { response ->
                _actionInfo.value = response
            }
        }
    }

    /**
     * Enable/disable auto scene
     */
    fun autoSceneOnOff(item: SceneItemV2, state: Int, callback: (SceneItemV2) -> Unit) {
        viewModelScope.launch {
            repository.autoSceneOnOff(item.sceneId, state).collect { response ->
                if (response is ApiRepository.Response.Success) {
                    // The item passed in is changed in place, and only after the server reports
                    // success, so a failed toggle leaves its state as it was.
                    item.setState(state)
                    // The callback runs before onOffInfo is updated, and only on success.
                    callback(item)
                }
                // Loading and Error responses are published too, after the success handling above.
                _onOffInfo.value = response
            }
        }
    }

    /**
     * Delete scenes
     */
    fun deleteScenes(sceneIds: Array<String>) {
        viewModelScope.launch {
            // Delete results reach deleteInfo before the tag check below, so observers see the
            // delete outcome whether or not the tag is cleared.
            repository.deleteScenes(sceneIds).collect { response ->
                _deleteInfo.value = response
                // Clear new scene tag if that scene was deleted
                if (response is ApiRepository.Response.Success &&
                    sceneIds.contains(MyApplication.getInstance().newSceneTag)) {
                    // The tag is cleared only once the delete has succeeded and its ids include
                    // it.
                    MyApplication.getInstance().newSceneTag = ""
                }
            }
        }
    }

    /**
     * Clear action/onOff/delete state
     */
    fun clearState() {
        // Resetting to Empty means an identical later result is still a change that observers
        // receive, rather than a value the StateFlow already holds.
        _actionInfo.value = ApiRepository.Response.Empty()
        _onOffInfo.value = ApiRepository.Response.Empty()
        _deleteInfo.value = ApiRepository.Response.Empty()
    }

    // Scene types treated as manual scenes
    private val manualSceneValues = listOf(3, 4, 5)

    // Scene types treated as auto scenes
    private val autoSceneValues = listOf(1, 2, 6)

    /**
     * Scene data holding manual and auto scenes
     */
    data class SceneData(
        val manualScenes: List<SceneItemV2>,
        val autoScenes: List<SceneItemV2>
    )
}
