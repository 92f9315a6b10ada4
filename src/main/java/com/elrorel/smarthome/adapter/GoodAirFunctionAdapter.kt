/*
 * Draws function tiles in four looks, selected or not crossed with heat or normal palette, and
 * spins an AI ring for each item whose enable is set. Rotation animators live in animateCache by
 * label and outlive the holders that show them. Each bind first cancels other labels' animators
 * still attached to this holder's ring. It then starts or resumes the bound item's animator on
 * that ring, or cancels and forgets it. updateData and updateMode redraw every row, while
 * stopAllAnimation pauses all rings but keeps them cached.
 */
package com.elrorel.smarthome.adapter

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.elrorel.smarthome.R
import com.elrorel.smarthome.activity.control.v2.component.MenuItemV2

class GoodAirFunctionAdapter(
    var list: List<MenuItemV2>,
    var heatModeOn: Boolean = false,
    val onItemClick: ((MenuItemV2) -> Unit)
) : RecyclerView.Adapter<GoodAirFunctionAdapter.ViewHolder>() {

    // Rotation animators of the AI circle, keyed by item label
    private val animateCache = mutableMapOf<String, ObjectAnimator>()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView
        val tvValue: TextView
        val imvAiCircle: ImageView
        var imvBackground: RelativeLayout
        var imvForeground: ImageView
        var imvAiText: ImageView
        var imvMore: ImageView

        init {
            TrackInstrument.trackViewOnClick(javaClass, view)
            tvName = view.findViewById(R.id.tv_function_name)
            tvValue = view.findViewById(R.id.tv_function_value)
            imvAiCircle = view.findViewById(R.id.imv_ai_circle)
            imvBackground = view.findViewById(R.id.imv_background)
            imvForeground = view.findViewById(R.id.imv_foreground)
            imvAiText = view.findViewById(R.id.imv_ai_text)
            imvMore = view.findViewById(R.id.imv_more)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_function_ai_good_air, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tvName.text = item.text
        holder.tvValue.text = item.value
        // The corner icon shows only for items with more options, but its image is still chosen
        // below.
        holder.imvMore.isVisible = item.hasMore
        // Selection picks the foreground image, and heatModeOn picks the palette. For example, a
        // selected item in heat mode gets bg_item_heat_selected, icon_subsrcipt_heat_selected and
        // selectedImgSrc.
        if (item.selected) {
            val background = if (heatModeOn) {
                R.mipmap.bg_item_heat_selected
            } else {
                R.mipmap.bg_item_selected
            }
            val moreIcon = if (heatModeOn) {
                R.mipmap.icon_subsrcipt_heat_selected
            } else {
                R.mipmap.icon_subsrcipt_selected
            }
            holder.imvBackground.background =
                ContextCompat.getDrawable(holder.itemView.context, background)
            holder.imvForeground.setImageResource(item.selectedImgSrc)
            holder.imvMore.setImageResource(moreIcon)
        } else {
            val background = if (heatModeOn) {
                R.mipmap.bg_item_heat_unselected
            } else {
                R.mipmap.bg_item_unselected
            }
            val moreIcon = if (heatModeOn) {
                R.mipmap.icon_subsrcipt_heat_unselected
            } else {
                R.mipmap.icon_subsrcipt_unselected
            }
            holder.imvBackground.background =
                ContextCompat.getDrawable(holder.itemView.context, background)
            holder.imvForeground.setImageResource(item.imgSrc)
            holder.imvMore.setImageResource(moreIcon)
        }
        // The AI text and ring images follow only the palette, not the selection.
        val aiTextImg = if (heatModeOn) {
            R.mipmap.icon_ai_text_heat_v2
        } else {
            R.mipmap.icon_ai_text_v2
        }
        holder.imvAiText.setImageResource(aiTextImg)
        val aiCircleImg = if (heatModeOn) {
            R.mipmap.bg_ai_circle_heat_v2
        } else {
            R.mipmap.bg_ai_circle_v2
        }
        holder.imvAiCircle.setImageResource(aiCircleImg)
        holder.itemView.setOnClickListener {
            onItemClick.invoke(item)
        }
        // A recycled holder's ring may still be the target of the animator for the label it showed
        // before, and cancelling stops that label spinning on a reused view. The animator stays
        // cached, so if its label is bound again, startAnimation moves it to the new view and
        // restarts it. filter builds a new map, so cancelling here does not touch animateCache
        // while iterating.
        animateCache.filter { it.key != item.label && it.value.target == holder.imvAiCircle }
            .values.forEach { it.cancel() }
        if (item.enable) {
            startAnimation(holder.imvAiCircle, item.label)
        } else {
            // Because the entry is also dropped, a later enable builds a fresh animator that
            // starts again from 0 degrees.
            stopAnimationByLabel(item.label)
        }
    }

    override fun getItemCount() = list.size

    fun updateData(data: List<MenuItemV2>) {
        // The reference is swapped, not copied. Animators for labels missing from the new data
        // stay cached until they are stopped.
        list = data
        notifyDataSetChanged()
    }

    fun updateMode(heatModeOn: Boolean) {
        this.heatModeOn = heatModeOn
        // Every row must rebind because the backgrounds, corner icons and AI images all depend on
        // the palette.
        notifyDataSetChanged()
    }

    /**
     * One animator per label: a new one spins the given view 0 to 360 degrees every 1500 ms,
     * forever, at constant speed. A cached one is moved to the given view if the row is now shown
     * by another holder, and is only restarted if stopped.
     */
    fun startAnimation(view: View, label: String) {
        if (!animateCache.containsKey(label)) {
            ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
                duration = 1500
                interpolator = LinearInterpolator()
                repeatCount = ObjectAnimator.INFINITE
                start()
                // The animator is cached only after it starts, keyed by label, so later binds of
                // that label reuse it rather than stacking a second one.
                animateCache[label] = this
            }
        } else {
            val animation = animateCache[label]
            if (animation != null && animation.target != view) {
                animation.target = view
            }
            if (animation?.isRunning == false) {
                animation.start()
            }
        }
    }

    fun stopAnimationByLabel(label: String) {
        // The animator is cancelled before it is removed, so a dropped animator never keeps
        // spinning the view it last targeted.
        animateCache[label]?.cancel()
        animateCache.remove(label)
    }

    /**
     * Cancels without clearing the cache, so a later startAnimation for the same label restarts
     * the old animator on the given view rather than creating a new one.
     */
    fun stopAllAnimation() {
        animateCache.values.forEach {
            it.cancel()
        }
    }
}
