/*
 * Shows a dialog at the bottom of the screen listing room areas, and saves the tapped one through
 * a view model held by the activity. The list is rebuilt from roomInfoLiveData each time it
 * changes, and a save result on uiInfo closes the dialog. A fetch starts only when the shared
 * LiveData has no value yet.
 */
package com.elrorel.smarthome.ui.ai_good_air

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.elrorel.smarthome.R
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * Bottom dialog of the device settings: the room areas the cloud offers for the device; the one
 * the device has is marked, a tap saves another one (RoomAreaViewModel, shared with the page).
 */
class RoomAreaFragment : DialogFragment() {

    private val deviceId: String by lazy { requireArguments().getString("deviceId", "") }
    /**
     * activityViewModels ties the model to the activity, so the factory's deviceId is used only
     * when the first of these dialogs creates the model. Later dialogs reuse that model, whatever
     * id they carry.
     */
    private val viewModel: RoomAreaViewModel by activityViewModels {
        RoomAreaViewModel.RoomAreaViewModelFactory(deviceId)
    }

    companion object {
        fun newInstance(deviceId: String): RoomAreaFragment {
            val fragment = RoomAreaFragment()
            fragment.arguments = Bundle().apply { putString("deviceId", deviceId) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.BOTTOM)
        }
        return inflater.inflate(R.layout.dialog_room_area, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val container = view.findViewById<LinearLayout>(R.id.container_content)
        viewModel.roomInfoLiveData.observe(viewLifecycleOwner) { info ->
            container.removeAllViews()
            info?.areaList.orEmpty().forEachIndexed { idx, item ->
                val row = inflater(container)
                row.text = item.name
                // Only the row whose value equals the device's current area is selected and drawn
                // in the highlight colour.
                row.isSelected = item.value == info.area
                row.setTextColor(if (row.isSelected) Color.parseColor("#FF1E88E5") else Color.parseColor("#FF222222"))
                // Only the row's position in areaList is passed to setRoomInfo.
                row.setOnClickListener { viewModel.setRoomInfo(idx) }
                container.addView(row)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // the state outlives the dialog (activity scope): only a result after this one opened closes it
                viewModel.uiInfo.drop(1).collect { if (it is RoomAreaViewModel.UIState.Success) dismiss() }
            }
        }
        // When a value already exists, reopening the dialog shows the cached list without sending
        // a new request.
        if (viewModel.roomInfoLiveData.value == null) viewModel.fetchRoomInfo()
    }

    private fun inflater(parent: ViewGroup): TextView = TextView(parent.context).apply {
        gravity = Gravity.CENTER
        textSize = 16f
        // The padding is in pixels, not dp, so the row height changes with screen density.
        setPadding(0, 36, 0, 36)
    }
}
