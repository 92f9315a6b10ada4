/*
 * Lets the user edit which function tiles are shown. Each row has one edit icon. In list mode
 * (isShowList) it deletes the row. Otherwise it is an add icon for items whose shouldShow is false
 * and is hidden for the rest. A tap on the icon flips the item's shouldShow and hands the item to
 * onItemClick, so the caller decides what the change means elsewhere.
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

class FunctionEditAdapter(
    val list: MutableList<MenuItemV2>,
    val onItemClick: ((MenuItemV2) -> Unit),
    var isShowList: Boolean = false
) : RecyclerView.Adapter<FunctionEditAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView
        val imvEdit: ImageView
        var imvBackground: RelativeLayout
        var imvForeground: ImageView

        init {
            TrackInstrument.trackViewOnClick(javaClass, view)
            tvName = view.findViewById(R.id.tv_function_name)
            imvEdit = view.findViewById(R.id.imv_edit)
            imvBackground = view.findViewById(R.id.imv_background)
            imvForeground = view.findViewById(R.id.imv_foreground)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_edit_function, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tvName.text = item.text
        // isShowList is checked first, so in list mode every row shows delete whatever its
        // shouldShow is.
        if (isShowList) {
            holder.imvEdit.visibility = View.VISIBLE
            holder.imvEdit.setImageResource(R.mipmap.icon_function_delete)
        } else if (item.shouldShow) {
            holder.imvEdit.visibility = View.GONE
        } else {
            holder.imvEdit.visibility = View.VISIBLE
            holder.imvEdit.setImageResource(R.mipmap.icon_function_add)
        }
        // imgSrc is used as a drawable resource id, and every row gets the same unselected
        // background.
        holder.imvForeground.setImageResource(item.imgSrc)
        holder.imvBackground.background =
            ContextCompat.getDrawable(holder.itemView.context, R.mipmap.bg_item_unselected)
        holder.imvEdit.setOnClickListener {
            if (isShowList) {
                removeItem(item)
            } else {
                // The rebind this schedules runs after the flag below is flipped, so the add icon
                // turns GONE once the item is added.
                notifyItemChanged(position)
            }
            // The flag is flipped on both paths, so a deleted item reaches onItemClick with
            // shouldShow inverted.
            item.shouldShow = !item.shouldShow
            onItemClick.invoke(item)
        }
    }

    override fun getItemCount() = list.size

    fun updateList(newList: List<MenuItemV2>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    fun addItem(item: MenuItemV2) {
        list.add(item)
        // After the add, the new item sits at size minus 1, e.g. index 3 when the list grows to 4.
        notifyItemInserted(list.size - 1)
    }

    private fun removeItem(item: MenuItemV2) {
        // The index must be taken before removal, because the item is no longer in the list
        // afterwards.
        val index = list.indexOf(item)
        list.remove(item)
        notifyItemRemoved(index)
    }

}
