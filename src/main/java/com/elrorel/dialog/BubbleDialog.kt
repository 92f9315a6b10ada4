/*
 * Builds a bubble prompt whose window is placed from caller screen coordinates and shows the given
 * styled text. All setup runs in the constructor, and a null context throws at the !! call.
 */
package com.elrorel.dialog

import android.content.Context
import android.text.SpannableString
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dormelor.device.DeviceInfo
import com.elrorel.utils.DPUtil
import com.beldenix.basemodule.R

/**
 * 气泡提示窗
 * @param x 左上角x坐标
 * @param y 左上角y坐标
 */
class BubbleDialog(
    context: Context?, x: Int, y: Int,
    isRightSide: Boolean = false,
    spannableContent: SpannableString
): BaseLifecycleDialog(context!!, R.style.BubbleDialog) {

    init {
        setContentView(R.layout.dialog_bubble)
        val imvTri = findViewById<ImageView>(R.id.imv_tri)
        getWindow()?.let {
            val wlp = it.attributes
            if (!isRightSide) {
                wlp.x = x
                wlp.y = y
                wlp.gravity = Gravity.TOP or Gravity.START
            } else {
                // On the right side the window hugs the end edge 15dp in, so x no longer moves the
                // window; it only places the pointer triangle.
                wlp.x = DPUtil.dp2px(context, 15f)
                wlp.y = y
                wlp.gravity = Gravity.TOP or Gravity.END
                val params = imvTri.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                // Example: screen 1080px, x 900, 29dp = 87px at density 3 gives a 93px end margin
                // for the triangle.
                val marginEnd = DeviceInfo.getScreenWidth() - x - DPUtil.dp2px(context, 29f)
                params.marginEnd = marginEnd
            }
            it.attributes = wlp
        }


        findViewById<TextView>(R.id.tv_prompt).text = spannableContent
    }
}
