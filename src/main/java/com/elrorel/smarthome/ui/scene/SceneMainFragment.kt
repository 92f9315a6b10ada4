/*
 * Hosts the scene screen's two tabs, recommended and mine, as child fragments in one container,
 * and switches between them by showing one and hiding the other. Each switch also slides an
 * indicator and restyles the tab labels. The add menu opens manual, auto or centralized scene
 * pages, and a button opens the scene log. Edit-mode and selection events from the event bus show
 * a top bar with a selected-scene count and lock the tabs. A stored "sceneIndex" of 1 makes the
 * next resume jump to the mine tab once.
 */
package com.elrorel.smarthome.ui.scene

import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.dormelor.event.FineEventBus
import com.dormelor.logic.SystemBarHelper
import com.dormelor.utils.SpHelper
import com.dormelor.utils.ViewUtils
import com.elrorel.dialog.MainMenuDialog
import com.elrorel.event.EditModeChangeEvent
import com.elrorel.event.SelectSceneEvent
import com.elrorel.pages.web.H5Config
import com.elrorel.route.AuxRouter
import com.elrorel.smarthome.R
import com.elrorel.smarthome.databinding.FragmentSceneMainBinding
import com.elrorel.smarthome.scene.action.ScenePageAction
import com.elrorel.smarthome.scene.pages.device.select.DeviceMutilSelect
import com.elrorel.smarthome.ui.BaseKtFragment
import com.elrorel.utils.DPUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SceneMainFragment : BaseKtFragment() {
    private var _binding: FragmentSceneMainBinding? = null
    /**
     * Throws if read before onCreateView sets _binding.
     */
    private val binding get() = _binding!!

    override val printTag = "SceneMainFragment"

    /**
     * Looks the child up by tag first, so after recreation the fragment the manager restored is
     * reused instead of a second copy being added.
     */
    private val sceneRecommendFragment by lazy {
        childFragmentManager.findFragmentByTag("scene_recommend") as? SceneRecommendFragment
            ?: SceneRecommendFragment.newInstance()
    }
    private val sceneListFragment by lazy {
        childFragmentManager.findFragmentByTag("scene_list") as? SceneListFragment
            ?: SceneListFragment.newInstance()
    }

    /**
     * One dialog per fragment; its click handlers are set again each time showMenuDialog runs.
     */
    private val menuDialog by lazy {
        MainMenuDialog(requireContext())
    }

    companion object {
        fun newInstance(): SceneMainFragment {
            return SceneMainFragment();
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportEventBus(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSceneMainBinding.inflate(inflater, container, false);
        // Top padding equal to the status bar height keeps the content and the edit bar below it.
        binding.containerContent.setPadding(0,
            SystemBarHelper.getStatusBarHeight(requireActivity()), 0, 0);
        binding.containerEditModeTop.setPadding(
            0, SystemBarHelper.getStatusBarHeight(requireActivity()), 0, 0
        );
        ViewUtils.setStrokeWidth(binding.tvEditTitle, 1f)
        // 默认添加页面
        if (!sceneRecommendFragment.isAdded && !sceneListFragment.isAdded) {
            // Adds both children only on a fresh start, with the list tab hidden; when restored
            // children exist this step is skipped.
            childFragmentManager.beginTransaction()
                .add(R.id.layout_content, sceneRecommendFragment, "scene_recommend")
                .add(R.id.layout_content, sceneListFragment, "scene_list")
                .hide(sceneListFragment)
                .commit()
        }
        // Starts in the same recommend-tab style that the recommend click handler applies.
        ViewUtils.setStrokeWidth(binding.tvRecommend, 2.4f)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imvRecord.setOnClickListener {
            AuxRouter.toAuxFineActivity("/scene/log")
        }
        binding.imvAdd.setOnClickListener {
            showMenuDialog()
        }
        binding.tvRecommend.setOnClickListener {
            // Shows recommend and moves the indicator back to 0. Recommend gets the large,
            // stroked, black style and mine the small grey one; the mine handler mirrors this.
            childFragmentManager.beginTransaction()
                .show(sceneRecommendFragment)
                .hide(sceneListFragment)
                .commit()

            val indicatorAnim = ObjectAnimator.ofFloat(binding.imvIndicator, "translationX", 0f)
            indicatorAnim.duration = 200
            indicatorAnim.start()

            binding.tvRecommend.setTextColor(
                ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.color_text_black_v2)
            )
            binding.tvMine.setTextColor(
                ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.color_text_grey_v2)
            )
            binding.tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            binding.tvMine.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            ViewUtils.setStrokeWidth(binding.tvRecommend, 2.4f)
            ViewUtils.setStrokeWidth(binding.tvMine, 0f)
        }
        binding.tvMine.setOnClickListener {
            childFragmentManager.beginTransaction()
                .show(sceneListFragment)
                .hide(sceneRecommendFragment)
                .commit()

            // Slides the indicator 65dp to the right, the position used for the mine tab.
            val indicatorAnim = ObjectAnimator.ofFloat(
                binding.imvIndicator, "translationX", DPUtil.dp2px(requireContext(), 65f).toFloat()
            )
            indicatorAnim.duration = 200
            indicatorAnim.start()

            binding.tvRecommend.setTextColor(
                ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.color_text_grey_v2)
            )
            binding.tvMine.setTextColor(
                ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.color_text_black_v2)
            )
            binding.tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            binding.tvMine.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            ViewUtils.setStrokeWidth(binding.tvRecommend, 0f)
            ViewUtils.setStrokeWidth(binding.tvMine, 2.4f)
        }
        binding.tvCompleteEdit.setOnClickListener {
            // Posts the same event type that onEditSceneModeChanged handles, switching the edit
            // mode off.
            FineEventBus.post(EditModeChangeEvent(1, false));
        }
    }

    override fun onResume() {
        super.onResume()
        if (SpHelper.getInstance().getIntValue("sceneIndex") == 1) {
            // Reuses the tab's click handler. The flag is then reset to 0, so the switch happens
            // only once per stored value.
            binding.tvMine.performClick()
            SpHelper.getInstance().putIntValue("sceneIndex", 0)
        }
    }

    private fun showMenuDialog() {
        menuDialog.showAddDevice(false)
        menuDialog.onManualControlClick {
            // Uri.encode escapes the H5 address so its own ? and & stay inside the url value of
            // the route.
            val param = "&url=" + Uri.encode(H5Config.getSceneManual())
            AuxRouter.toAuxWebActivity("/fragment/scene$param")
        }
        menuDialog.onAutoControlClick {
            val param = "&url=" + Uri.encode(H5Config.getSceneAuto())
            AuxRouter.toAuxWebActivity("/fragment/scene$param")
        }
        menuDialog.onCentralizedControlClick {
            // Compared with true, so a false or null result opens nothing.
            if (ScenePageAction.hasDevice() == true) {
                val bundle = Bundle()
                bundle.putBoolean("hasMultiDevice", true)
                AuxRouter.toAuxFineActivity(DeviceMutilSelect::class.java, bundle)
            }
        }
        menuDialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditSceneModeChanged(event: EditModeChangeEvent) {
        // Turning edit mode on or off resets the count to zero. While it is on, the tabs fade to
        // 30% opacity and cannot be clicked.
        binding.containerEditModeTop.setVisibility(if (event.isModeOn()) View.VISIBLE else View.GONE);
        binding.tvEditTitle.text = "已选择0个场景"
        binding.containerTab.alpha = if (event.isModeOn()) 0.3f else 1f
        binding.tvRecommend.isClickable = !event.isModeOn();
        binding.tvMine.isClickable = !event.isModeOn();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSceneSelectChanged(event: SelectSceneEvent) {
        // Shows the selected count carried by the event.
        binding.tvEditTitle.text = "已选择" + event.getNum() + "个场景"
    }

}
