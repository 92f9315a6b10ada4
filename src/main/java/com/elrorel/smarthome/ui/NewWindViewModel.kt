/*
 * Turns one device's state into mode labels, on/off codes and assist-wind speed choices for the
 * "purify" and "ventilate" tags. Every reading first checks vDevice.shouldUseTA1(). When it is
 * true, values come from TLV data for the tag; when false, they come from the newWind and newWind2
 * fields of selfControlInfo. The nested factory binds the ViewModel to one VDevice. getAssistWind
 * builds and caches the speed list that getAssistWindIdx searches, so it must be called first.
 */
package com.elrorel.smarthome.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dormelor.utils.SpHelper
import com.elrorel.device.VDevice

class NewWindViewModel(
    private val vDevice: VDevice,
) : ViewModel() {
    /**
     * Ignores modelClass and always builds a NewWindViewModel, so the unchecked cast holds only
     * when that class is the one requested.
     */
    class NewWindViewModelFactory(
        private val device: VDevice,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return NewWindViewModel(device) as T
        }
    }

    /**
     * Label and speed pairs whose list position is the index that getAssistWindIdx returns.
     */
    private lateinit var assistWinds: MutableList<Pair<String, Int>>

    /**
     * Any tag other than "purify" takes the else branch, and only "ventilate" can reach the
     * four-mode labels.
     */
    fun getCurrentNewWindName(tag: String): String {
        when (tag) {
            "purify" -> {
                if (vDevice.shouldUseTA1()) {
                    return if (vDevice.getTlvValue("purify") == 2) {
                        "净化"
                    } else {
                        "关闭"
                    }
                } else {
                    return if (vDevice.selfControlInfo.newWind == 1) {
                        "净化"
                    } else {
                        "关闭"
                    }
                }
            }

            else -> {
                // Four modes apply only on devices with isSupportWindNew2, where TLV values 2, 3
                // and 4 pick a mode and any other value means 关闭.
                if (tag == "ventilate" && vDevice.appSupportBean.isSupportWindNew2) {
                    if (vDevice.shouldUseTA1()) {
                        return when (vDevice.getTlvValue("ventilate")) {
                            2 -> "新风"
                            3 -> "排风"
                            4 -> "智慧新风"
                            else -> "关闭"
                        }
                    } else {
                        val windL =
                            vDevice.selfControlInfo.newWind
                        val windR =
                            vDevice.selfControlInfo.newWind2
                        // The two flags decode as a pair: windL=0 and windR=1 give 排风, and values
                        // other than 0 or 1 fall back to 新风.
                        return when {
                            windL == 0 && windR == 0 -> {
                                "关闭"
                            }

                            windL == 1 && windR == 0 -> {
                                "新风"
                            }

                            windL == 0 && windR == 1 -> {
                                "排风"
                            }

                            windL == 1 && windR == 1 -> {
                                "智慧新风"
                            }

                            else -> {
                                "新风"
                            }
                        }
                    }
                } else {
                    if (vDevice.shouldUseTA1()) {
                        return if (vDevice.getTlvValue("ventilate") == 2) {
                            "新风"
                        } else {
                            "关闭"
                        }
                    } else {
                        val windL =
                            vDevice.selfControlInfo.newWind
                        val windR =
                            vDevice.selfControlInfo.newWind2
                        return when {
                            windL == 0 && windR == 0 -> {
                                "关闭"
                            }

                            // Without four-mode support, either flag set to 1 gives the single 新风
                            // label.
                            windL == 1 || windR == 1 -> {
                                "新风"
                            }

                            else -> "新风"
                        }
                    }
                }
            }

        }
    }

    /**
     * On TA1 both tags return 1 when the TLV reads 2 and 2 otherwise. Without TA1, "purify"
     * returns 1 when newWind is 0 or absent and 0 otherwise, while "ventilate" returns 2 and 0 for
     * the same cases. Unknown tags return 0.
     */
    fun setOnOff(tag: String):Int {
        when (tag) {
            "purify" -> {
                if (vDevice.shouldUseTA1()) {
                    return if (vDevice.getTlvValue("purify") == 2)
                        1
                    else
                        2
                } else {
                    return if ((vDevice.selfControlInfo?.newWind ?: 0) == 0) {
                        1
                    } else {
                        0
                    }

                }
            }

            "ventilate" -> {
                if (vDevice.shouldUseTA1()) {
                    return if (vDevice.getTlvValue("ventilate") == 2)
                        1
                    else
                        2
                } else {

                        return if ((vDevice.selfControlInfo?.newWind ?: 0) == 0) {
                            2
                        } else {
                            0
                        }


                }
            }
        }
        return 0
    }

    /**
     * The list is built only once, so tester_flag is read only on the first call and a later
     * change is not seen by this instance.
     */
    fun getAssistWind(): List<Pair<String, Int>> {//档位设置
        if (!::assistWinds.isInitialized) {
            assistWinds = mutableListOf(
                Pair("低档", 1),
                Pair("中档", 2),
                Pair("高档", 3),
                Pair("自动", 4)
            )
            if (SpHelper.getInstance().getBooleanValue("tester_flag", false)) {
                assistWinds.add(Pair("MAX", 5))
            }
        }
        return assistWinds
    }

    /**
     * Reads the current speed from the tag's TLV auxiliary field on TA1, or from assistWindSpeed
     * otherwise, and uses 1 when the info is null. Calling this before getAssistWind throws,
     * because assistWinds is lateinit.
     */
    fun getAssistWindIdx(tag: String): Int {
        var assit = 1
        if (vDevice.shouldUseTA1()) {
            assit = vDevice.selfTlvInfo?.run {
                return@run if (tag == "purify") purify_auxiliary else ventilate_auxiliary
            } ?: 1
        } else {
            assit = vDevice.selfControlInfo?.assistWindSpeed ?: 1
        }
        var index = 0
        // When no entry matches, such as speed 5 without tester_flag, index stays 0 and the first
        // entry is chosen.
        assistWinds.forEach {
            if (it.second == assit) {
                index = assistWinds.indexOf(it)
            }
        }
        return index
    }
}
