package com.elrorel.smarthome.ui.clean

/**
 * Mutable so AICleanModeAdapter can toggle selected in place.
 */
class AIModeItem {
    var name: String = ""        // 模式名称
    var icon: Int = 0        // 模式图标
    var description: String = ""    // 模式描述
    var selected = false  // 是否选中
    var mode: Int = 3 // 模式类型
}
