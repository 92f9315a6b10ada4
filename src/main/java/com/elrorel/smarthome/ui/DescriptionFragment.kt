/*
 * Shows a bottom sheet-style dialog that lists the device functions which have an explanatory
 * text. It joins two sources: the supported functions held by the activity-scoped
 * ControlDiyViewModel and the intro entries from the IntroProtocol singleton. The joined items are
 * passed to DescriptionAdapter, and the close icon dismisses the dialog.
 */
package com.elrorel.smarthome.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormelor.utils.ViewUtils
import com.elrorel.protocol.IntroProtocol
import com.elrorel.smarthome.R
import com.elrorel.smarthome.activity.control.v2.component.MenuItemV2
import com.elrorel.smarthome.adapter.DescriptionAdapter

class DescriptionFragment : DialogFragment() {

    private val viewModel by activityViewModels<ControlDiyViewModel>()
    private val introProtocol: IntroProtocol by lazy { IntroProtocol.getInstance() }

    companion object {
        fun newInstance(): DescriptionFragment = DescriptionFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //第一：应用透明框，第二：应用屏幕的整个宽度，
        val root = inflater.inflate(R.layout.dialog_description, container, false)
        // Zeroing the decor view's padding lets the MATCH_PARENT width reach the screen edges. The
        // edited params are assigned back to the window so they take effect.
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.decorView.setPadding(0,0,0,0)
            val lp: WindowManager.LayoutParams = it.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = lp
        }
        val tvTitle = root.findViewById<TextView>(R.id.tv_title)
        ViewUtils.setStrokeWidth(tvTitle, 1f)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.imv_close).setOnClickListener { dismiss() }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = DescriptionAdapter(getItemsList())
    }

    /**
     * Results are grouped by intro order. Within each intro, they follow the view model's function
     * order. A function matched by two intros is added twice and keeps the later intro's
     * description.
     */
    private fun getItemsList(): List<MenuItemV2> {
        val resultList = arrayListOf<MenuItemV2>()
        val items = viewModel.allSupportFuncs
        val introList = introProtocol.introList
        for (introBean in introList) {
            val customValue = introBean.customValue
            // An intro covers several functions. For example, a customValue of "3&&7" matches
            // functions whose customValue prints as 3 or 7.
            val values = customValue.split("&&")
            for (item in items) {
                if (values.contains(item.customValue.toString())) {
                    // This sets the description on the view model's own item objects, so the text
                    // persists beyond this dialog.
                    item.description = introBean.description
                    resultList.add(item)
                }
            }
        }
        return resultList
    }

}
