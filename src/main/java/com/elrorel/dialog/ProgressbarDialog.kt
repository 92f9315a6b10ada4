/*
 * Bottom sheet showing how much filter life is left, as a bar and a percentage, with a guide link
 * and a reset button. setProgress turns a reported usage rate into the remaining amount and picks
 * the text color and reset visibility. onFilterCleared forces the full state. The reset button
 * only calls onItemClick; the display changes only when one of these two methods is called.
 */
package com.elrorel.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.elrorel.device.VDevice
import com.elrorel.pages.web.BaseWebPage
import com.elrorel.route.AuxRouter
import com.elrorel.widget.GradientProgressBar
import com.elrorel.widget.R

class ProgressbarDialog(context: Context?, val vDevice: VDevice, val onItemClick: () -> Unit): BaseLifecycleDialog(context!!, R.style.BottomDialogs) {

    private lateinit var progressBar : GradientProgressBar
    private lateinit var tvProgress : TextView
    private lateinit var clickableReset : LinearLayout

    init {
        setContentView(com.beldenix.basemodule.R.layout.dialog_progressbar)
        window!!.attributes.gravity = Gravity.BOTTOM
        // Full width, so the sheet spans the bottom of the screen.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        progressBar = findViewById(com.beldenix.basemodule.R.id.progress_bar)
        // Consuming every touch keeps the user from dragging the bar, which only displays
        // progress.
        progressBar.setOnTouchListener { _, _ -> true }
        val tvTitle = findViewById<TextView>(com.beldenix.basemodule.R.id.tv_title)
        tvProgress = findViewById(com.beldenix.basemodule.R.id.tv_progress)
        clickableReset = findViewById(com.beldenix.basemodule.R.id.clickable_reset)

        tvTitle.text = "滤芯余量"

        // Opens a web guide page, passing its address under the "url" bundle key.
        findViewById<LinearLayout>(com.beldenix.basemodule.R.id.container_guide).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", "https://app.vendor.example/aplus6/views/filter_screen/v1.html")
            AuxRouter.toAuxWebActivity(BaseWebPage::class.java,bundle)
        }


        clickableReset.setOnClickListener {
            onItemClick.invoke()
        }
    }

    @SuppressLint("SetTextI18n")
    fun setProgress(heapRate: Int) {
        var progressTmp:Int
        val curProgressTmp = 100 - heapRate
        when {
            curProgressTmp < 0 -> {
                progressTmp = 0
            }
            curProgressTmp > 100 -> {
                progressTmp = 100
            }
            else -> {
                progressTmp = curProgressTmp
            }
        }
        progressBar.progress = progressTmp
        tvProgress.text = "$progressTmp%"
        // 余量不超过10%且支持滤芯提醒时，文字标为红色，否则为绿色
        val colorRes = if (progressTmp < 11 && vDevice.appSupportBean.isSupportFilterNotice)
            ContextCompat.getColor(context, R.color.color_text_red_v2)
        else ContextCompat.getColor(context,R.color.color_text_green_v2)
        // A device without filter notice support stays green even at 0%, yet the reset button
        // below still appears.
        tvProgress.setTextColor(colorRes)
        // 余量不超过10%时，显示重置按钮
        clickableReset.visibility = if (progressTmp < 11) View.VISIBLE else View.GONE
    }

    @SuppressLint("SetTextI18n")
    fun onFilterCleared() {
        progressBar.progress = 100
        tvProgress.text = "100%"
        tvProgress.setTextColor(ContextCompat.getColor(context,R.color.color_text_green_v2))
        clickableReset.visibility = View.GONE
    }
}
