/*
 * Shows a fixed list of recommended scene items in a RecyclerView. Each row gets the item's title,
 * description and an icon loaded by Glide, and a tap hands that item to the onItemClick callback
 * given at construction. The adapter keeps the list it is given and has no method to replace it.
 */
package com.elrorel.smarthome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.dormelor.utils.ViewUtils
import com.elrorel.smarthome.R
import com.elrorel.smarthome.bean.scene.SceneRecommend
import com.bumptech.glide.Glide

class SceneRecommendAdapter(
    private val list: List<SceneRecommend.TypeItem.Item>,
    private val onItemClick: (SceneRecommend.TypeItem.Item) -> Unit
) : RecyclerView.Adapter<SceneRecommendAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_scene_recommend, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tvName.text = item.title
        ViewUtils.setStrokeWidth(holder.tvName, 0.8f)
        holder.tvDescription.text = item.describe
        // Glide shows the placeholder until item.icon loads, and because the request is bound to
        // imvBackground, a recycled row's earlier load is replaced.
        Glide.with(holder.itemView.context)
            .load(item.icon)
            .placeholder(R.mipmap.icon_placeholder_scene_v2)
            .into(holder.imvBackground)
        // The listener is set again on every bind, so a tap reports the item this holder last
        // displayed.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Registers the row view with TrackInstrument once, when the holder is created rather
            // than on each bind.
            TrackInstrument.trackViewOnClick(this.javaClass,view)
        }
        val tvName: TextView = view.findViewById<TextView>(R.id.tv_name)
        val tvDescription: TextView = view.findViewById<TextView>(R.id.tv_description)

        var imvBackground: ImageView = view.findViewById<ImageView>(R.id.imv_background)
    }
}
