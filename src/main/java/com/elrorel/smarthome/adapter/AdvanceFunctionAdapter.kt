/*
 * A RecyclerView adapter that shows the device's advanced-function menu tiles. Each tile has a
 * name, an icon and a background. The background depends on heatModeOn, and disabled items are
 * dimmed. A tap on any tile, including a disabled one, passes the item to onItemClick.
 */
package com.elrorel.smarthome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.elrorel.smarthome.R
import com.elrorel.smarthome.activity.control.v2.component.MenuItemV2

class AdvanceFunctionAdapter(
    val list: MutableList<MenuItemV2>,
    var heatModeOn: Boolean = false,
    private val onItemClick: ((item: MenuItemV2) -> Unit)
) :
    RecyclerView.Adapter<AdvanceFunctionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_high_function, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Disabled items are drawn at 30% opacity but keep their click listener, so onItemClick must
     * check item.enable itself.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tvName.text = item.text
        holder.imvForeground.setImageResource(item.imgSrc)
        val background =
            if (heatModeOn) R.mipmap.bg_item_heat_unselected else R.mipmap.bg_item_unselected
        holder.imvBackground.background =
            ContextCompat.getDrawable(holder.itemView.context, background)
        holder.imvBackground.alpha = if (item.enable) 1f else 0.3f
        holder.tvName.alpha = if (item.enable) 1f else 0.3f
        holder.itemView.setOnClickListener {
            onItemClick.invoke(item)
        }
    }

    /**
     * The removal is announced before the list is cleared, and the insertion after it is refilled.
     * This way the counts sent to RecyclerView match the list at each step, e.g. 5 removed, then 3
     * inserted.
     */
    fun updateList(newList: List<MenuItemV2>) {
        notifyItemRangeRemoved(0, list.size)
        list.clear()
        list.addAll(newList)
        notifyItemRangeInserted(0, list.size)
    }

    /**
     * Triggers no redraw, so the new background shows only after the items are rebound, for
     * example through updateList.
     */
    fun updateMode(boolean: Boolean) {
        heatModeOn = boolean
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        var imvBackground: RelativeLayout = view.findViewById(R.id.imv_background)
        var imvForeground: ImageView = view.findViewById(R.id.imv_foreground)

        init {
            TrackInstrument.trackViewOnClick(javaClass, view)
        }
    }
}
