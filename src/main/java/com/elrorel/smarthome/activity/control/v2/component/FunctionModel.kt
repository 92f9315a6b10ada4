/*
 * Holds lists of names, descriptions, codes, and selected and unselected icons for a group of
 * functions. It also holds a selected index, which defaults to 0, and a callback, which defaults
 * to doing nothing.
 */
package com.elrorel.smarthome.activity.control.v2.component

data class FunctionModel(
    var names: List<String>,
    var describes: List<String>,
    var codes: List<Int>,
    var selectedIcons: List<Int>,
    var unSelectedIcons: List<Int>,
    var selectedIdx: Int = 0,
    var umReport: () -> Unit = {}
) {
    // Named arguments pick which form runs: a call using name, desArray or unSelectIcons reaches
    // this invoke, which maps each one onto the matching constructor field.
    companion object {
        /** The form the control view models build it in (name, desArray, unSelectIcons). */
        operator fun invoke(
            name: List<String>,
            desArray: List<String>,
            codes: List<Int>,
            selectedIcons: List<Int>,
            unSelectIcons: List<Int>,
            selectedIdx: Int = 0,
            umReport: () -> Unit = {}
        ) = FunctionModel(
            names = name, describes = desArray, codes = codes, selectedIcons = selectedIcons,
            unSelectedIcons = unSelectIcons, selectedIdx = selectedIdx, umReport = umReport
        )
    }
}
