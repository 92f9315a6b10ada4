/*
 * Shows one numbered position marker configured from XML attributes. Construction reads the num
 * and selected attributes, picks one of four layouts from num's range, inflates that layout into
 * this view and looks up its child views. It then applies the number text and the selected
 * styling. The layout is fixed at construction, so a later updateNum changes only the text, not
 * the side. setSelected keeps the View's own selected state and the visual styling in step, and
 * callers read that state through isSelected.
 */
package com.elrorel.smarthome.ui.zoned

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elrorel.smarthome.R

class ZonedPosition @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Both keep these defaults when an attribute is absent or context is null. A num of 0, or any
     * value outside 4..12, yields the top layout.
     */
    private var num = 0
    private var selected = false

    private val containerNum: RelativeLayout
    private val ovalNum: FrameLayout
    private val tvNum: TextView
    private val imvArrow1: ImageView
    private val imvArrow2: ImageView

    init {
        context?.let {
            val attributes = it.obtainStyledAttributes(attrs, R.styleable.ZonedPosition)
            attributes?.run {
                num = getInt(R.styleable.ZonedPosition_num, 0)
                selected = getBoolean(R.styleable.ZonedPosition_selected, false)
            }
            // Recycles the TypedArray once both values have been read from it.
            attributes.recycle()
        }

        // Positions 1-3 sit on top, 4-6 right, 7-9 bottom, 10-12 left
        var layout = when (num) {
            in 4..6 -> R.layout.layout_position_right
            in 7..9 -> R.layout.layout_position_bot
            in 10..12 -> R.layout.layout_position_left
            else -> {
                // Example: num 5 picks the right layout, while the default 0 or a value of 13
                // falls through to this top layout.
                R.layout.layout_position_top
            }
        }

        inflate(context, layout, this)
        containerNum = findViewById(R.id.container_num)
        ovalNum = findViewById(R.id.oval_num)
        tvNum = findViewById(R.id.tv_num)
        imvArrow1 = findViewById(R.id.imv_arrow_1)
        imvArrow2 = findViewById(R.id.imv_arrow_2)

        // Runs only after all five child views are assigned, because setSelected dereferences each
        // of them.
        updateNum(num)
        setSelected(selected)
    }


    fun updateNum(num: Int) {
        tvNum.text = num.toString()
    }


    /**
     * super stores the state that isSelected reports to callers. Each branch swaps both
     * backgrounds and the text color and shows or hides both arrows together.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            containerNum.background = ContextCompat.getDrawable(context, R.drawable.bg_gradient_blue_8)
            ovalNum.background = ContextCompat.getDrawable(context, R.drawable.bg_corner18_oval_selected)
            tvNum.setTextColor(ContextCompat.getColor(context, com.elrorel.widget.R.color.color_primary_blue))
            imvArrow1.visibility = View.VISIBLE
            imvArrow2.visibility = View.VISIBLE
        } else {
            containerNum.background = ContextCompat.getDrawable(context, com.elrorel.widget.R.drawable.bg_corner_white_8)
            ovalNum.background = ContextCompat.getDrawable(context, R.drawable.bg_corner18_oval_unselected)
            tvNum.setTextColor(ContextCompat.getColor(context, com.elrorel.widget.R.color.color_primary_white))
            imvArrow1.visibility = View.GONE
            imvArrow2.visibility = View.GONE
        }
    }
}
