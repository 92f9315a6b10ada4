/*
 * Holds four swing levels (horizontal and vertical, each for left and right) as LiveData and moves
 * each one by one step per swipe, keeping it within 1..5. A raise treats an unset value as 1 and a
 * lower treats it as 5, so the first swipe either way lands on 2 or 4. Each handler returns true
 * when it changed the value and false when it was already at the bound. Because LiveData.setValue
 * must run on the main thread, these handlers have to be called from it.
 */
package com.elrorel.smarthome.ui.zoned

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ZonedWindViewModel : ViewModel() {
    /**
     * Each starts with no value until a swipe handler sets it, so observers get nothing before the
     * first gesture.
     */
    var horizontalSwingLeftLiveData = MutableLiveData<Int>()
    var horizontalSwingRightLiveData = MutableLiveData<Int>()
    var verticalSwingLeftLiveData = MutableLiveData<Int>()
    var verticalSwingRightLiveData = MutableLiveData<Int>()

    /**
     * 手势右滑左 => 左全向风-水平摆风增加
     */
    fun onSwipeRightHorizontalLeft(): Boolean {
        // An unset level counts as the bottom of the range, so the first raise stores 2.
        val oldValue = horizontalSwingLeftLiveData.value ?: 1
        // The upper bound is 5: at 5 nothing is written and false tells the caller the gesture had
        // no effect.
        return if (oldValue < 5) {
            horizontalSwingLeftLiveData.value = oldValue + 1
            true
        } else {
            false
        }
    }

    /**
     * 手势左滑左 => 左全向风-水平摆风减少
     */
    fun onSwipeLeftHorizontalLeft(): Boolean {
        // An unset level counts as the top of the range, so the first lower stores 4; at 1 the
        // value is kept and false is returned.
        val oldValue = horizontalSwingLeftLiveData.value ?: 5
        return if (oldValue > 1) {
            horizontalSwingLeftLiveData.value = oldValue - 1
            true
        } else {
            false
        }
    }

    /**
     * 手势右滑右 => 右全向风-水平摆风增加
     */
    fun onSwipeRightHorizontalRight(): Boolean {
        // The right-hand and vertical handlers below follow the same pattern: defaults 1 for a
        // raise and 5 for a lower, and the bounds 1..5.
        val oldValue = horizontalSwingRightLiveData.value ?: 1
        return if (oldValue < 5) {
            horizontalSwingRightLiveData.value = oldValue + 1
            true
        } else {
            false
        }
    }

    /**
     * 手势左滑右 => 右全向风-水平摆风减少
     */
    fun onSwipeLeftHorizontalRight(): Boolean {
        val oldValue = horizontalSwingRightLiveData.value ?: 5
        return if (oldValue > 1) {
            horizontalSwingRightLiveData.value = oldValue - 1
            true
        } else {
            false
        }
    }

    /**
     * 手势上拉左 => 左全向风-竖直摆风增加
     */
    fun onSwipeUpVerticalLeft(): Boolean {
        val oldValue = verticalSwingLeftLiveData.value ?: 1
        return if (oldValue < 5) {
            verticalSwingLeftLiveData.value = oldValue + 1
            true
        } else {
            false
        }
    }

    /**
     * 手势下滑左 => 左全向风-竖直摆风减少
     */
    fun onSwipeDownVerticalLeft(): Boolean {
        val oldValue = verticalSwingLeftLiveData.value ?: 5
        return if (oldValue > 1) {
            verticalSwingLeftLiveData.value = oldValue - 1
            true
        } else {
            false
        }
    }

    /**
     * 手势上拉右 => 右全向风-竖直摆风增加
     */
    fun onSwipeUpVerticalRight(): Boolean {
        val oldValue = verticalSwingRightLiveData.value ?: 1
        return if (oldValue < 5) {
            verticalSwingRightLiveData.value = oldValue + 1
            true
        } else {
            false
        }
    }

    /**
     * 手势下滑右 => 右全向风-竖直摆风减少
     */
    fun onSwipeDownVerticalRight(): Boolean {
        val oldValue = verticalSwingRightLiveData.value ?: 5
        return if (oldValue > 1) {
            verticalSwingRightLiveData.value = oldValue - 1
            true
        } else {
            false
        }
    }
}
