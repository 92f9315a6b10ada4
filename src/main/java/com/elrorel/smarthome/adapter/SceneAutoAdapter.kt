/*
 * Binds automatic-scene rows into a RecyclerView, turning each SceneItemV2 in the caller's list
 * into one item_scene_auto row. Each row shows the scene name, an icon, an on/off switch, a new
 * mark and up to four device thumbnails. The thumbnails come from matching the ids in the scene's
 * device actions against VDeviceManager's devices. The isEditMode flag decides what a row does. In
 * edit mode a click toggles the item's isSelected flag and a selection marker replaces the switch;
 * otherwise a click goes to onItemClick and the switch goes to onSceneOff.
 */
package com.elrorel.smarthome.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.dormelor.utils.ViewUtils
import com.elrorel.device.VDeviceManager
import com.elrorel.smarthome.R
import com.elrorel.smarthome.app.MyApplication
import com.elrorel.smarthome.bean.scene.SceneItemV2
import com.elrorel.smarthome.utils.SceneIconUtil
import com.elrorel.widget.iwidget.img.IImageView
import com.bumptech.glide.Glide

/**
 * The list is held by reference, so updateList and selection toggles change the caller's own list
 * object.
 */
class SceneAutoAdapter(private val list: MutableList<SceneItemV2>, private val onItemClick: (item: SceneItemV2) -> Unit,
                       private val onItemLongClick: () -> Unit, private val onItemSelect: () -> Unit,
                       private val onSceneOff: (item: SceneItemV2, onOff: Int) -> Unit,
                       private var isEditMode: Boolean = false) :
    RecyclerView.Adapter<SceneAutoAdapter.ViewHolder>() {

    /**
     * One SceneIconUtil is created on the first bind and reused for every row's icon lookup.
     */
    private val sceneIconUtil: SceneIconUtil by lazy {
        SceneIconUtil.newInstance()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Runs once per holder creation, not once per bind, so recycled rows are passed to
            // TrackInstrument only once.
            TrackInstrument.trackViewOnClick(javaClass, view)
        }

        val tvTitle: TextView = view.findViewById<TextView>(R.id.tv_title)
        var imvIcon: ImageView = view.findViewById<ImageView>(R.id.imv_icon)
        var imvOnOff: IImageView = view.findViewById<IImageView>(R.id.imv_on_off)
        var imvSelect: ImageView = view.findViewById<ImageView>(R.id.imv_select)
        var imvTriangle: ImageView = view.findViewById<ImageView>(R.id.imv_triangle)
        var imvDevice1: ImageView = view.findViewById<ImageView>(R.id.imv_device_1)
        var imvDevice2: ImageView = view.findViewById<ImageView>(R.id.imv_device_2)
        var imvDevice3: ImageView = view.findViewById<ImageView>(R.id.imv_device_3)
        var imvDevice4: ImageView = view.findViewById<ImageView>(R.id.imv_device_4)
        var imvNewMark: ImageView = view.findViewById<ImageView>(R.id.imv_new_mark)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_scene_auto, parent, false)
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
        holder.imvIcon.setImageResource(sceneIconUtil.getSceneIcon(v.listIcon))
        // State 1 shows the switch as selected; any other value shows it unselected.
        holder.imvOnOff.isSelected = v.state == 1
        holder.imvNewMark.visibility = if (v.isNew) View.VISIBLE else View.GONE

        // Matching walks VDeviceManager's devices, not the actions, so images follow the device
        // order there, and a device id repeated across actions adds no extra image. For example,
        // actions on A, B, A yield two images.
        val deviceIds = v.deviceActionList.map { it.deviceId }
        // 根据deviceAction中的deviceId找出真实VDevice的图片
        val imgList: ArrayList<String> = arrayListOf()
        VDeviceManager.getAllVDevice().forEach {
            if (deviceIds.contains(it.deviceId)) {
                imgList.add(it.img)
            }
        }
        // Counts of 2, 3 or 4 show that many slots; any other count, including 0 or 1, shows only
        // the first slot. Every branch sets all four slots because recycled holders keep the
        // previous row's visibility.
        if (imgList.size == 2) {
            holder.imvDevice1.visibility = View.VISIBLE
            holder.imvDevice2.visibility = View.VISIBLE
            holder.imvDevice3.visibility = View.GONE
            holder.imvDevice4.visibility = View.GONE
        } else if (imgList.size == 3) {
            holder.imvDevice1.visibility = View.VISIBLE
            holder.imvDevice2.visibility = View.VISIBLE
            holder.imvDevice3.visibility = View.VISIBLE
            holder.imvDevice4.visibility = View.GONE
        } else if (imgList.size == 4) {
            holder.imvDevice1.visibility = View.VISIBLE
            holder.imvDevice2.visibility = View.VISIBLE
            holder.imvDevice3.visibility = View.VISIBLE
            holder.imvDevice4.visibility = View.VISIBLE
        } else {
            holder.imvDevice1.visibility = View.VISIBLE
            holder.imvDevice2.visibility = View.GONE
            holder.imvDevice3.visibility = View.GONE
            holder.imvDevice4.visibility = View.GONE
        }

        // Indexes past 3 match no branch of the when, so only the first four images are loaded.
        imgList.forEachIndexed { index, img ->
            when (index) {
                0 -> Glide.with(holder.itemView.context).load(img).into(holder.imvDevice1)
                1 -> Glide.with(holder.itemView.context).load(img).into(holder.imvDevice2)
                2 -> Glide.with(holder.itemView.context).load(img).into(holder.imvDevice3)
                3 -> Glide.with(holder.itemView.context).load(img).into(holder.imvDevice4)
            }
        }

        // Edit mode hides the switch and shows the selection marker in its place.
        holder.imvOnOff.visibility = if (isEditMode) View.GONE else View.VISIBLE
        holder.imvSelect.visibility = if (isEditMode) View.VISIBLE else View.GONE
        holder.imvSelect.setImageResource(
            if (v.isSelected) R.mipmap.icon_item_selected_v2 else R.mipmap.icon_item_unselected_v2
        )

        // The listener captures this bind's item and position. In edit mode it flips isSelected,
        // rebinds only this row, then calls onItemSelect.
        holder.itemView.setOnClickListener {
            if (isEditMode) {
                v.isSelected = !v.isSelected
                notifyItemChanged(position)
                onItemSelect.invoke()
            } else {
                // Opening a row marked new resets the app-wide newSceneTag before the click is
                // forwarded.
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
        holder.imvOnOff.setOnClickListener {
            // Sends the requested state rather than the current one: state 1 sends 0 and anything
            // else sends 1. The item itself is not changed here.
            val onOff = if (v.state == 1) 0 else 1
            onSceneOff.invoke(v, onOff)
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    fun updateList(newList: List<SceneItemV2>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateEditMode(isEditMode: Boolean) {
        this.isEditMode = isEditMode
        // Rebinds every row so each re-reads isEditMode; the item count stays the same.
        notifyItemRangeChanged(0, list.size)
    }


    /**
     * Computed afresh on each read, in list order.
     */
    val selectedList: List<SceneItemV2> get() = list.filter { it.isSelected }

    @SuppressLint("NotifyDataSetChanged")
    fun updateSelectedState() {
        // Clears every item's flag without notifying the adapter, so rows show the change the next
        // time they are bound.
        list.forEach { it.isSelected = false }
    }
}
