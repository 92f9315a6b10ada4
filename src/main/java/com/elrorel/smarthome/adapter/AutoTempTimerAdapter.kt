/*
 * Binds auto-temperature timers into the item_heatpump_order row with BaseTimerAdapter's
 * ViewHolder, without subclassing BaseTimerAdapter. The list passed in is used directly, so
 * updateList changes the caller's list too. A switch tap flips enable on the item itself, updates
 * the switch, then calls onSwitchClick. Delete and row taps only hand the item to their callbacks.
 */
package com.elrorel.smarthome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elrorel.smarthome.R
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo
import com.elrorel.smarthome.utils.WeekSelectUtils

/**
 * Auto-temperature timer rows: time span, repeat days and curve level, with the same row layout as
 * [BaseTimerAdapter]. enable 2 is on, 1 is off.
 */
class AutoTempTimerAdapter(
    private val list: MutableList<AUXHeatPumpInfo.AutoTemperature2.Timer>
) : RecyclerView.Adapter<BaseTimerAdapter.ViewHolder>() {

    /**
     * Callbacks are optional; with a null onSwitchClick the tap still flips and shows the new
     * state but reports nothing.
     */
    var onSwitchClick: ((AUXHeatPumpInfo.AutoTemperature2.Timer) -> Unit)? = null
    var onItemClick: ((AUXHeatPumpInfo.AutoTemperature2.Timer) -> Unit)? = null
    var onDeleteClick: ((AUXHeatPumpInfo.AutoTemperature2.Timer) -> Unit)? = null

    fun updateList(newList: List<AUXHeatPumpInfo.AutoTemperature2.Timer>) {
        // Copying first allows newList to be the adapter's own list; clearing it before the copy
        // would empty both.
        val copy = ArrayList(newList)
        list.clear()
        list.addAll(copy)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseTimerAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_heatpump_order, parent, false)
        return BaseTimerAdapter.ViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseTimerAdapter.ViewHolder, position: Int) {
        val item = list[position]
        // Null parts show as 00, and an end is always shown: start 8:null with end null:30 gives
        // "08:00-00:30", unlike BaseTimerAdapter.timeText, which drops a missing end.
        holder.tvTime.text = String.format(
            "%02d:%02d-%02d:%02d", item.start_hour ?: 0, item.start_minute ?: 0,
            item.end_hour ?: 0, item.end_minute ?: 0
        )
        // A null rule is parsed as 0.
        holder.tvRepeat.text = WeekSelectUtils.getInstance().parseWeekSelect(item.repeat_rule ?: 0)
        holder.tvContent.visibility = View.VISIBLE
        // Level 4 gets its own fixed label; any other non-null level is shown after a fixed
        // prefix; null leaves the text empty, though the view stays visible.
        holder.tvContent.text = when (item.funcLevel) {
            4 -> "自定义曲线"
            null -> ""
            else -> "曲线${item.funcLevel}"
        }
        holder.ivSwitch.isSelected = item.enable == 2
        holder.ivSwitch.setOnClickListener {
            // Enable 2 becomes 1; any other value, null included, becomes 2. The item changes
            // before the callback sees it.
            item.enable = if (item.enable == 2) 1 else 2
            holder.ivSwitch.isSelected = item.enable == 2
            onSwitchClick?.invoke(item)
        }
        holder.tvDelete.setOnClickListener { onDeleteClick?.invoke(item) }
        holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
    }
}
