/*
 * Binds manual-scene rows into a RecyclerView from the caller's list of SceneItemV2, using
 * item_scene_manual. Each row shows the scene name, an icon loaded through Glide, a new mark, and
 * either an execute button or a selection marker. The isEditMode flag routes row clicks. In edit
 * mode a click toggles isSelected and calls onItemSelect; otherwise it goes to onItemClick, and
 * the execute button calls onExecuteScene. Selection is read back through selectedList and cleared
 * with updateSelectedState.
 */
package com.elrorel.smarthome.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.dormelor.utils.ViewUtils
import com.elrorel.smarthome.R
import com.elrorel.smarthome.app.MyApplication
import com.elrorel.smarthome.bean.scene.SceneItemV2
import com.elrorel.smarthome.utils.SceneIconUtil
import com.bumptech.glide.Glide

class SceneManualAdapter(private val list: MutableList<SceneItemV2>, private val onItemClick: (item: SceneItemV2) -> Unit,
                         private val onItemLongClick: () -> Unit, private val onItemSelect: () -> Unit,
                         private val onExecuteScene: (item: SceneItemV2) -> Unit,
                         private var isEditMode: Boolean = false) :
    RecyclerView.Adapter<SceneManualAdapter.ViewHolder>() {

    /**
     * One SceneIconUtil is created lazily and shared by all rows.
     */
    private val sceneIconUtil: SceneIconUtil by lazy {
        SceneIconUtil.newInstance()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            TrackInstrument.trackViewOnClick(javaClass, view)
        }

        val tvTitle: TextView = view.findViewById<TextView>(R.id.tv_title)
        val tvExecute: TextView = view.findViewById<TextView>(R.id.tv_execute)
        var imvIcon: ImageView = view.findViewById<ImageView>(R.id.imv_icon)
        var imvSelect: ImageView = view.findViewById<ImageView>(R.id.imv_select)
        var imvNewMark: ImageView = view.findViewById<ImageView>(R.id.imv_new_mark)
        val clickableExecute: RelativeLayout = view.findViewById<RelativeLayout>(R.id.clickable_execute)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_scene_manual, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val v = list[position]
        holder.tvTitle.text = v.sceneName
        ViewUtils.setStrokeWidth(holder.tvTitle, 1f)
        ViewUtils.setStrokeWidth(holder.tvExecute, 0.5f)

        // Scenes of type 4 always use the icon key "24" instead of their own listIcon, and the
        // resulting icon is loaded through Glide.
        val img = sceneIconUtil.getSceneIcon(if (v.sceneType == 4) "24" else v.listIcon)
        Glide.with(holder.itemView.context).load(img).into(holder.imvIcon)
        // The execute button is hidden in edit mode and for type-4 scenes. For example, a type-4
        // scene outside edit mode shows neither the button nor the selection marker.
        holder.clickableExecute.visibility = if (isEditMode || v.sceneType == 4) View.GONE else View.VISIBLE
        holder.imvSelect.visibility = if (isEditMode) View.VISIBLE else View.GONE
        holder.imvSelect.setImageResource(
            if (v.isSelected) R.mipmap.icon_item_selected_v2 else R.mipmap.icon_item_unselected_v2
        )
        holder.imvNewMark.visibility = if (v.isNew) View.VISIBLE else View.GONE

        // The listener captures this bind's item and position. In edit mode it flips isSelected,
        // rebinds only this row, then calls onItemSelect.
        holder.itemView.setOnClickListener {
            if (isEditMode) {
                v.isSelected = !v.isSelected
                notifyItemChanged(position)
                onItemSelect.invoke()
            } else {
                // Opening a row marked new resets the app-wide newSceneTag before onItemClick
                // runs.
                if (v.isNew) {
                    MyApplication.getInstance().newSceneTag = ""
                }
                onItemClick.invoke(v)
            }
        }
        holder.itemView.setOnLongClickListener {
            onItemLongClick.invoke()
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
        // Passes the item bound here; this path is reachable only while the button is visible,
        // that is, outside edit mode and not for type 4.
        holder.clickableExecute.setOnClickListener { onExecuteScene.invoke(v) }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(newList: List<SceneItemV2>) {
        // Replaces the shared list's contents in place, then redraws all rows.
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateEditMode(isEditMode: Boolean) {
        this.isEditMode = isEditMode
        // Rebinds all rows so each re-reads isEditMode.
        notifyItemRangeChanged(0, list.size)
    }

    /**
     * Filtered afresh on each read, in list order.
     */
    val selectedList: List<SceneItemV2> get() = list.filter { it.isSelected }

    @SuppressLint("NotifyDataSetChanged")
    fun updateSelectedState() {
        // Resets flags without notifying the adapter, so markers update only on the next bind.
        list.forEach { it.isSelected = false }
    }
}
