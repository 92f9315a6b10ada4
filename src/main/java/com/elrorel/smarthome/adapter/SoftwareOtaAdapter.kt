/*
 * Lists a device's software modules with their current version and shows an upgrade dot when a
 * different latest version string is reported. Items are held in a mutable list that updateList
 * replaces wholesale. Taps are forwarded to the optional onItemClick, which can be assigned after
 * construction.
 */
package com.elrorel.smarthome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.elrorel.smarthome.R
import com.elrorel.smarthome.bean.DeviceOtherInfo

class SoftwareOtaAdapter(
    private val list: MutableList<DeviceOtherInfo.VerInfo>
) : RecyclerView.Adapter<SoftwareOtaAdapter.ViewHolder>() {

    /**
     * Nullable and read only when a tap happens, so a click before it is set does nothing.
     */
    var onItemClick: ((DeviceOtherInfo.VerInfo) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_software_ota, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tvTypeName.text = item.typeName
        holder.tvVersion.text = item.softVersion

        // Any non-empty latestSoftVersion that differs from softVersion counts as an upgrade, and
        // no ordering is applied. For example, softVersion "1.0" with latest "1.1" shows the dot,
        // while a null, empty or equal latest hides it.
        val hasUpgrade = !item.latestSoftVersion.isNullOrEmpty() && item.latestSoftVersion != item.softVersion
        holder.dotUpgrade.visibility = if (hasUpgrade) View.VISIBLE else View.GONE

        holder.itemView.setOnClickListener {
            onItemClick?.invoke(item)
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * Clears and refills the held list, then rebinds all rows.
     */
    fun updateList(newList: List<DeviceOtherInfo.VerInfo>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            TrackInstrument.trackViewOnClick(this.javaClass, view)
        }

        val tvTypeName: TextView = view.findViewById(R.id.tv_type_name)
        val tvVersion: TextView = view.findViewById(R.id.tv_version)
        val dotUpgrade: View = view.findViewById(R.id.dot_upgrade)
    }
}
