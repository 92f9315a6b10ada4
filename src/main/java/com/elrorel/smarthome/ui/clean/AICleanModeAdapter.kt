/*
 * Displays AIModeItem entries as tappable cards, and marks a selected card with a colored stroke
 * and a check icon. A tap clears every item's selected flag, sets the flag on the tapped item and
 * rebinds all rows, so after a tap exactly one item is selected and getSelectedItem returns it.
 * The stroke colors are resolved when the adapter attaches to a RecyclerView. Taps and updateList
 * change the constructor's list in place.
 */
package com.elrorel.smarthome.ui.clean

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.dormelor.utils.ViewUtils
import com.elrorel.smarthome.R
import com.google.android.material.card.MaterialCardView

class AICleanModeAdapter(private val list: MutableList<AIModeItem>) :
    RecyclerView.Adapter<AICleanModeAdapter.ViewHolder>() {
    /**
     * Both colors stay 0, which as ARGB is fully transparent, until onAttachedToRecyclerView
     * resolves them.
     */
    private var selectedStrokeColor: Int = 0
    private var defaultStrokeColor: Int = 0

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            TrackInstrument.trackViewOnClick(javaClass,view)
        }
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvDescription: TextView = view.findViewById(R.id.tv_description)
        val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        var ivSelect: ImageView = view.findViewById(R.id.imv_select)
        var cardView: MaterialCardView = view.findViewById(R.id.card_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ai_clean_mode, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        ViewUtils.setStrokeWidth(holder.tvName,0.50f)
        holder.tvName.text = item.name
        holder.tvDescription.text = item.description
        holder.ivIcon.setImageResource(item.icon)
        // The stroke and the check icon are set in both branches on every bind, because a recycled
        // holder still shows the previous item's state.
        holder.cardView.strokeColor = if (item.selected) selectedStrokeColor else defaultStrokeColor
        holder.ivSelect.visibility = if (item.selected) View.VISIBLE else View.GONE

        // Single selection: clicking an item deselects all others
        holder.itemView.setOnClickListener {
            // The listener holds the bound item rather than its position. With A selected and B
            // tapped, A is cleared, B is set, and the full rebind redraws both rows.
            list.forEach { it.selected = false }
            item.selected = true
            notifyDataSetChanged()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val context = recyclerView.context
        selectedStrokeColor = ContextCompat.getColor(context, com.elrorel.widget.R.color.color_primary_blue)
        defaultStrokeColor = ContextCompat.getColor(context, com.elrorel.widget.R.color.color_primary_white)
    }

    fun updateList(list: List<AIModeItem>) {
        // Copying first means the adapter's own list instance can be passed in, since clear()
        // would otherwise empty the source before addAll.
        val items = list.toList()
        this.list.clear()
        this.list.addAll(items)
        notifyDataSetChanged()
    }

    fun getSelectedItem(): AIModeItem? {
        return list.find { it.selected }
    }
}
