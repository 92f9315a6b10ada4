/*
 * A RecyclerView adapter that shows AI scene cards. Each card has a name, a description and an
 * image loaded from a URL. A select indicator uses a heat or normal background and reflects
 * item.isSelected. Tapping a card flips its selection and hands it to onItemClick. The selection
 * can also be replaced in bulk from a list, or recomputed from the device's current mode and on
 * flag.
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
import com.elrorel.smarthome.bean.scene.AiSceneItem
import com.bumptech.glide.Glide

class AiSceneAdapter(
    private val list: MutableList<AiSceneItem>,
    var heatModeOn: Boolean = false,
    private val onItemClick: ((item: AiSceneItem) -> Unit)
) :
    RecyclerView.Adapter<AiSceneAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_ai_scene, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The indicator's background is chosen from heatModeOn, and isSelected sets its selected
     * state. The placeholder is shown until Glide has loaded the image, or if there is no image.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tvName.text = item.name
        val resId = if (heatModeOn) R.drawable.bg_wind_preference_heat
        else R.drawable.bg_wind_preference
        holder.imvSelect.setBackgroundResource(resId)
        holder.imvSelect.isSelected = item.isSelected
        ViewUtils.setStrokeWidth(holder.tvName, 0.8f)
        holder.tvDescription.text = item.desc
        Glide.with(holder.itemView.context)
            .load(item.imageUrl)
            .placeholder(R.mipmap.icon_placeholder_scene_v2)
            .into(holder.imvBackground)

        // Only the model is flipped here, with no notify call, so the card is redrawn only when
        // onItemClick or a later update refreshes the adapter.
        holder.itemView.setOnClickListener {
            item.isSelected = !item.isSelected
            onItemClick.invoke(item)
        }
    }

    /** The AI good-air page's form: the scenes come with their selection already set. */
    fun updateData(newList: List<AiSceneItem>) = updateList(newList)

    fun updateList(newList: List<AiSceneItem>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Marks exactly the scenes whose mode equals the given mode, and only while on == 1. For
     * example, mode 3 with on == 0 leaves every scene unselected.
     */
    fun updateList(mode: Int, on: Int) {
        list.forEach {
            it.isSelected = it.mode == mode && on == 1
        }
        notifyDataSetChanged()
    }

    fun updateMode(boolean: Boolean) {
        heatModeOn = boolean
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvDescription: TextView = view.findViewById(R.id.tv_description)
        var imvBackground: ImageView = view.findViewById(R.id.imv_background)
        var imvSelect: ImageView = view.findViewById(R.id.imv_select)

        init {
            TrackInstrument.trackViewOnClick(javaClass, view)
        }
    }
}
