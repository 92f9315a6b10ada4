/*
 * Maps a scene icon id string "1" through "24" to its mipmap resource, and uses the first icon for
 * null or any other string.
 */
package com.elrorel.smarthome.utils

import com.elrorel.smarthome.R

class SceneIconUtil {

    /**
     * @return id 1-24对应的图标mapping
     */
    fun getSceneIcon(id: String?): Int {
        // Matching is on exact strings with no number parsing, so inputs such as "01", " 1" or
        // "25" all fall back to scene_icon_1.
        return when (id) {
            "1" -> R.mipmap.scene_icon_1
            "2" -> R.mipmap.scene_icon_2
            "3" -> R.mipmap.scene_icon_3
            "4" -> R.mipmap.scene_icon_4
            "5" -> R.mipmap.scene_icon_5
            "6" -> R.mipmap.scene_icon_6
            "7" -> R.mipmap.scene_icon_7
            "8" -> R.mipmap.scene_icon_8
            "9" -> R.mipmap.scene_icon_9
            "10" -> R.mipmap.scene_icon_10
            "11" -> R.mipmap.scene_icon_11
            "12" -> R.mipmap.scene_icon_12
            "13" -> R.mipmap.scene_icon_13
            "14" -> R.mipmap.scene_icon_14
            "15" -> R.mipmap.scene_icon_15
            "16" -> R.mipmap.scene_icon_16
            "17" -> R.mipmap.scene_icon_17
            "18" -> R.mipmap.scene_icon_18
            "19" -> R.mipmap.scene_icon_19
            "20" -> R.mipmap.scene_icon_20
            "21" -> R.mipmap.scene_icon_21
            "22" -> R.mipmap.scene_icon_22
            "23" -> R.mipmap.scene_icon_23
            "24" -> R.mipmap.scene_icon_24
            else -> R.mipmap.scene_icon_1// 默认图标
        }
    }

    companion object {
        /**
         * Builds a fresh instance on every call; the class holds no state, so any instance gives
         * the same result.
         */
        fun newInstance(): SceneIconUtil {
            return SceneIconUtil()
        }
    }
}
