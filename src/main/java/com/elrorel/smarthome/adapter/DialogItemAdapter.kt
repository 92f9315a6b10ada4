/*
 * Shows a FunctionModel's names as a selectable list. The row whose index equals selectedIdx gets
 * a heat or blue text color and its selected icon, and every other row gets black text and its
 * unselected icon. names sets the row count, while selectedIcons, unSelectedIcons and codes are
 * read at the same index, so each must be at least as long as names. updateFunctionModel swaps the
 * model and redraws every row, but updateHeatMode only stores the flag.
 */
package com.elrorel.smarthome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.elrorel.smarthome.activity.control.v2.component.FunctionModel
import com.bumptech.glide.Glide
import com.beldenix.basemodule.R

class DialogItemAdapter(
    private var functionModel: FunctionModel,
    var heatModeOn: Boolean = false,
    val onItemClick: (Int) -> Unit
) :
    RecyclerView.Adapter<DialogItemAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView
        val imvIcon: ImageView

        init {
            TrackInstrument.trackViewOnClick(javaClass, view)
            tvName = view.findViewById(com.elrorel.smarthome.R.id.info)
            imvIcon = view.findViewById(com.elrorel.smarthome.R.id.img)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.select_menu2, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val name = functionModel.names[position]
        holder.tvName.text = name
        // Reset on every bind because a recycled holder may still be GONE from an earlier row
        // whose icon id was 0.
        holder.imvIcon.visibility = View.VISIBLE
        if (functionModel.selectedIdx == position) {
            val color = if (heatModeOn) {
                com.elrorel.widget.R.color.color_primary_heat
            } else {
                com.elrorel.widget.R.color.color_primary_blue
            }
            holder.tvName.setTextColor(holder.itemView.context.getColor(color))
            functionModel.selectedIcons[position].let {
                // An icon id of 0 means the row has no icon, so the image view is hidden instead
                // of loaded.
                if (it != 0) {
                    Glide.with(holder.itemView.context)
                        .load(it)
                        .into(holder.imvIcon)
                } else {
                    holder.imvIcon.visibility = View.GONE
                }
            }
        } else {
            holder.tvName.setTextColor(holder.itemView.context.getColor(com.elrorel.widget.R.color.color_text_black_v2))
            functionModel.unSelectedIcons[position].let {
                if (it != 0) {
                    Glide.with(holder.itemView.context)
                        .load(it)
                        .into(holder.imvIcon)
                } else {
                    holder.imvIcon.visibility = View.GONE
                }
            }
        }
        holder.itemView.setOnClickListener {
            // The model is read when the row is tapped, so a tap reports the code at this position
            // in whatever model is current then, not the row index.
            onItemClick.invoke(functionModel.codes[position])
        }
    }

    override fun getItemCount() = functionModel.names.size

    fun updateHeatMode(heatModeOn: Boolean) {
        // Nothing is redrawn here, so rows already on screen keep their old color until something
        // rebinds them, such as updateFunctionModel.
        this.heatModeOn = heatModeOn
    }

    fun updateFunctionModel(functionModel: FunctionModel) {
        this.functionModel = functionModel
        notifyDataSetChanged()
    }

}
