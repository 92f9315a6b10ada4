/*
 * Bundles the common and advanced menu item lists; isNetData defaults to false.
 */
package com.elrorel.smarthome.activity.control.v2.component

data class UIItem(
    val commonFunctions: List<MenuItemV2>,
    val advancedFunctions: List<MenuItemV2>,
    val isNetData: Boolean = false,
)
