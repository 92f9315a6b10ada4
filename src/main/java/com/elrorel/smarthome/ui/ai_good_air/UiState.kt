package com.elrorel.smarthome.ui.ai_good_air

import com.elrorel.smarthome.activity.control.v2.component.MenuItemV2
import com.elrorel.smarthome.bean.scene.AiSceneItem

/**
 * What AiGoodAirViewModel.uiState hands to the AI good-air page: the AI scenes (with their
 * selection) or one of the three function lists to show again.
 */
sealed class UiState {
    data class UpdateAiScenes(val aiScenes: List<AiSceneItem>) : UiState()
    data class UpdateCommonFunctions(val data: List<MenuItemV2>) : UiState()
    data class UpdateHealthFunctions(val data: List<MenuItemV2>) : UiState()
    data class UpdateComfortFunctions(val data: List<MenuItemV2>) : UiState()
}
