/*
 * Describes one menu entry with text, label, icons and flags; isEnable is a second property that
 * reads and writes the same enable field.
 */
package com.elrorel.smarthome.activity.control.v2.component

data class MenuItemV2(
    var text: String,
    var label: String,
    val customValue: Int = 0,
    var imgSrc: Int,
    var selectedImgSrc: Int = 0,
    var hasMore: Boolean = false,
    var selected: Boolean,
    var enable: Boolean = true,
    var shouldShow: Boolean = false,
    var description: String ="",
    var value: String = ""
) {
    /** The enable flag under the name CommonFunctionRepository uses. */
    var isEnable: Boolean
        /**
         * The renamed JVM accessors avoid a clash, because isEnable's default setter would be
         * setEnable, the same signature as the enable property's setter.
         */
        @JvmName("isEnableAlias") get() = enable
        @JvmName("setEnableAlias") set(value) { enable = value }
}
