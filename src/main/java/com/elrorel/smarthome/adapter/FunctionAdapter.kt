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

/**
 * Grid of the common functions of the control page (ControlFragmentV2) and of the elder control
 * page (ControlElderFragment, isElder). A selected item shows its selected icon and background;
 * heatModeOn switches the selected background to the heat colour; disabled items are dimmed.
 */
class FunctionAdapter(
    private val menuItems: List<MenuItemV2>,
    private val isElder: Boolean = false,
    private val onItemClick: ((item: MenuItemV2) -> Unit)
) : RecyclerView.Adapter<FunctionAdapter.ViewHolder>() {

    constructor(menuItems: List<MenuItemV2>, onClick: (item: MenuItemV2) -> Unit, isElder: Boolean) :
        this(menuItems = menuItems, isElder = isElder, onItemClick = onClick)

    var heatModeOn: Boolean = false

    private val items: MutableList<MenuItemV2> = ArrayList(menuItems)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = if (isElder) R.layout.item_function_elder else R.layout.item_common_function
        return ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.tvName.text = item.text
        val icon = if (item.selected && item.selectedImgSrc != 0) item.selectedImgSrc else item.imgSrc
        if (icon != 0) holder.imvForeground.setImageResource(icon)
        val background = when {
            !item.selected -> R.mipmap.bg_item_unselected
            heatModeOn -> R.mipmap.bg_item_heat_selected
            else -> R.mipmap.bg_item_selected
        }
        holder.imvBackground.background = ContextCompat.getDrawable(holder.itemView.context, background)
        holder.imvBackground.alpha = if (item.enable) 1f else 0.3f
        holder.tvName.alpha = if (item.enable) 1f else 0.3f
        holder.itemView.setOnClickListener { onItemClick.invoke(item) }
    }

    /** Shows the new items (the control page's common functions after a state change). */
    fun updateList(newList: List<MenuItemV2>) {
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }

    /** Rebinds from the list the adapter was made with, whose items the view model updates in place. */
    fun updateList() {
        items.clear()
        items.addAll(menuItems)
        notifyDataSetChanged()
    }

    /** The selected background follows heat mode; the rows are redrawn. */
    fun updateMode(heatMode: Boolean) {
        heatModeOn = heatMode
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById<TextView>(R.id.tv_name)!!
        val imvBackground: RelativeLayout = view.findViewById<RelativeLayout>(R.id.imv_background)!!
        val imvForeground: ImageView = view.findViewById<ImageView>(R.id.imv_foreground)!!

        init {
            TrackInstrument.trackViewOnClick(javaClass, view)
        }
    }
}
