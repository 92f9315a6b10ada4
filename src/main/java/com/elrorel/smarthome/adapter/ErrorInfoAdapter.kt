/*
 * Lists heat pump errors, showing each entry's faultLabel in one text view. The adapter keeps the
 * mutable list it is given rather than a copy, so updateList refills the caller's own list in
 * place and then redraws every row.
 */
package com.elrorel.smarthome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.elrorel.http.req.HeatPumpErrorBean
import com.elrorel.smarthome.R

class ErrorInfoAdapter(private val list: MutableList<HeatPumpErrorBean>) :
    RecyclerView.Adapter<ErrorInfoAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvFaultName: TextView

        init {
            TrackInstrument.trackViewOnClick(javaClass, view)
            // The label view is looked up once per holder, so each bind only sets its text.
            tvFaultName = view.findViewById(R.id.tv_error_name)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_error_info, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val heatPumpErrorBean = list[position]
        holder.tvFaultName.text = heatPumpErrorBean.faultLabel
    }

    override fun getItemCount() = list.size

    fun updateList(newList: List<HeatPumpErrorBean>) {
        list.clear()
        list.addAll(newList)
        // A full refresh is used because the old and new lists may differ in size.
        notifyDataSetChanged()
    }

}
