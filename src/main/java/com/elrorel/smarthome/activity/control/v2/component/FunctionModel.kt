package com.elrorel.smarthome.activity.control.v2.component

/**
 * The lists are read by shared index, and selectedIdx points into them. No size check ties them
 * together.
 */
data class FunctionModel(
    var names: List<String>,
    var describes: List<String>,
    var codes: List<Int>,
    var selectedIcons: List<Int>,
    var unSelectedIcons: List<Int>,
    var selectedIdx: Int = 0,
    var umReport: () -> Unit = {}
)
