/*
 * Displays scenes as rows with an icon and a name. Each icon name is resolved through
 * SceneIconUtil and the resulting icon is loaded with Glide. A row click passes the scene id to
 * the constructor callback unless edit mode is on. The adapter changes the list it is given in
 * place. updateList swaps the contents, updateEditMode changes the mode, and both rebind every
 * row.
 */
package com.elrorel.smarthome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.elrorel.smarthome.R
import com.elrorel.smarthome.bean.scene.SceneItemV2
import com.elrorel.smarthome.utils.SceneIconUtil
import com.bumptech.glide.Glide

class HomePageSceneAdapter(
    private val list: MutableList<SceneItemV2>,
    private val onItemClick: (String) -> Unit
) : RecyclerView.Adapter<HomePageSceneAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imvIcon: ImageView = view.findViewById(R.id.imv_icon)
        val tvName: TextView = view.findViewById(R.id.tv_name)

        init {
            TrackInstrument.trackViewOnClick(this.javaClass, view)
        }
    }

    /**
     * Created on the first bind and then reused for every row.
     */
    private val sceneIconUtil by lazy { SceneIconUtil.newInstance() }
    /**
     * Starts false, so clicks reach onItemClick until updateEditMode(true) is called.
     */
    private var editModeOn = false

    /**
     * Returns the same backing list rather than a copy, so later updateList calls show up through
     * this reference.
     */
    fun getList(): List<SceneItemV2> = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_home_page_scene, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val v = list[position]
        // Scene type 4 always uses the fixed icon "24"
        val icon = if (v.sceneType == 4) "24" else v.listIcon
        val imgIcon = sceneIconUtil.getSceneIcon(icon)
        Glide.with(holder.itemView.context)
            .load(imgIcon)
            .into(holder.imvIcon)
        holder.tvName.text = v.sceneName
        holder.itemView.setOnClickListener {
            // The flag is read when the click happens, not when the row is bound, so the check
            // always follows the current mode.
            if (!editModeOn)
                onItemClick(v.sceneId)
        }
    }

    fun updateList(newList: List<SceneItemV2>) {
        // The list is cleared before copying, so passing the list returned by getList would leave
        // it empty.
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    fun updateEditMode(isEditMode: Boolean) {
        this.editModeOn = isEditMode
        notifyDataSetChanged()
    }
}
