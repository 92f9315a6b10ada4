/*
 * Lets the user pick one of twelve positions, then a wind strength for each side. The positions
 * form a single-choice group through positionBtns and onClickPosition. The left and right strength
 * icons are each a separate two-option toggle. onStepUpdate moves between the two steps by showing
 * or hiding the wind settings and enabling or disabling the positions. Back presses from the
 * system or the back icon route to goBack, and the next button routes to goNext.
 */
package com.elrorel.smarthome.ui.zoned

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import com.dormelor.logic.SystemBarHelper
import com.dormelor.utils.ViewUtils
import com.elrorel.smarthome.databinding.FragmentZonedWindBinding
import com.elrorel.smarthome.ui.BaseKtFragment

class ZonedWindPositionFragment : BaseKtFragment() {

    private lateinit var _binding: FragmentZonedWindBinding
    private val binding get() = _binding

    override val printTag: String = "ZonedWindPositionFragment"

    /**
     * Shared with the host activity rather than owned by this fragment.
     */
    private val viewModel: ZonedWindViewModel by activityViewModels()

    /**
     * Holds the twelve position views in index order, which onClickPosition relies on to keep a
     * single selection.
     */
    private val positionBtns = mutableListOf<ZonedPosition>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enabled from the start, so the system back press goes to goBack instead of the default
        // handling. Because it is registered with this fragment as lifecycle owner, it is active
        // only while the fragment is started.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goBack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentZonedWindBinding.inflate(inflater, container, false)
        SystemBarHelper.immersiveStatusBar(requireActivity(), 0f)
        SystemBarHelper.setStatusBarDarkMode(requireActivity())
        // The status bar was made immersive just above, so content would otherwise draw beneath
        // it. This pads the content down by the status bar height.
        binding.containerContent.setPadding(0, SystemBarHelper.getStatusBarHeight(requireActivity()), 0, 0)
        ViewUtils.setStrokeWidth(binding.tvTitle, 0.8f)
        ViewUtils.setStrokeWidth(binding.tvStep, 1f)

        // List order matches the click indices below: index 0 is btnPosition1 through index 11 for
        // btnPosition12. The list is cleared first, so a recreated view holds only its own twelve.
        positionBtns.apply {
            clear()
            add(binding.btnPosition1)
            add(binding.btnPosition2)
            add(binding.btnPosition3)
            add(binding.btnPosition4)
            add(binding.btnPosition5)
            add(binding.btnPosition6)
            add(binding.btnPosition7)
            add(binding.btnPosition8)
            add(binding.btnPosition9)
            add(binding.btnPosition10)
            add(binding.btnPosition11)
            add(binding.btnPosition12)
        }
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each listener passes the button number minus one, matching the order of positionBtns.
        binding.btnPosition1.setOnClickListener { onClickPosition(0) }
        binding.btnPosition2.setOnClickListener { onClickPosition(1) }
        binding.btnPosition3.setOnClickListener { onClickPosition(2) }
        binding.btnPosition4.setOnClickListener { onClickPosition(3) }
        binding.btnPosition5.setOnClickListener { onClickPosition(4) }
        binding.btnPosition6.setOnClickListener { onClickPosition(5) }
        binding.btnPosition7.setOnClickListener { onClickPosition(6) }
        binding.btnPosition8.setOnClickListener { onClickPosition(7) }
        binding.btnPosition9.setOnClickListener { onClickPosition(8) }
        binding.btnPosition10.setOnClickListener { onClickPosition(9) }
        binding.btnPosition11.setOnClickListener { onClickPosition(10) }
        binding.btnPosition12.setOnClickListener { onClickPosition(11) }

        // Left and right each form their own two-way toggle. Picking one option clears only its
        // partner on the same side.
        binding.imvWindStrongLeft.setOnClickListener {
            binding.imvWindStrongLeft.isSelected = true
            binding.imvWindLightLeft.isSelected = false
        }

        binding.imvWindLightLeft.setOnClickListener {
            binding.imvWindLightLeft.isSelected = true
            binding.imvWindStrongLeft.isSelected = false
        }

        binding.imvWindStrongRight.setOnClickListener {
            binding.imvWindStrongRight.isSelected = true
            binding.imvWindLightRight.isSelected = false
        }

        binding.imvWindLightRight.setOnClickListener {
            binding.imvWindLightRight.isSelected = true
            binding.imvWindStrongRight.isSelected = false
        }

        binding.imvBack.setOnClickListener { goBack() }
        binding.btnNext.setOnClickListener { goNext() }

        // Both sides start on the strong option.
        binding.imvWindStrongLeft.isSelected = true
        binding.imvWindLightLeft.isSelected = false
        binding.imvWindStrongRight.isSelected = true
        binding.imvWindLightRight.isSelected = false
    }

    /**
     * Tapping the already-selected button does nothing, so a selection cannot be cleared by
     * tapping it again. Otherwise the tapped button is selected and every other one cleared. For
     * example, with index 3 selected, tapping index 6 selects 6 and clears 0..5 and 7..11.
     */
    private fun onClickPosition(position: Int) {
        if (!positionBtns[position].isSelected) {
            positionBtns[position].isSelected = true
            for (i in positionBtns.indices) {
                if (i != position) {
                    positionBtns[i].isSelected = false
                }
            }
        }
    }

    /**
     * Step 1 hides the wind settings and enables the positions. Step 2 shows the settings,
     * relabels the next button and disables all twelve positions so their click listeners stop
     * firing. Any other value changes nothing.
     */
    private fun onStepUpdate(step: Int) {
        when (step) {
            1 -> {
                binding.tvStep.text = "第一步：请选择挂机安装位置"
                binding.btnNext.text = "下一步"
                binding.containerWindSetting.visibility = View.GONE

                for (item in positionBtns) {
                    item.isEnabled = true
                }
            }
            2 -> {
                binding.tvStep.text = "第二步：请选择风感喜好"
                binding.btnNext.text = "完成"
                binding.containerWindSetting.visibility = View.VISIBLE
                for (item in positionBtns) {
                    item.isEnabled = false
                }
            }
        }

    }

    private fun goBack() {

    }


    private fun goNext() {

    }


    companion object {
        fun newInstance() = ZonedWindPositionFragment()
    }
}
