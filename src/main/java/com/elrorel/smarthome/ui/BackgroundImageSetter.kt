/*
 * Wraps MainFragmentV2.setBackgroundImage as a function value taking a HomePageBean.
 */
package com.elrorel.smarthome.ui

import com.elrorel.smarthome.db.HomePageBean

internal class BackgroundImageSetter(private val receiver: MainFragmentV2) :
    (HomePageBean) -> Unit {
    override fun invoke(bean: HomePageBean) = receiver.setBackgroundImage(bean)
}
