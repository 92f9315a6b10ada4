/*
 * Lets the user choose which control functions appear for a virtual device. There are two "shown"
 * grids: one takes common functions from four category grids, and one takes advanced functions
 * from a featured grid. onCreate first resolves the device from the "mac" argument, then collects
 * UI states from the view model while started and asks it for the device's functions. Tapping a
 * category or featured item appends it to the matching shown list. Complete sends both shown lists
 * to the view model, and its Complete state closes the activity with RESULT_OK.
 */
package com.elrorel.smarthome.ui

import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.dormelor.logic.SystemBarHelper
import com.elrorel.device.VDevice
import com.elrorel.device.VDeviceManager
import com.elrorel.smarthome.activity.control.v2.component.MenuItemV2
import com.elrorel.smarthome.activity.main.devicelist.ItemTouchHelperCallBack
import com.elrorel.smarthome.adapter.AdvanceFunctionEditAdapter
import com.elrorel.smarthome.adapter.FunctionEditAdapter
import com.elrorel.smarthome.databinding.FragmentControlDiyBinding
import com.elrorel.widget.RecycleViewItemDecoration
import com.elrorel.widget.supert.UiUtil
import kotlinx.coroutines.launch

class ControlDiyFragment : BaseKtFragment() {

    private lateinit var binding: FragmentControlDiyBinding

    private lateinit var vDevice: VDevice
    /**
     * Activity-scoped, so the factory lambda reads vDevice on first access; onCreate assigns
     * vDevice before any use of viewModel, otherwise the lateinit read would throw.
     */
    private val viewModel: ControlDiyViewModel by activityViewModels {
        ControlDiyViewModel.ControlDiyViewModelFactory(
            vDevice
        )
    }

    /**
     * The shown common list (isShowList = true); its callback only redraws the four category grids
     * so they can reflect what the shown list now holds.
     */
    private val commonAdapter: FunctionEditAdapter by lazy { FunctionEditAdapter(
        ArrayList(), { removeShowFunction() }, isShowList = true) }
    /**
     * Each category adapter's callback pushes the tapped item into commonAdapter rather than
     * changing its own list.
     */
    private val comfortAdapter: FunctionEditAdapter by lazy { FunctionEditAdapter (
        ArrayList(), { menuItem -> addShowFunction(menuItem) }
    ) }
    private val healthAdapter: FunctionEditAdapter by lazy { FunctionEditAdapter (
        ArrayList(), { menuItem -> addShowFunction(menuItem) }
    ) }
    private val savingAdapter: FunctionEditAdapter by lazy { FunctionEditAdapter (
        ArrayList(), { menuItem -> addShowFunction(menuItem) }
    ) }
    private val smartAdapter: FunctionEditAdapter by lazy { FunctionEditAdapter (
        ArrayList(), { menuItem -> addShowFunction(menuItem) }
    ) }
    /**
     * Plays the same role as commonAdapter for the two-column advanced section, fed from
     * featuredAdapter.
     */
    private val advancedAdapter: AdvanceFunctionEditAdapter by lazy { AdvanceFunctionEditAdapter(
        ArrayList(), { removeShowAdvancedFunction() }, isShowList = true) }
    private val featuredAdapter: AdvanceFunctionEditAdapter by lazy { AdvanceFunctionEditAdapter (
        ArrayList(), { addShowAdvancedFunction(it) }
    ) }

    companion object {
        fun newInstance(): ControlDiyFragment {
            return ControlDiyFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing bundle or an empty "mac" both call onReceiveBadArgument and return from
        // onCreate, skipping the collector and the fetch, so vDevice is never read uninitialised.
        arguments?.let {
            val vMac = it.getString("mac", "")
            if (vMac.isEmpty()) {
                onReceiveBadArgument()
                return
            }
            vDevice = VDeviceManager.getVDeviceByMac(vMac)
        } ?: onReceiveBadArgument().also { return }

        lifecycleScope.launch {
            // Collection runs only while the lifecycle is at least STARTED and restarts each time
            // it returns there.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiInfo.collect { state ->
                    when (state) {
                        is ControlDiyViewModel.UIState.FuncList -> updateFunctionLists(state)
                        is ControlDiyViewModel.UIState.Error -> {
                            showError(state.message)
                        }
                        is ControlDiyViewModel.UIState.Loading -> {
                            showLoading()
                        }
                        is ControlDiyViewModel.UIState.Success -> {
                            showSuccess(state.message)
                        }
                        is ControlDiyViewModel.UIState.Complete -> {
                            // Reports the same RESULT_OK as the cancel button, so the caller
                            // cannot tell a save from a cancel by the result code.
                            requireActivity().setResult(Activity.RESULT_OK)
                            requireActivity().finish()
                        }
                    }
                }
            }
        }

        // Asks the view model for the common function set; the fetch below then uses the device id
        // and address for this device's custom functions.
        viewModel.initCommonFunctions()

        // 获取自定义功能
        viewModel.fetchCustomFuncInfo(vDevice.deviceId, vDevice.address)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentControlDiyBinding.inflate(inflater, container, false)

        // The status bar is made immersive, so the content is padded by the status bar height
        // below to keep it out from under the bar.
        SystemBarHelper.immersiveStatusBar(requireActivity(), 0f)
        SystemBarHelper.setStatusBarDarkMode(requireActivity())
        binding.containerContent.setPadding(
            0, SystemBarHelper.getStatusBarHeight(requireActivity()), 0, 0)
        // A fill-and-stroke paint with a 1px stroke thickens the title text.
        binding.tvTitle.paint.setStyle(Paint.Style.FILL_AND_STROKE)
        binding.tvTitle.paint.setStrokeWidth(1f)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Function grids use four columns; the advanced and featured grids below use two columns
        // with 10dp item spacing.
        binding.recyclerviewCommon.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerviewCommon.adapter = commonAdapter

        binding.recyclerviewComfort.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerviewComfort.adapter = comfortAdapter
        binding.recyclerviewHealth.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerviewHealth.adapter = healthAdapter
        binding.recyclerviewSaving.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerviewSaving.adapter = savingAdapter
        binding.recyclerviewSmart.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerviewSmart.adapter = smartAdapter

        binding.recyclerviewAdvanced.addItemDecoration(
            RecycleViewItemDecoration(UiUtil.dip2px(context, 10f), com.elrorel.widget.R.color.trans))
        binding.recyclerviewAdvanced.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerviewAdvanced.adapter = advancedAdapter
        binding.recyclerviewFeatured.addItemDecoration(
            RecycleViewItemDecoration(UiUtil.dip2px(context, 10f), com.elrorel.widget.R.color.trans))
        binding.recyclerviewFeatured.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerviewFeatured.adapter = featuredAdapter

        // Drag handling is attached only to the two shown grids, and each callback gets that
        // adapter's own list, the same list Complete later saves.
        val commonCallBack = ItemTouchHelperCallBack(commonAdapter, commonAdapter.list)
        ItemTouchHelper(commonCallBack).attachToRecyclerView(binding.recyclerviewCommon)

        val advanceCallBack = ItemTouchHelperCallBack(advancedAdapter, advancedAdapter.list)
        ItemTouchHelper(advanceCallBack).attachToRecyclerView(binding.recyclerviewAdvanced)

        binding.tvCancel.setOnClickListener {
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        }
        binding.imvHelp.setOnClickListener {
            // Opens the help dialog on the parent fragment manager under the tag "dialog_help".
            DescriptionFragment.newInstance()
                .show(parentFragmentManager, "dialog_help")
        }
        binding.btnComplete.setOnClickListener {
            // Saving does not close the screen here; the activity finishes only when the view
            // model emits Complete.
            viewModel.saveCustomFunc(commonAdapter.list, advancedAdapter.list)
        }
    }

    private fun addShowFunction(menuItem: MenuItemV2) {
        commonAdapter.addItem(menuItem)
    }

    /**
     * Passes no position, so every category grid fully rebinds.
     */
    private fun removeShowFunction() {
        comfortAdapter.notifyDataSetChanged()
        healthAdapter.notifyDataSetChanged()
        savingAdapter.notifyDataSetChanged()
        smartAdapter.notifyDataSetChanged()
    }

    private fun addShowAdvancedFunction(menuItem: MenuItemV2) {
        advancedAdapter.addItem(menuItem)
    }

    private fun removeShowAdvancedFunction() {
        // Full rebind of the featured grid, matching what removeShowFunction does for the category
        // grids.
        featuredAdapter.notifyDataSetChanged()
    }

    // 统一更新所有功能列表
    private fun updateFunctionLists(state: ControlDiyViewModel.UIState.FuncList) {
        // Every adapter, the shown ones included, is replaced from the state, so a later FuncList
        // emission overwrites any unsaved taps or drags.
        commonAdapter.updateList(state.showFunctions)
        comfortAdapter.updateList(state.comfortFunctions)
        healthAdapter.updateList(state.healthFunctions)
        savingAdapter.updateList(state.savingFunctions)
        smartAdapter.updateList(state.smartFunctions)
        advancedAdapter.updateList(state.advancedFunctions)
        featuredAdapter.updateList(state.featuredFunctions)

        // 控制其它功能容器(包括标题)
        toggleVisibility(binding.tvComfort, binding.recyclerviewComfort, state.comfortFunctions)
        toggleVisibility(binding.tvHealth, binding.recyclerviewHealth, state.healthFunctions)
        toggleVisibility(binding.tvSaving, binding.recyclerviewSaving, state.savingFunctions)
        toggleVisibility(binding.tvSmart, binding.recyclerviewSmart, state.smartFunctions)
        // The outer container hides only when all four categories are empty; e.g. with only health
        // items, the container stays visible and just the health title and grid show.
        if (state.comfortFunctions.isEmpty() && state.healthFunctions.isEmpty() &&
            state.savingFunctions.isEmpty() && state.smartFunctions.isEmpty()) {
            binding.containerShowFunction.visibility = View.GONE
        } else {
            binding.containerShowFunction.visibility = View.VISIBLE
        }

        // 控制高级功能容器隐藏
        if (state.featuredFunctions.isEmpty()) {
            // Both advanced containers hide when there are no featured items, even if
            // advancedFunctions has entries; nothing here sets them back to VISIBLE.
            binding.containerAdvanced.visibility = View.GONE
            binding.containerFeatured.visibility = View.GONE
        }
    }

    // 根据数据是否为空切换可见性
    private fun toggleVisibility(titleView: View, recyclerView: View, data: List<*>) {
        // The title and grid always share one visibility, so an empty category leaves no orphan
        // heading.
        val visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
        titleView.visibility = visibility
        recyclerView.visibility = visibility
    }

    private fun testEmptyFunctionLists() {
        // Passing seven empty lists hides every category section, the outer container and both
        // advanced containers.
        updateFunctionLists(ControlDiyViewModel.UIState.FuncList(
            emptyList(), emptyList(), emptyList(), emptyList(),
            emptyList(), emptyList(), emptyList()
        ))
    }
}
