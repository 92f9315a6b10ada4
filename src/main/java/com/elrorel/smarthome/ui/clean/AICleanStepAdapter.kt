/*
 * Renders cleaning steps as a vertical timeline, in which each row's status icon, connector line
 * color, text colors and description follow its status value. The connector line below a row is
 * hidden on the last row, so lines join consecutive steps only. Colors are resolved when the
 * adapter attaches to a RecyclerView and stay 0 before that. updateList replaces the contents of
 * the constructor's list in place and rebinds every row.
 */
package com.elrorel.smarthome.ui.clean

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dormelor.utils.ViewUtils
import com.elrorel.smarthome.R

class AICleanStepAdapter(private val list: MutableList<CleanStepItem>) :
    RecyclerView.Adapter<AICleanStepAdapter.ViewHolder>() {
    private var greyColor: Int = 0
    private var blueColor: Int = 0
    private var blackTextShallowColor: Int = 0
    private var blackTextColor: Int = 0
    private var blackColor: Int = 0

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val line: View = view.findViewById(R.id.line)
        val ivStatus: ImageView = view.findViewById(R.id.iv_status)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvDesc: TextView = view.findViewById(R.id.tv_desc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_clean_step, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        // With four steps, position 3 is last and its connector is hidden. With a single step,
        // that one row shows no connector.
        val last = position == list.size - 1
        holder.tvTitle.text = item.title
        ViewUtils.setStrokeWidth(holder.tvTitle,0.8f)
        holder.tvDesc.text = item.description
        holder.line.visibility = if (last) View.GONE else View.VISIBLE
        // Only 1 and 2 have their own branch. STATUS_PENDING and any other value, including
        // unknown or negative codes, fall to the waiting style.
        when (item.status) {
            STATUS_IN_PROGRESS -> {
                holder.ivStatus.setImageResource(R.mipmap.icon_clean_in_progress)
                holder.line.setBackgroundColor(greyColor)
                holder.tvDesc.text = item.description
                holder.tvTitle.setTextColor(blueColor)
                holder.tvDesc.setTextColor(blueColor)
            }

            STATUS_COMPLETED -> {
                holder.ivStatus.setImageResource(R.mipmap.icon_clean_completed)
                // A completed step colors its connector blue, so the line to the next step shows
                // progress. In-progress and waiting steps keep the line grey.
                holder.line.setBackgroundColor(blueColor)
                holder.tvDesc.text = item.description
                holder.tvTitle.setTextColor(blackColor)
                holder.tvDesc.setTextColor(blackTextColor)
            }

            else -> {
                holder.ivStatus.setImageResource(R.drawable.bg_step_wait)
                holder.line.setBackgroundColor(greyColor)
                // Waiting rows replace the item's description with a fixed text and override the
                // assignment made before the when. A step's own description therefore appears only
                // once the step is in progress or completed.
                holder.tvDesc.text = "等待中"
                holder.tvTitle.setTextColor(blackTextColor)
                holder.tvDesc.setTextColor(blackTextShallowColor)
            }
        }
    }

    fun updateList(newList: List<CleanStepItem>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val context = recyclerView.context
        blueColor = ContextCompat.getColor(context, com.elrorel.widget.R.color.color_primary_blue)
        greyColor = ContextCompat.getColor(context, com.elrorel.widget.R.color.color_primary_grey)
        blackColor = ContextCompat.getColor(context, com.elrorel.widget.R.color.color_primary_black)
        blackTextColor = ContextCompat.getColor(context, com.elrorel.widget.R.color.color_primary_black_text)
        blackTextShallowColor =
            ContextCompat.getColor(context, com.elrorel.widget.R.color.color_primary_black_text_shallow)
    }

    /**
     * status defaults to 0, so an item created without a status renders as waiting.
     */
    data class CleanStepItem(
        val title: String,
        val description: String,
        val backgroundSrc: Int = 0,
        val status: Int = 0
    )

    companion object {
        const val STATUS_PENDING = 0
        const val STATUS_IN_PROGRESS = 1
        const val STATUS_COMPLETED = 2
    }
}
