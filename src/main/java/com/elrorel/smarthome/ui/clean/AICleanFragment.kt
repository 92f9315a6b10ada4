/*
 * Drives a device's self-cleaning screen, which shows a grid of modes, an optional
 * strategy-analysis panel with a 10-second countdown, and a step list with a progress bar. It
 * collects UI states from the activity-scoped AICleanViewModel and routes CleanInfo to
 * onGetCleanInfo and CleanProgress to onGetCleanProgress, each of which chooses which containers
 * are visible. The start/stop button reads isCleaningState, and only updateCleanBtn writes that
 * flag. vDevice is copied from the shared view model in onCreate. cachedTitle, once showCleanStep
 * sets it, stops device query events from overwriting the title.
 */
package com.elrorel.smarthome.ui.clean

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dormelor.logic.SystemBarHelper
import com.dormelor.utils.ViewUtils
import com.elrorel.device.VDevice
import com.elrorel.smarthome.R
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel
import com.elrorel.smarthome.bean.AICleanProgress
import com.elrorel.smarthome.bean.AICleanResp
import com.elrorel.smarthome.databinding.FragmentAiCleanBinding
import com.elrorel.smarthome.ui.BaseKtFragment
import com.elrorel.widget.RecycleViewItemDecoration
import com.elrorel.widget.RefreshHeader
import com.elrorel.widget.supert.UiUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AICleanFragment : BaseKtFragment() {

    override val printTag: String = "AICleanFragment"

    /**
     * devicesViewModel is scoped to this fragment, while viewModel is shared with the host
     * activity, so the vDevice read in onCreate is the activity's device.
     */
    private val devicesViewModel: DevicesViewModel by viewModels()
    internal val viewModel: AICleanViewModel by activityViewModels()

    //自清洁模式列表
    private val cleanModeAdapter: AICleanModeAdapter by lazy { AICleanModeAdapter(mutableListOf()) }
    //AI策略分析Dialog列表
    private val aiStrategyAdapter: AICleanStrategyAdapter by lazy { AICleanStrategyAdapter(mutableListOf()) }
    //清洁步骤列表
    private val cleanStepAdapter: AICleanStepAdapter by lazy { AICleanStepAdapter(mutableListOf()) }

    /**
     * Assigned in onCreate. onResume and onHiddenChanged check isInitialized before they send any
     * query.
     */
    private lateinit var vDevice: VDevice

    /**
     * Holds the strategy countdown coroutine. It is cancelled when the view is destroyed, when the
     * fragment is hidden, when mode 0 arrives, when the user taps the known button, or before a
     * new countdown starts.
     */
    private var countDownJob: Job? = null
    /**
     * Mirrors the button label. True means the next click stops cleaning by sending mode 0.
     */
    private var isCleaningState = false

    companion object {
        fun newInstance(): AICleanFragment {
            val fragment = AICleanFragment()
            return fragment
        }

    }

    /**
     * Set in onCreateView. Any use of binding before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: FragmentAiCleanBinding
    private val binding get() = _binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.vDevice = viewModel.vDevice
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAiCleanBinding.inflate(inflater, container, false)

        (binding.titlebar.layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams ->
            layoutParams.topMargin = SystemBarHelper.getStatusBarHeight(requireActivity())
            // Reassigning layoutParams applies a top margin equal to the status bar height, which
            // pushes the title bar below the status bar. The safe cast skips this step when the
            // params carry no margins.
            binding.titlebar.layoutParams = layoutParams
        }

        ViewUtils.setStrokeWidth(binding.titlebar.centerTV, 1f)
        ViewUtils.setStrokeWidth(binding.tvCleanModeTitle, 0.8f)
        ViewUtils.setStrokeWidth(binding.tvCleanStepTitle, 0.8f)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collector only runs once the view lifecycle reaches STARTED, which comes after this
        // method returns, so the adapters below are attached before any state is handled.
        initObserver()
        binding.refreshLayout.setRefreshHeader(RefreshHeader(requireContext()))
        //清洁模式列表
        binding.run {
            recyclerViewCleanMode.layoutManager = GridLayoutManager(requireContext(), 2)
            recyclerViewCleanMode.addItemDecoration(
                RecycleViewItemDecoration(
                    UiUtil.dip2px(context, 20f),
                    com.elrorel.widget.R.color.trans
                )
            )
            // 关闭RecyclerView的默认动画过程
            recyclerViewCleanMode.itemAnimator = null
            recyclerViewCleanMode.adapter = cleanModeAdapter
        }
        // The grid starts from the view model's mode list. The click handler later reads the
        // user's choice through getSelectedItem.
        cleanModeAdapter.updateList(viewModel.initCleanMode())

        binding.run {
            recyclerViewAiStrategy.layoutManager = LinearLayoutManager(requireContext())
            recyclerViewAiStrategy.adapter = aiStrategyAdapter
        }
        binding.run {
            recyclerViewCleanStep.layoutManager = LinearLayoutManager(requireContext())
            recyclerViewCleanStep.adapter = cleanStepAdapter
        }

        binding.run {
            btnClean.setOnClickListener {
                // While cleaning, the button sends mode 0 to stop. Otherwise it sends the selected
                // mode, and the click does nothing if no item is selected.
                if (isCleaningState) {
                    viewModel.executeClean(0)
                } else {
                    cleanModeAdapter.getSelectedItem()?.let {item ->
                        viewModel.executeClean(item.mode)
                    }
                }
            }
        }

        // Events are shared across devices, so they are kept only when the mac matches ignoring
        // case and the address matches exactly.
        devicesViewModel.didQueryDeviceLiveData.observe(viewLifecycleOwner) { event ->
            // 只处理自己设备的消息
            if (event.mac.equals(vDevice.mac, ignoreCase = true)
                && event.address == vDevice.address
            ) {
                when (event.queryType) {
                    // For these query types the title comes from the device's ai_clean TLV value,
                    // but only while cachedTitle is empty. The prompt container is shown only when
                    // the mapped title equals "AI自清洁".
                    12, 14 -> {
                        // 标题尚未设置时，按设备上报的模式显示标题
                        if(cachedTitle.isEmpty()){
                            vDevice.run {
                                val modeV = getTlvValue("ai_clean")
                                val cleanTitle = viewModel.getModeByProtocol(modeV)
                                binding.titlebar.centerTV.text = cleanTitle
                                binding.containerAiCleanPrompt.visibility = if(cleanTitle == "AI自清洁") View.VISIBLE else View.GONE
                            }
                        }
                    }
                }
            }
        }

        // Starts in the idle state; later states from the flow override it.
        updateCleanBtn(false)

    }

    //**********************************************************************************************
    /*************************************** 生命周期相关 **********************************************/
    //**********************************************************************************************
    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops the countdown from writing to a binding whose view is gone.
        countDownJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Each resume sends a device query and fetches cleaning progress, so the screen shows the
        // current state when it returns.
        if (!::vDevice.isInitialized) return
        viewModel.sendQuery()
        viewModel.fetchAICleanProgress()

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing or hiding through a fragment transaction does not call onResume, so the refresh
        // is repeated here when the fragment becomes visible again.
        if (hidden) {
            countDownJob?.cancel()
        } else {
            if (!::vDevice.isInitialized) return
            viewModel.sendQuery()
            viewModel.fetchAICleanProgress()
        }
    }

    //**********************************************************************************************
    /*************************************** UI更新/监听相关 **********************************************/
    //**********************************************************************************************
    private fun initObserver() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts when it comes
            // back.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // 按不同的状态分别处理
                viewModel.state.collect { state ->
                    when (state) {
                        is AICleanViewModel.UIState.Loading -> showLoading()
                        is AICleanViewModel.UIState.Success -> showSuccess("")
                        is AICleanViewModel.UIState.Error -> showError(state.message)

                        is AICleanViewModel.UIState.CleanInfo -> {
                            showSuccess("")
                            onGetCleanInfo(state.info, state.mode)
                        }
                        is AICleanViewModel.UIState.CleanProgress ->  onGetCleanProgress(state.progress)
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Red background with the stop label while cleaning, blue with the start label otherwise.
     */
    private fun updateCleanBtn(isCleaning: Boolean){
        isCleaningState = isCleaning
        if (isCleaningState) {
            binding.btnClean.text = "结束清洁"
            binding.btnClean.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_gradient_red)
        } else {
            binding.btnClean.text = "开启清洁"
            binding.btnClean.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_gradient_blue)
        }
    }

    /**
     * Has three paths. Mode 0 resets to the idle mode grid. A null or empty analysis list goes
     * straight to the steps. Otherwise the strategy panel is shown, then replaced by the steps
     * after the countdown or when the user taps the known button.
     */
    internal fun onGetCleanInfo(aiCleanResp: AICleanResp?, mode: Int) {
        if(mode == 0){
            binding.containerCleanMode.visibility = View.VISIBLE
            binding.containerProgress.visibility = View.GONE
            binding.containerAiStrategy.visibility = View.GONE
            binding.containerCleanStep.visibility = View.GONE
            updateCleanBtn(false)
            countDownJob?.cancel()
            return
        }

        if (aiCleanResp?.analysisList.isNullOrEmpty()) {
            showCleanStep(mode)
            updateCleanBtn(true)
            return
        }

        binding.containerAiStrategy.visibility = View.VISIBLE
        binding.containerCleanMode.visibility = View.GONE

        // The isNullOrEmpty return above ensures aiCleanResp and its list are non-null at this
        // point.
        aiStrategyAdapter.updateList(aiCleanResp!!.analysisList)

        // Cancelling the earlier job keeps two countdowns from updating the same label at once.
        countDownJob?.cancel()

        // 启动10秒倒计时
        countDownJob = viewLifecycleOwner.lifecycleScope.launch {
            // The label reads 10s, 9s, … 1s, one second apart, and showCleanStep runs about ten
            // seconds after launch unless the job is cancelled first.
            var remainTime = 10
            while (remainTime > 0) {
                binding.tvKnown.text = "知道了（${remainTime}s）"
                delay(1000)
                remainTime--
            }
            //10秒后，自动隐藏
            showCleanStep(mode)
        }
        // The listener is reassigned on every call, so it captures the latest mode. A tap skips
        // the rest of the countdown.
        binding.btnKnown.setOnClickListener {
            countDownJob?.cancel()
            showCleanStep(mode)
        }
        updateCleanBtn(true)
    }

    /**
     * Replaces the mode grid and strategy panel with the step list and progress bar. It then sets
     * the title and requests progress, whose result comes back as a CleanProgress state.
     */
    private fun showCleanStep(mode: Int) {
        binding.containerCleanStep.visibility = View.VISIBLE
        binding.containerProgress.visibility = View.VISIBLE
        binding.containerCleanMode.visibility = View.GONE
        binding.containerAiStrategy.visibility = View.GONE

        val title = viewModel.getTitleMode(mode)
        // The prompt container is shown only for mode 4.
        binding.containerAiCleanPrompt.visibility = if(mode == 4) View.VISIBLE else View.GONE
        binding.tvCleanType.text = "你好！正在进行${title}，具体自清洁步骤如下："

        binding.titlebar.centerTV.text = title
        // A non-empty cachedTitle makes the device query handler leave the title unchanged.
        cachedTitle = title


        cleanStepAdapter.updateList(viewModel.getCleanStepsByMode(mode))
        viewModel.fetchAICleanProgress(true)
    }

    private var cachedTitle = ""
    /**
     * A null progress, or one that is not cleaning, resets the layout to idle. Otherwise the
     * mode's steps are rebuilt, then the progress bar and each step's status are derived from the
     * total and remaining times.
     */
    internal fun onGetCleanProgress(aiCleanProgress: AICleanProgress?) {
        //整个自清洁过程结束
        if (aiCleanProgress == null || !aiCleanProgress.isCleaning()) {
            binding.containerCleanMode.visibility = View.VISIBLE
            binding.containerProgress.visibility = View.GONE
            binding.containerAiStrategy.visibility = View.GONE
            binding.containerCleanStep.visibility = View.GONE
            updateCleanBtn(false)
            return
        }

        binding.containerCleanStep.visibility = View.VISIBLE
        binding.containerProgress.visibility = View.VISIBLE
        binding.containerCleanMode.visibility = View.GONE
        binding.containerAiStrategy.visibility = View.GONE

        val totalDuration = aiCleanProgress.totalDuration
        val remainingTime = aiCleanProgress.remainingTime
        // Builds a mutable copy of the mode's steps each time, so statuses can be replaced without
        // changing the view model's list.
        val totalSteps = viewModel.getCleanStepsByMode(aiCleanProgress.cleanMode).toMutableList()
        val totalStepSize = totalSteps.size

        //更新进度UI信息
        updateProgressUI(totalDuration, remainingTime)

        //更新步骤状态信息
        updateStepStatus(totalDuration, totalStepSize, totalSteps, remainingTime)
        updateCleanBtn(true)
    }

    private fun updateProgressUI(totalDuration: Int, remainingTime: Int) {
        // Example: total 30 and remaining 12 give (18 × 100) / 30 = 60. coerceIn clamps the value
        // when remaining is greater than total or is negative. A total of 0 shows 0.
        val progress = if (totalDuration > 0) {
            ((totalDuration - remainingTime) * 100 / totalDuration).coerceIn(0, 100)
        } else 0

        binding.progressBar.progress = progress
        binding.tvEstimateTime.text = "（预计时长${totalDuration}分钟）"
    }

    private fun updateStepStatus(totalDuration: Int, totalStepSize: Int, totalSteps: MutableList<AICleanStepAdapter.CleanStepItem>, remainingTime: Int) {
        // Each step gets an equal share d of the total. Example: total 30 and 4 steps give d =
        // 7.5, so the start times truncate to 0, 7, 15, 22 and the end times to 7, 15, 22, 30.
        // With 18 elapsed, the statuses become 2, 2, 1, 0.
        val elapsed = totalDuration - remainingTime
        //d = totalDuration / totalStepSize 为每个步骤所用的时间，据此推算各步骤的状态
        if (totalStepSize > 0 && totalDuration > 0) {
            val d = totalDuration.toFloat() / totalStepSize

            totalSteps.indices.forEach {it ->
                //完成该步骤的预期时间
                val timeN = ((it + 1) * d).toInt()
                //开始该步骤的预期时间
                val timeSN = (it * d).toInt()
                val newStatus = when {
                    // 已用时间 >= 完成该步骤的预期时间 (timeN)，判定为已完成, 打勾
                    elapsed >= timeN -> 2
                    // 已用时间 >= 开始该步骤的预期时间 (timeSN)，判定为正在进行, spinner
                    elapsed >= timeSN -> 1
                    // 已用时间 < 开始该步骤的预期时间 (timeSN)，判定为等待进行
                    else -> 0
                }

                totalSteps[it] = totalSteps[it].copy(status = newStatus)
            }

        }

        // The background follows the first in-progress step. It stays unchanged when no step is in
        // progress or that step's backgroundSrc is 0.
        val doingItem = totalSteps.firstOrNull { it.status == 1 }
        if (doingItem != null && doingItem.backgroundSrc != 0) {
            binding.ivCleanBackground.setImageResource(doingItem.backgroundSrc)
        }

        cleanStepAdapter.updateList(totalSteps)
    }
}
