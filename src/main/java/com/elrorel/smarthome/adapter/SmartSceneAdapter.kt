/*
 * Renders AI scene cards whose switch icon and border depend on each item's manualExecute and
 * isSelected values and on the adapter-wide heatModeOn flag. A tap on the card goes to
 * onItemClick. A tap on the switch icon goes to onItemExecute for items with manualExecute 2, and
 * to onItemSwitch with the inverted selection for all others. The adapter does not change state on
 * a tap; state changes only through updateList, updateByPosition and updateMode, and each of these
 * mutates the shared list or flag and then triggers a rebind.
 */
package com.elrorel.smarthome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.dormelor.utils.ViewUtils
import com.elrorel.smarthome.R
import com.elrorel.smarthome.bean.scene.AiSceneItem
import com.bumptech.glide.Glide

class SmartSceneAdapter(
    private val list: MutableList<AiSceneItem>,
    private val onItemClick: (AiSceneItem) -> Unit,
    private val onItemSwitch: (position: Int, newState: Boolean) -> Unit,
    private val onItemExecute: (position: Int) -> Unit
) : RecyclerView.Adapter<SmartSceneAdapter.ViewHolder>() {

    /**
     * Shared by every row to choose between heat and cold icon and border variants. Assigning it
     * directly changes nothing on screen until the next bind, while updateMode also redraws the
     * rows.
     */
    var heatModeOn = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_smart_scene, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tvName.text = item.name
        ViewUtils.setStrokeWidth(holder.tvName, 0.8f)
        holder.tvDescription.text = item.desc
        Glide.with(holder.itemView.context)
            .load(item.src)
            .placeholder(R.mipmap.icon_placeholder_scene_v2)
            .into(holder.imvBackground)

        // manualExecute 2 is checked first, so it wins over isSelected. For example, manualExecute
        // 2 with isSelected true and heatModeOn true gives the heat execute icon, not the heat
        // switch icon.
        val switchRes = when {
            item.manualExecute == 2 -> if (heatModeOn) R.mipmap.icon_execute_heat_padding
            else R.mipmap.icon_execute_cold_padding
            item.isSelected -> if (heatModeOn) R.mipmap.icon_switch_heat_padding
            else R.mipmap.icon_switch_cold_padding
            else -> R.mipmap.icon_switch_off_padding
        }
        holder.imvSwitch.setImageResource(switchRes)

        // A manualExecute 2 item gets the same border as an unselected one in either mode. Only a
        // selected item without manualExecute 2 gets the yellow stroke in heat mode or the blue
        // stroke in cold mode.
        val bgRes = when {
            item.manualExecute == 2 -> R.drawable.bg_corner16_scene_stroke
            item.isSelected -> if (heatModeOn) R.drawable.bg_corner16_yellow_stroke
            else R.drawable.bg_corner16_blue_stroke
            else -> R.drawable.bg_corner16_scene_stroke
        }
        holder.borderFrame.background = ContextCompat.getDrawable(holder.itemView.context, bgRes)

        holder.itemView.setOnClickListener {
            onItemClick(item)
        }
        // The handler sends the position captured at bind time and never edits item itself. The
        // icon therefore stays the same until the owner calls updateByPosition.
        holder.imvSwitch.setOnClickListener {
            // manualExecute 为 2 时直接执行，否则切换开关
            if (item.manualExecute == 2) {
                onItemExecute(position)
                return@setOnClickListener
            }
            onItemSwitch(position, !item.isSelected)
        }
    }

    /**
     * Clears the adapter's own list and copies newList into it, so the passed list itself is not
     * kept. It then rebinds every row.
     */
    fun updateList(newList: List<com.elrorel.smarthome.bean.scene.AiSceneItem>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    fun updateByPosition(position: Int, on: Boolean, manualExecute: Int) {
        // A position outside the list does nothing instead of throwing.
        if (position in list.indices) {
            // Both fields are written before notifyItemChanged, so the rebind sees the new
            // manualExecute and isSelected together.
            list[position].manualExecute = manualExecute
            list[position].isSelected = on
            notifyItemChanged(position)
        }
    }

    fun updateMode(heatModeOn: Boolean) {
        this.heatModeOn = heatModeOn
        // Every row reads heatModeOn, so the whole list is rebound instead of single items.
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            TrackInstrument.trackViewOnClick(this.javaClass, view)
        }

        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvDescription: TextView = view.findViewById(R.id.tv_description)
        val imvBackground: ImageView = view.findViewById(R.id.imv_background)
        val imvSwitch: ImageView = view.findViewById(R.id.imv_switch)
        val borderFrame: FrameLayout = view.findViewById(R.id.border_frame)
    }
}
