/*
 * Binds banner items, given as pairs of a drawable resource id and caption text, into each banner
 * slot's image and text views.
 */
package com.elrorel.smarthome.ui.ai_good_air

import com.elrorel.smarthome.widget.BannerTextAdapter

class AiGoodAirBannerAdapter(list: MutableList<Pair<Int, String>>) :
    BannerTextAdapter<Pair<Int, String>>(list) {

    override fun onBindView(
        holder: BannerTextAdapter.BannerTextViewHolder,
        data: Pair<Int, String>,
        position: Int,
        size: Int
    ) {
        holder.textView.text = data.second
        holder.imageView.setImageResource(data.first)
    }
}
