/*
 * A fragment screen for the wind direction of a left and a right vent, with a row of five position
 * indicators per side for each of the vertical and horizontal axes, plus swing toggles and
 * wind-light buttons. Dragging the animated wind views updates the indicators at once. When a drag
 * ends, a command is sent 500 ms later through open hooks that are empty here and are filled in by
 * subclasses. LiveData from the activity-scoped ViewModel drives the same indicator methods. The
 * capability flags must be set before the view is created, and the zoned flags decide whether one
 * side's drag is mirrored to the other.
 */
package com.elrorel.smarthome.ui.zoned

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.dormelor.logic.SystemBarHelper
import com.dormelor.utils.ViewUtils
import com.elrorel.smarthome.R
import com.elrorel.smarthome.databinding.FragmentZonedWindSettingBinding
import com.elrorel.smarthome.ui.BaseKtFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Open so subclasses can override the command hooks, the click gates and the horizontal indicator
 * updates.
 */
open class ZonedWindSettingViewFragment : BaseKtFragment() {

    companion object {
        fun newInstance(): ZonedWindSettingViewFragment {
            return ZonedWindSettingViewFragment()
        }
    }

    /**
     * Assigned in onCreateView. Any access to binding before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: FragmentZonedWindSettingBinding
    val binding get() = _binding

    /**
     * Scoped to the host activity, so every fragment in that activity shares this ViewModel
     * instance.
     */
    private val viewModel by activityViewModels<ZonedWindViewModel>()
    /**
     * Replaced on each onCommandSent call. Its isActive stays true for the 1000 ms after the most
     * recent call.
     */
    lateinit var blockUpdateJob: Job
    /**
     * One job is shared by all four drag-complete handlers. If horizontal-left completes and
     * vertical-right completes within 500 ms, only the vertical-right command is sent.
     */
    var clickDelayJob: Job? = null

    /**
     * These three flags are read once, in onViewCreated, so they must be set before the view is
     * created. Changing them later does not change which controls are shown.
     */
    var supportWindLight2 = false
    var supportFixVerticalSwing = false
    var supportFixHorizontalSwing = false
    /**
     * The zoned flags are read on every gear change. When one is false, a drag on either side sets
     * the same gear on both sides for that axis.
     */
    var supportZonedVerticalSwing = false
    var supportZonedHorizontalSwing = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is registered with this fragment as lifecycle owner, so it is removed when
        // the fragment is destroyed. Back finishes the activity instead of popping the fragment.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goBack()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentZonedWindSettingBinding.inflate(inflater, container, false)
        SystemBarHelper.immersiveStatusBar(requireActivity(), 0f)
        SystemBarHelper.setStatusBarDarkMode(requireActivity())
        // The status bar was made immersive just above, so the content is padded down by the
        // status bar height to keep it from drawing underneath.
        binding.containerContent.setPadding(0, SystemBarHelper.getStatusBarHeight(requireActivity()), 0, 0)
        ViewUtils.setStrokeWidth(binding.tvTitle, 0.8f)
        ViewUtils.setStrokeWidth(binding.tvVentLeft, 0.6f)
        ViewUtils.setStrokeWidth(binding.tvVentRight, 0.6f)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This method only ever makes the optional containers visible and never hides them.
        if (supportWindLight2) {
            binding.containerWindLightLeft.visibility = View.VISIBLE
            binding.containerWindLightRight.visibility = View.VISIBLE
        }

        if (supportFixVerticalSwing) {
            binding.containerVerticalSwingLeft.visibility = View.VISIBLE
            binding.containerVerticalSwingRight.visibility = View.VISIBLE
        }

        if (supportFixHorizontalSwing) {
            binding.containerHorizontalSwingLeft.visibility = View.VISIBLE
            binding.containerHorizontalSwingRight.visibility = View.VISIBLE
        }

        // The fix-swing prompt is hidden only when neither fixed swing axis is supported.
        if (!supportFixVerticalSwing && !supportFixHorizontalSwing) {
            binding.tvPromptFixSwing.visibility = View.GONE
        }

        binding.imvBack.setOnClickListener { goBack() }
        binding.imvWindAnimateLeft.setBitmap(BitmapFactory.decodeResource(resources, R.mipmap.bg_vertical_swing_left), 2)
        binding.imvWindAnimateRight.setBitmap(BitmapFactory.decodeResource(resources, R.mipmap.bg_vertical_swing_right), 1)

        // Gear-change callbacks fire during a drag and only update the UI. Drag-complete callbacks
        // schedule the debounced command.
        binding.imvWindAnimateLeft.setOnHorizontalGearChangeListener { position -> onHorizontalSwingLeftChanged(position) }
        binding.imvWindAnimateLeft.setOnHorizontalDragCompleteListener { position -> onHorizontalSwingLeftCompleted(position) }
        binding.imvWindAnimateRight.setOnHorizontalGearChangeListener { position -> onHorizontalSwingRightChanged(position) }
        binding.imvWindAnimateRight.setOnHorizontalDragCompleteListener { position -> onHorizontalSwingRightCompleted(position) }
        binding.imvWindAnimateLeft.setOnVerticalGearChangeListener { position -> onVerticalSwingLeftChanged(position) }
        binding.imvWindAnimateLeft.setOnVerticalDragCompleteListener { position -> onVerticalSwingLeftCompleted(position) }
        binding.imvWindAnimateRight.setOnVerticalGearChangeListener { position -> onVerticalSwingRightChanged(position) }
        binding.imvWindAnimateRight.setOnVerticalDragCompleteListener { position -> onVerticalSwingRightCompleted(position) }

        binding.imvWindLightLeft.setOnClickListener { onClickZonedWindLightLeft() }
        binding.imvWindLightRight.setOnClickListener { onClickZonedWindLightRight() }
        binding.imvVerticalSwingLeft.setOnClickListener { onClickVerticalSwingLeft() }
        binding.imvVerticalSwingRight.setOnClickListener { onClickVerticalSwingRight() }
        binding.imvHorizontalSwingLeft.setOnClickListener { onClickHorizontalSwingLeft() }
        binding.imvHorizontalSwingRight.setOnClickListener { onClickHorizontalSwingRight() }

        // On the first ACTION_DOWN the static overlay hides itself and reveals the animated view.
        // Every event is also forwarded to the animated view, and returning false leaves the event
        // unconsumed by this listener.
        binding.imvAnimateLeft.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                binding.imvAnimateLeft.visibility = View.GONE
                binding.imvWindAnimateLeft.visibility = View.VISIBLE
            }
            binding.imvWindAnimateLeft.dispatchTouchEvent(event)
            false
        }

        binding.imvAnimateRight.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                binding.imvAnimateRight.visibility = View.GONE
                binding.imvWindAnimateRight.visibility = View.VISIBLE
            }
            binding.imvWindAnimateRight.dispatchTouchEvent(event)
            false
        }

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        // Incoming values use the same 1..5 scale as the drag handlers.
        viewModel.horizontalSwingLeftLiveData.observe(viewLifecycleOwner) { value -> onHorizontalSwingLeftUpdate(value) }
        viewModel.horizontalSwingRightLiveData.observe(viewLifecycleOwner) { value -> onHorizontalSwingRightUpdate(value) }
        viewModel.verticalSwingLeftLiveData.observe(viewLifecycleOwner) { value -> onVerticalSwingLeftUpdate(value) }
        viewModel.verticalSwingRightLiveData.observe(viewLifecycleOwner) { value -> onVerticalSwingRightUpdate(value) }
    }

    fun goBack() = requireActivity().finish()

    /**
     * The command is sent before the selection is flipped, and it carries only which vent was
     * tapped. The flip happens whenever the gate returns true, whatever the command does.
     */
    fun onClickZonedWindLightLeft() {
        if (checkExecuteZonedWindLight()) {
            controlZonedWindLight(true)

            binding.imvWindLightLeft.isSelected = !binding.imvWindLightLeft.isSelected
        }
    }

    fun onClickZonedWindLightRight() {
        if (checkExecuteZonedWindLight()) {
            controlZonedWindLight(false)

            binding.imvWindLightRight.isSelected = !binding.imvWindLightRight.isSelected
        }
    }

    /**
     * The selection is flipped first so that the command receives the new toggle state. A false
     * gate leaves both the state and the device untouched.
     */
    fun onClickVerticalSwingLeft() {
        if (checkExecuteVerticalSwing()) {
            binding.imvVerticalSwingLeft.isSelected = !binding.imvVerticalSwingLeft.isSelected
            sendCommandVerticalSwingLeft(binding.imvVerticalSwingLeft.isSelected)
        }
    }

    fun onClickVerticalSwingRight() {
        if (checkExecuteVerticalSwing()) {
            binding.imvVerticalSwingRight.isSelected = !binding.imvVerticalSwingRight.isSelected
            sendCommandVerticalSwingRight(binding.imvVerticalSwingRight.isSelected)
        }
    }

    fun onClickHorizontalSwingLeft() {
        if (checkExecuteHorizontalSwing()) {
            binding.imvHorizontalSwingLeft.isSelected = !binding.imvHorizontalSwingLeft.isSelected
            sendCommandHorizontalSwingLeft(binding.imvHorizontalSwingLeft.isSelected)
        }
    }

    fun onClickHorizontalSwingRight() {
        if (checkExecuteHorizontalSwing()) {
            binding.imvHorizontalSwingRight.isSelected = !binding.imvHorizontalSwingRight.isSelected
            sendCommandHorizontalSwingRight(binding.imvHorizontalSwingRight.isSelected)
        }
    }

    /**
     * Gear positions are 0-based while indicators are 1-based, so position 2 lights indicator 3.
     * Without zoned horizontal swing, the right indicator row and the right view's gear are set to
     * match.
     */
    fun onHorizontalSwingLeftChanged(position: Int) {
        onHorizontalSwingLeftUpdate(position + 1)
        if (!supportZonedHorizontalSwing) {
            onHorizontalSwingRightUpdate(position + 1)
            binding.imvWindAnimateRight.setHorizontalGear(position)
        }
    }

    /**
     * The command is debounced. The previous pending command is cancelled and this one runs after
     * 500 ms unless another drag completes first. lifecycleScope here is the fragment's, so a
     * pending command is dropped if the fragment is destroyed.
     */
    fun onHorizontalSwingLeftCompleted(position: Int) {
        clickDelayJob?.cancel()
        clickDelayJob = lifecycleScope.launch {
            delay(500)
            sendCommandHorizontalSwingLeft(position + 1)
        }
    }

    /**
     * This mirrors onHorizontalSwingLeftChanged with left and right swapped.
     */
    fun onHorizontalSwingRightChanged(position: Int) {
        onHorizontalSwingRightUpdate(position + 1)
        if (!supportZonedHorizontalSwing) {
            onHorizontalSwingLeftUpdate(position + 1)
            binding.imvWindAnimateLeft.setHorizontalGear(position)
        }
    }

    /**
     * The debounce works as in onHorizontalSwingLeftCompleted, sending position + 1 for the right
     * vent.
     */
    fun onHorizontalSwingRightCompleted(position: Int) {
        clickDelayJob?.cancel()
        clickDelayJob = lifecycleScope.launch {
            delay(500)
            sendCommandHorizontalSwingRight(position + 1)
        }
    }

    /**
     * Same 0-to-1-based conversion as the horizontal case. Mirroring is governed by
     * supportZonedVerticalSwing instead.
     */
    fun onVerticalSwingLeftChanged(position: Int) {
        onVerticalSwingLeftUpdate(position + 1)
        if (!supportZonedVerticalSwing) {
            onVerticalSwingRightUpdate(position + 1)
            binding.imvWindAnimateRight.setVerticalGear(position)
        }
    }

    /**
     * Shares clickDelayJob with the horizontal handlers, so it also cancels a pending horizontal
     * command.
     */
    fun onVerticalSwingLeftCompleted(position: Int) {
        clickDelayJob?.cancel()
        clickDelayJob = lifecycleScope.launch {
            delay(500)
            sendCommandVerticalSwingLeft(position + 1)
        }
    }

    /**
     * This mirrors onVerticalSwingLeftChanged with left and right swapped.
     */
    fun onVerticalSwingRightChanged(position: Int) {
        onVerticalSwingRightUpdate(position + 1)
        if (!supportZonedVerticalSwing) {
            onVerticalSwingLeftUpdate(position + 1)
            binding.imvWindAnimateLeft.setVerticalGear(position)
        }
    }

    /**
     * The debounce works as in the other drag-complete handlers, sending position + 1 for the
     * right vent.
     */
    fun onVerticalSwingRightCompleted(position: Int) {
        clickDelayJob?.cancel()
        clickDelayJob = lifecycleScope.launch {
            delay(500)
            sendCommandVerticalSwingRight(position + 1)
        }
    }

    /**
     * Nothing in this class calls it. Each call cancels any running window and starts a fresh 1000
     * ms one, so rapid calls extend the window rather than stacking jobs.
     */
    fun onCommandSent() {
        if (::blockUpdateJob.isInitialized && blockUpdateJob.isActive)
            blockUpdateJob.cancel()

        blockUpdateJob = lifecycleScope.launch { delay(1000) }
    }

    /**
     * The base hooks do nothing, so without a subclass no command leaves the screen. The Int
     * overloads take 1..5 positions and the Boolean overloads take toggle states.
     */
    open fun controlZonedWindLight(leftVent: Boolean) {
    }

    open fun sendCommandVerticalSwingLeft(swingValue: Int) {
    }

    open fun sendCommandVerticalSwingLeft(shouldSwing: Boolean) {
    }

    open fun sendCommandVerticalSwingRight(swingValue: Int) {
    }

    open fun sendCommandVerticalSwingRight(shouldSwing: Boolean) {
    }

    open fun sendCommandHorizontalSwingLeft(swingValue: Int) {
    }

    open fun sendCommandHorizontalSwingLeft(shouldSwing: Boolean) {
    }

    open fun sendCommandHorizontalSwingRight(swingValue: Int) {
    }

    open fun sendCommandHorizontalSwingRight(shouldSwing: Boolean) {
    }

    /**
     * All five indicators are cleared before at most one is selected. A value outside 1..5, such
     * as 0, leaves none selected.
     */
    fun onVerticalSwingLeftUpdate(value: Int) {
        binding.imvPositionVerticalLeft1.isSelected = false
        binding.imvPositionVerticalLeft2.isSelected = false
        binding.imvPositionVerticalLeft3.isSelected = false
        binding.imvPositionVerticalLeft4.isSelected = false
        binding.imvPositionVerticalLeft5.isSelected = false

        when (value) {
            1 -> binding.imvPositionVerticalLeft1.isSelected = true
            2 -> binding.imvPositionVerticalLeft2.isSelected = true
            3 -> binding.imvPositionVerticalLeft3.isSelected = true
            4 -> binding.imvPositionVerticalLeft4.isSelected = true
            5 -> binding.imvPositionVerticalLeft5.isSelected = true
        }
    }

    fun onVerticalSwingRightUpdate(value: Int) {
        binding.imvPositionVerticalRight1.isSelected = false
        binding.imvPositionVerticalRight2.isSelected = false
        binding.imvPositionVerticalRight3.isSelected = false
        binding.imvPositionVerticalRight4.isSelected = false
        binding.imvPositionVerticalRight5.isSelected = false

        when (value) {
            1 -> binding.imvPositionVerticalRight1.isSelected = true
            2 -> binding.imvPositionVerticalRight2.isSelected = true
            3 -> binding.imvPositionVerticalRight3.isSelected = true
            4 -> binding.imvPositionVerticalRight4.isSelected = true
            5 -> binding.imvPositionVerticalRight5.isSelected = true
        }
    }

    /**
     * Overriding this changes both the drag path and the LiveData path, because both call it.
     */
    open fun onHorizontalSwingLeftUpdate(value: Int) {
        binding.imvPositionHorizontalLeft1.isSelected = false
        binding.imvPositionHorizontalLeft2.isSelected = false
        binding.imvPositionHorizontalLeft3.isSelected = false
        binding.imvPositionHorizontalLeft4.isSelected = false
        binding.imvPositionHorizontalLeft5.isSelected = false

        when (value) {
            1 -> binding.imvPositionHorizontalLeft1.isSelected = true
            2 -> binding.imvPositionHorizontalLeft2.isSelected = true
            3 -> binding.imvPositionHorizontalLeft3.isSelected = true
            4 -> binding.imvPositionHorizontalLeft4.isSelected = true
            5 -> binding.imvPositionHorizontalLeft5.isSelected = true
        }
    }

    open fun onHorizontalSwingRightUpdate(value: Int) {
        binding.imvPositionHorizontalRight1.isSelected = false
        binding.imvPositionHorizontalRight2.isSelected = false
        binding.imvPositionHorizontalRight3.isSelected = false
        binding.imvPositionHorizontalRight4.isSelected = false
        binding.imvPositionHorizontalRight5.isSelected = false

        when (value) {
            1 -> binding.imvPositionHorizontalRight1.isSelected = true
            2 -> binding.imvPositionHorizontalRight2.isSelected = true
            3 -> binding.imvPositionHorizontalRight3.isSelected = true
            4 -> binding.imvPositionHorizontalRight4.isSelected = true
            5 -> binding.imvPositionHorizontalRight5.isSelected = true
        }
    }

    fun checkCanUpdate(): Boolean {
        return true
    }

    /**
     * The gates default to true. An override that returns false makes the matching clicks do
     * nothing at all.
     */
    open fun checkExecuteZonedWindLight(): Boolean {
        return true
    }

    open fun checkExecuteVerticalSwing(): Boolean {
        return true
    }

    open fun checkExecuteHorizontalSwing(): Boolean {
        return true
    }
}
