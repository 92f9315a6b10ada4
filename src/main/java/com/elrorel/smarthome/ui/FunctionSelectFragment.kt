/*
 * Shows a dialog pinned to the bottom of the screen that lists one tag's functions for the current
 * device and runs the chosen function's code through the activity-shared execute view model.
 * onCreate copies names, descriptions, codes and icons from the tag's function model, and the
 * adapter's holders read those fields by row position. While the fragment is resumed, matching
 * device query results reload the icons and selected index and redraw every row. Tapping a row
 * executes its code and closes the dialog.
 */
package com.elrorel.smarthome.ui

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrorel.device.VDevice
import com.elrorel.enumdata.FunctionEnum
import com.elrorel.smarthome.R
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel
import com.elrorel.smarthome.control.ExecuteViewModel
import com.bumptech.glide.Glide

class FunctionSelectFragment : DialogFragment() {

    /**
     * Activity-scoped, so the device and function models come from the same instance the hosting
     * activity uses.
     */
    private val executeViewModel: ExecuteViewModel by activityViewModels()
    /**
     * Fragment-scoped, so this dialog gets its own instance that lives only as long as it does.
     */
    private val devicesViewModel: DevicesViewModel by viewModels()

    private lateinit var vDevice: VDevice
    private lateinit var tag: String

    private lateinit var adapter: RecyclerView.Adapter<IconSelectViewHolder>

    private lateinit var names: List<String>

    private lateinit var describes: List<String>

    private lateinit var codes: List<Int>

    /**
     * Index into the parallel lists of the row drawn in the highlight color.
     */
    private var selectedIndex = 0

    /**
     * Drawable resource ids per row; a 0 entry hides that row's image.
     */
    private lateinit var icons: List<Int>

    companion object {
        // The tag goes into the arguments so it survives fragment recreation and is read back in
        // onCreate.
        fun newInstance(tag: String): FunctionSelectFragment {
            val args = Bundle()
            args.putString("tag", tag)
            val fragment = FunctionSelectFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once here; the resume observer compares query results against this device.
        vDevice = executeViewModel.vDevice
        tag = arguments?.getString("tag") ?: "screen"
        val functionModel = executeViewModel.getFunctionModel(tag)
        names = functionModel.names
        describes = functionModel.describes
        codes = functionModel.codes
        // The copy leaves the model's own list untouched. For example, unselected [a, b, c],
        // selected [A, B, C] and selectedIdx 1 give [a, B, c]. selectedIdx must be a valid index
        // in both lists, or this throws.
        icons = functionModel.unSelectedIcons.toMutableList().also {
            it[functionModel.selectedIdx] = functionModel.selectedIcons[functionModel.selectedIdx]
        }
        selectedIndex = functionModel.selectedIdx
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.dialog_select_function_icon, container, false)
        // A transparent background, no padding and bottom gravity at full width make the window
        // sit flush along the screen's bottom edge.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            this.decorView.setPadding(0, 0, 0, 0)

            this.attributes = this.attributes.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.select_menu_list)
        recyclerView.setHasFixedSize(true)
        val mLinearLayoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = mLinearLayoutManager
        adapter = object : RecyclerView.Adapter<IconSelectViewHolder>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): IconSelectViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_function_icon, parent, false)
                return IconSelectViewHolder(view)
            }

            override fun onBindViewHolder(holder: IconSelectViewHolder, position: Int) {
                holder.bind(position)
            }

            // The count comes from names, so describes, codes and icons must be at least as long,
            // since bind and onItemClick index them by the same position.
            override fun getItemCount() = names.size
        }
        recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Observed with the fragment as owner on every resume, the earlier observer removed first.
        // Only query results for this exact device (MAC compared case-insensitively, plus address)
        // refresh the list, and only for device types 1 and 4 and query types 1, 12 and 14.
        devicesViewModel.didQueryDeviceLiveData.removeObservers(this)
        devicesViewModel.didQueryDeviceLiveData.observe(this) {
            if (vDevice.type == 1 || vDevice.type == 4) {
                if (it.mac.equals(
                        vDevice.mac,
                        true
                    ) && it.address == vDevice.address
                ) {
                    if (it.queryType == 1 || it.queryType == 12 || it.queryType == 14) {
                        updateViewByDevice()
                    }
                }
            }
        }
    }

    /**
     * Only the icons and selected index are reloaded; names, describes and codes keep their
     * onCreate values. The full rebind covers both the old and the new selected row.
     */
    private fun updateViewByDevice(){
        val functionModel = executeViewModel.getFunctionModel(tag)
        icons = functionModel.unSelectedIcons.toMutableList().also {
            it[functionModel.selectedIdx] = functionModel.selectedIcons[functionModel.selectedIdx]
        }
        selectedIndex = functionModel.selectedIdx
        adapter.notifyDataSetChanged()
    }

    /**
     * The row position picks the function code, which is executed under this dialog's tag.
     */
    fun onItemClick(position: Int) {
        val code = codes[position]
        executeViewModel.executeFunctionCustom(tag, code)
    }

    inner class IconSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvInfo = itemView.findViewById<TextView>(R.id.info)
        private val tvDescribe = itemView.findViewById<TextView>(R.id.tv_describe)
        private val imageView = itemView.findViewById<ImageView>(R.id.img)
        private val flagView = itemView.findViewById<ImageView>(R.id.flag)

        fun bind(position: Int) {
            tvInfo.text = names[position]
            tvDescribe.text = describes[position]
            tvDescribe.visibility = if (describes[position].isNotEmpty()) View.VISIBLE else View.GONE
            // The image view is hidden rather than given an empty image, so the row collapses
            // around the text.
            if (icons[position] == 0) {
                imageView.visibility = View.GONE
            } else {
                imageView.visibility = View.VISIBLE
                Glide.with(itemView.context).load(icons[position])
                    .into(imageView)
            }
            // Both branches set both colors because holders are recycled, and a reused row must
            // drop any earlier highlight. The highlight is the heat color in MODEHEAT and blue in
            // any other mode.
            if (position == selectedIndex) {
                val colorId = if (vDevice.mode == FunctionEnum.MODEHEAT) com.elrorel.widget.R.color.color_primary_heat
                else com.elrorel.widget.R.color.color_primary_blue
                tvInfo.setTextColor(
                    ContextCompat.getColor(itemView.context, colorId)
                )
                tvDescribe.setTextColor(
                    ContextCompat.getColor(itemView.context, colorId)
                )
            } else {
                tvInfo.setTextColor(
                    ContextCompat.getColor(itemView.context, com.elrorel.widget.R.color.color_primary_black)
                )
                tvDescribe.setTextColor(
                    ContextCompat.getColor(itemView.context, com.elrorel.widget.R.color.color_text_light_v2)
                )
            }
            // The listener is set again on every bind, so it captures the current position. The
            // function is executed first, then the dialog closes.
            itemView.setOnClickListener {
                onItemClick(position)
                dismiss()
            }
        }
    }
}
