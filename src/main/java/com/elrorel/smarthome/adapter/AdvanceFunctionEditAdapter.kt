/*
 * A RecyclerView adapter for editing which advanced functions are shown. Each item gets an edit
 * icon whose meaning depends on isShowList. When it is true, every item shows a delete icon, and a
 * tap removes the item from this adapter. When it is false, only items whose shouldShow is false
 * show an add icon. Each tap flips the item's shouldShow and then reports the item through
 * onItemClick, so the caller can update the other list.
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

class AdvanceFunctionEditAdapter(
    val list: MutableList<MenuItemV2>,
    private val onItemClick: ((item: MenuItemV2) -> Unit),
    var isShowList: Boolean = false
) :
    RecyclerView.Adapter<AdvanceFunctionEditAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_edit_high_function, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tvName.text = item.text
        // Chosen on every bind, because recycled holders keep the visibility and icon from their
        // previous item.
        if (isShowList) {
            holder.imvEdit.visibility = View.VISIBLE
            holder.imvEdit.setImageResource(R.mipmap.icon_function_delete)
        } else {
            if (item.shouldShow) {
                holder.imvEdit.visibility = View.GONE
            } else {
                holder.imvEdit.visibility = View.VISIBLE
                holder.imvEdit.setImageResource(R.mipmap.icon_function_add)
            }
        }
        holder.imvForeground.setImageResource(item.imgSrc)
        holder.imvBackground.background =
            ContextCompat.getDrawable(holder.itemView.context, R.mipmap.bg_item_unselected)
        holder.imvEdit.setOnClickListener {
            if (isShowList) {
                // Ignores a repeated tap on an item that has already been removed, so shouldShow
                // is not flipped twice.
                if (!list.contains(item)) return@setOnClickListener
                removeItem(item)
            } else {
                // The rebind this schedules runs after shouldShow is flipped below, so a newly
                // added item's add icon becomes hidden.
                notifyItemChanged(position)
            }
            item.shouldShow = !item.shouldShow
            onItemClick.invoke(item)
        }
    }

    /**
     * Replaces the whole content. Unlike addItem and removeItem, it has no per-item animation.
     */
    fun updateList(newList: List<MenuItemV2>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    fun addItem(item: MenuItemV2) {
        list.add(item)
        notifyItemInserted(list.size - 1)
    }

    /**
     * The index is read before removal, so the notification points to the position the item held.
     */
    private fun removeItem(item: MenuItemV2) {
        val index = list.indexOf(item)
        list.remove(item)
        notifyItemRemoved(index)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        var imvBackground: RelativeLayout = view.findViewById(R.id.imv_background)
        var imvForeground: ImageView = view.findViewById(R.id.imv_foreground)
        val imvEdit: ImageView = view.findViewById(R.id.imv_edit)

        init {
            TrackInstrument.trackViewOnClick(javaClass, view)
        }
    }
}
