/*
 * Binds heat-pump timer rows into item_heatpump_order, with each subclass supplying a timer's
 * fields through the abstract getters. The adapter keeps its own copy of the list, which only
 * updateList replaces. onBindViewHolder builds the time text through timeText, hides empty
 * content, and wires the switch, delete and row taps to listeners set by the setters. Every
 * listener is optional.
 */
package com.elrorel.smarthome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elrorel.smarthome.R

/**
 * Heat-pump timer rows (zone-1 schedule, peak-valley): time span, repeat text, the action of the
 * timer, an enable switch and a delete button. Subclasses read those values from their timer type.
 */
abstract class BaseTimerAdapter<T>(list: List<T>) : RecyclerView.Adapter<BaseTimerAdapter.ViewHolder>() {

    /**
     * A private copy, so edits to the caller's list show only after updateList.
     */
    private val list: MutableList<T> = ArrayList(list)
    private var onItemClick: ((T) -> Unit)? = null
    private var onSwitchClick: ((T) -> Unit)? = null
    private var onDeleteClick: ((T) -> Unit)? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTime: TextView = view.findViewById(R.id.tv_time)
        val tvRepeat: TextView = view.findViewById(R.id.tv_repeat)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
        val ivSwitch: ImageView = view.findViewById(R.id.iv_switch)
        val tvDelete: TextView = view.findViewById(R.id.tv_delete)
    }

    abstract fun getStartHour(item: T): Int?
    abstract fun getStartMinute(item: T): Int?
    abstract fun getEndHour(item: T): Int?
    abstract fun getEndMinute(item: T): Int?
    abstract fun getRepeatText(item: T): String
    abstract fun buildContentText(item: T): String
    abstract fun isEnabled(item: T): Boolean
    abstract fun toggleEnable(item: T)

    fun setOnItemClick(listener: (T) -> Unit) {
        onItemClick = listener
    }

    fun setOnSwitchClick(listener: (T) -> Unit) {
        onSwitchClick = listener
    }

    fun setOnDeleteClick(listener: (T) -> Unit) {
        onDeleteClick = listener
    }

    /**
     * All rows are replaced and every row is redrawn.
     */
    fun updateList(newList: List<T>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_heatpump_order, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tvTime.text = timeText(item)
        holder.tvRepeat.text = getRepeatText(item)
        val content = buildContentText(item)
        holder.tvContent.text = content
        // Rows with no content text hide the view instead of leaving a blank line.
        holder.tvContent.visibility = if (content.isEmpty()) View.GONE else View.VISIBLE
        holder.ivSwitch.isSelected = isEnabled(item)
        holder.ivSwitch.setOnClickListener {
            // The subclass decides the new state in toggleEnable; the switch reads it back through
            // isEnabled before the listener is told.
            toggleEnable(item)
            holder.ivSwitch.isSelected = isEnabled(item)
            onSwitchClick?.invoke(item)
        }
        holder.tvDelete.setOnClickListener { onDeleteClick?.invoke(item) }
        holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
    }

    /** "08:00", or "08:00-10:30" when the timer has an end time. */
    fun timeText(item: T): String {
        // Null start parts show as 00: start 8:null with end 10:null gives "08:00-10:00"; a null
        // end hour returns the start alone, whatever the end minute is.
        val start = String.format("%02d:%02d", getStartHour(item) ?: 0, getStartMinute(item) ?: 0)
        val endHour = getEndHour(item) ?: return start
        return start + String.format("-%02d:%02d", endHour, getEndMinute(item) ?: 0)
    }
}
