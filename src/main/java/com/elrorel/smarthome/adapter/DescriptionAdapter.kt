/*
 * Lists MenuItemV2 entries in item_description rows with an icon, a name and a description, in
 * list order. Rows take no clicks, and the list is used as given.
 */
package com.elrorel.smarthome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elrorel.smarthome.R
import com.elrorel.smarthome.activity.control.v2.component.MenuItemV2

/** Rows of the panel editor's help dialog: a function's icon, name and description. */
class DescriptionAdapter(private val list: List<MenuItemV2>) :
    RecyclerView.Adapter<DescriptionAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imvIcon: ImageView = view.findViewById(R.id.imv_icon)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvDescription: TextView = view.findViewById(R.id.tv_description)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_description, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        // The selected-state icon is shown in every row, whatever the item's selected flag.
        holder.imvIcon.setImageResource(item.selectedImgSrc)
        holder.tvName.text = item.text
        holder.tvDescription.text = item.description
    }

    override fun getItemCount() = list.size
}
