/*
 * Shows schedule options as a row of equal-width cells in which the selected option is
 * highlighted. The adapter changes the list it is given in place. updateList(newList) replaces the
 * contents, and updateList(pressedItem) re-marks the selection by matching text. Both overloads
 * rebind every row. A click only reports the item through onItemClick, so the highlight changes
 * only when the caller passes that item back to updateList(pressedItem).
 */
package com.elrorel.smarthome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.elrorel.smarthome.R
import com.elrorel.smarthome.activity.control.v2.component.HeatPumpSchedule

class HeatPumpScheduleAdapter(
    private val list: MutableList<HeatPumpSchedule>,
    private val parentWidth: Float,
    private val spaceWidth: Float,
) : RecyclerView.Adapter<HeatPumpScheduleAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)

        init {
            TrackInstrument.trackViewOnClick(this.javaClass, view)
        }
    }

    var onItemClick: ((HeatPumpSchedule) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_schedule, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val param = holder.itemView.layoutParams
        // Split the parent width evenly between items, minus the gaps between them
        param.width = ((parentWidth - spaceWidth * (list.size - 1)) / list.size).toInt()
        // Example: a parent width of 300, a space width of 10 and three items give (300 - 20) / 3
        // = 93 after truncation. The width depends only on list size, so every row gets the same
        // width.
        holder.itemView.layoutParams = param
        val v = list[position]
        holder.tvName.text = v.text
        holder.tvName.isSelected = v.selected
        holder.itemView.isSelected = v.selected
        // The listener captures the item bound at this moment, so the click reports that same
        // object.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(v)
        }
    }

    fun updateList(newList: List<HeatPumpSchedule>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    fun updateList(pressedItem: HeatPumpSchedule) {
        for (i in 0 until list.size) {
            // Every item whose text equals the pressed item's text becomes selected and all others
            // are cleared, so items with duplicate texts are selected together.
            list[i].selected = list[i].text == pressedItem.text
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the first selected item, or null when none is marked.
     */
    val selected: HeatPumpSchedule? get() {
        return list.find { it.selected }
    }
}
