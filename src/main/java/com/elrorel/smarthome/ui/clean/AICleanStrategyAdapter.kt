/*
 * Lists the analysis entries of an AICleanResp as rows of title and content, each with a step
 * icon. The icon depends only on the row's position, not on the entry. updateList replaces the
 * constructor's list contents in place and then rebinds all rows.
 */
package com.elrorel.smarthome.ui.clean

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.elrorel.smarthome.R
import com.elrorel.smarthome.bean.AICleanResp

class AICleanStrategyAdapter(private val list: MutableList<AICleanResp.Analysis>) :
    androidx.recyclerview.widget.RecyclerView.Adapter<AICleanStrategyAdapter.ViewHolder>() {
    class ViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {

        init {
            // Runs once per created holder, not once per bind, and passes the item view to
            // TrackInstrument.trackViewOnClick.
            TrackInstrument.trackViewOnClick(javaClass,view)
        }

        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
        val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_clean_strategy, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val analysis = list[position]
        holder.tvTitle.text = analysis.title
        holder.tvContent.text = analysis.content
        // Positions are zero-based. With four rows the icons are step1, step1, step2 and step3,
        // and any row past position 3 uses step1 again.
        val iconRes = when (position) {
            2 -> R.mipmap.icon_clean_step2
            3 -> R.mipmap.icon_clean_step3
            else -> R.mipmap.icon_clean_step1
        }
        holder.ivIcon.setImageResource(iconRes)
    }

    fun updateList(list: List<AICleanResp.Analysis>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

}
