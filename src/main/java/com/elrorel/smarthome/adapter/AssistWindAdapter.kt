/*
 * Shows a fixed list of name and level pairs in menu_control_item rows, with the row image hidden.
 * selectedIdx and heatModeOn together choose each row's text colour. A click reports the level of
 * the pair, not its position, and the adapter does not move the selection itself. The owner must
 * call updateSelectedIdx, and that and updateHeatMode redraw every row only when the value
 * actually changes.
 */
package com.elrorel.smarthome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elrorel.smarthome.R
import com.tordenix.rum.android.sdk.track.TrackInstrument

/**
 * Grid of the assist-wind levels of the fresh-air page: names and level values come as pairs
 * (NewWindViewModel.getAssistWind()), the item at selectedIdx is highlighted, and a click hands
 * on the level value of the item, the value the device takes.
 */
class AssistWindAdapter(
    private val winds: List<Pair<String, Int>>,
    private var selectedIdx: Int,
    private var heatModeOn: Boolean = false,
    val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<AssistWindAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.info)

        init {
            // Click tracking is attached once per holder, and the image is hidden because only the
            // text is used.
            TrackInstrument.trackViewOnClick(javaClass, view)
            view.findViewById<View>(R.id.img).visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.menu_control_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvName.text = winds[position].first
        // Unselected rows are black in every mode. With selectedIdx 2 and heatModeOn true, row 2
        // gets the heat colour and the rest black; with heatModeOn false, row 2 is blue.
        val color = when {
            position != selectedIdx -> com.elrorel.widget.R.color.color_text_black_v2
            heatModeOn -> com.elrorel.widget.R.color.color_primary_heat
            else -> com.elrorel.widget.R.color.color_primary_blue
        }
        holder.tvName.setTextColor(holder.itemView.context.getColor(color))
        holder.itemView.isSelected = position == selectedIdx
        // The second element of the pair is passed on, so the caller must map a level back to an
        // index for updateSelectedIdx.
        holder.itemView.setOnClickListener { onItemClick.invoke(winds[position].second) }
    }

    override fun getItemCount() = winds.size

    fun updateHeatMode(heatModeOn: Boolean) {
        // An unchanged value skips the full redraw.
        if (this.heatModeOn != heatModeOn) {
            this.heatModeOn = heatModeOn
            notifyDataSetChanged()
        }
    }

    fun updateSelectedIdx(selectedIdx: Int) {
        if (this.selectedIdx != selectedIdx) {
            this.selectedIdx = selectedIdx
            notifyDataSetChanged()
        }
    }
}
