/*
 * Shows four selectable device positions and saves the chosen one through a view model shared with
 * the host activity and keyed by the device id from the arguments. onCreate registers the back
 * handler, starts collecting UI state and asks for the room info. When that info arrives, its
 * location is marked as selected. Taps on the four positions change the selection, and the
 * complete button sends the current choice. A success state shows its message and closes the
 * activity.
 */
package com.elrorel.smarthome.ui.zoned

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dormelor.device.MyToast
import com.dormelor.logic.SystemBarHelper
import com.dormelor.utils.ViewUtils
import com.elrorel.smarthome.databinding.FragmentPositionGuiBinding
import com.elrorel.smarthome.ui.BaseKtFragment
import com.elrorel.smarthome.ui.ai_good_air.RoomAreaViewModel
import kotlinx.coroutines.launch

class DevicePositionGuiFragment : BaseKtFragment() {

    private lateinit var _binding: FragmentPositionGuiBinding
    private val binding get() = _binding

    /**
     * Must be assigned before roomAreaViewModel is first read, because the lazy view model factory
     * captures it.
     */
    private lateinit var deviceId: String
    /**
     * The factory runs only if the activity has no instance yet, so a later fragment reuses the
     * first device id.
     */
    internal val roomAreaViewModel by activityViewModels<RoomAreaViewModel> {
        RoomAreaViewModel.RoomAreaViewModelFactory(deviceId)
    }

    /**
     * Defaults to 1, but no position view is selected until updatePosition runs.
     */
    private var currentPosition = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument gives an empty id rather than failing here.
        deviceId = arguments?.getString("deviceId") ?: ""

        // Tied to this fragment's lifecycle, so back is intercepted only while the fragment is at
        // least started.
        requireActivity().onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    goBack()
                }
            })

        initObserver()

        roomAreaViewModel.fetchRoomInfo()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPositionGuiBinding.inflate(inflater, container, false)

        SystemBarHelper.immersiveStatusBar(requireActivity(), 0F)
        SystemBarHelper.setStatusBarDarkMode(requireActivity())
        // Top padding equals the status bar height, so content is not drawn under the immersive
        // bar.
        binding.containerContent.setPadding(
            0, SystemBarHelper.getStatusBarHeight(requireActivity()), 0, 0
        )

        ViewUtils.setStrokeWidth(binding.tvTitle, 0.8f)
        ViewUtils.setStrokeWidth(binding.tvStep, 1.5f)
        ViewUtils.setStrokeWidth(binding.tvPosition, 0.5f)

        binding.imvBack.setOnClickListener { goBack() }
        binding.position1.setOnClickListener { updatePosition(1) }
        binding.position2.setOnClickListener { updatePosition(2) }
        binding.position3.setOnClickListener { updatePosition(3) }
        binding.position4.setOnClickListener { updatePosition(4) }
        binding.btnComplete.setOnClickListener { roomAreaViewModel.setPositionInfo(currentPosition) }
        // Observed once per view, so a stop and start of the same view adds no second observer.
        roomAreaViewModel.roomInfoLiveData.observe(viewLifecycleOwner) { updatePosition(it.location) }

        return binding.root
    }

    internal fun goBack() {
        requireActivity().finish()
    }

    private fun initObserver() {
        lifecycleScope.launch {
            // Collection is cancelled on stop and restarted on each start, so a Success emitted
            // while stopped is handled on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {

                launch {
                    roomAreaViewModel.uiInfo.collect { state ->
                        when (state) {
                            is RoomAreaViewModel.UIState.Loading -> showLoading()
                            is RoomAreaViewModel.UIState.Success -> {
                                MyToast.show(state.message)
                                goBack()
                            }
                            is RoomAreaViewModel.UIState.Error -> showError(state.message)
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    internal fun updatePosition(position: Int) {
        binding.position1.isSelected = false
        binding.position2.isSelected = false
        binding.position3.isSelected = false
        binding.position4.isSelected = false

        // Values outside 1..4 leave every view unselected. For example, 5 still sets the label and
        // currentPosition to 5, and complete then sends 5.
        when (position) {
            1 -> binding.position1.isSelected = true
            2 -> binding.position2.isSelected = true
            3 -> binding.position3.isSelected = true
            4 -> binding.position4.isSelected = true
        }

        // The number is prefixed to a fixed suffix, e.g. 3 gives "3号位".
        binding.tvPosition.text = "${position}号位"

        currentPosition = position
    }

    companion object {
        fun newInstance() = DevicePositionGuiFragment()
    }

}
