/*
 * Shows a two-column grid of recommended scenes passed in through the "title" and "list"
 * arguments, leaving out items whose isShow is false. A tapped item opens the web scene page. The
 * page draws under an immersive status bar, padded by its height, and its back button finishes the
 * hosting activity.
 */
package com.elrorel.smarthome.ui.scene

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.dormelor.logic.SystemBarHelper
import com.dormelor.utils.ViewUtils
import com.elrorel.pages.web.H5Config
import com.elrorel.route.AuxRouter
import com.elrorel.smarthome.adapter.SceneRecommendAdapter
import com.elrorel.smarthome.bean.scene.SceneRecommend
import com.elrorel.smarthome.databinding.FragmentSceneMoreBinding
import com.elrorel.smarthome.ui.BaseKtFragment
import com.elrorel.utils.DPUtil
import com.elrorel.widget.RecycleViewItemDecoration
import com.elrorel.widget.supert.UiUtil

class SceneMoreFragment : BaseKtFragment() {
    private var _binding: FragmentSceneMoreBinding? = null
    private val binding get() = _binding!!

    override var printTag = "SceneMoreFragment"
    private var title = ""
    private var list: List<SceneRecommend.TypeItem.Item> = listOf()

    companion object {
        fun newInstance(): SceneMoreFragment {
            return SceneMoreFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the title and list stay empty, giving an empty grid.
        arguments?.let {
            title = requireArguments().getString("title", "")
            // The list must have been stored as a Serializable List of items; any other type makes
            // this cast throw.
            list =
                requireArguments().getSerializable("list") as List<SceneRecommend.TypeItem.Item>
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentSceneMoreBinding.inflate(inflater, container, false)
        SystemBarHelper.immersiveStatusBar(requireActivity(), 0f)
        SystemBarHelper.setStatusBarDarkMode(requireActivity())
        // 15dp side margins; the top padding keeps content below the transparent status bar.
        binding.containerContent.setPadding(
            DPUtil.dp2px(context, 15f),
            SystemBarHelper.getStatusBarHeight(requireActivity()),
            DPUtil.dp2px(context, 15f),
            0
        )
        ViewUtils.setStrokeWidth(binding.tvTitle, 1f)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.text = title
        binding.imvBack.setOnClickListener {
            requireActivity().finish()
        }

        binding.recyclerview.layoutManager = GridLayoutManager(requireContext(), 2);
        binding.recyclerview.addItemDecoration(
            RecycleViewItemDecoration(
                UiUtil.dip2px(
                    context, 14.0f
                ), com.elrorel.widget.R.color.trans
            )
        )
        // With no item animator, updates redraw without animation.
        binding.recyclerview.itemAnimator = null;

        binding.recyclerview.adapter =
            SceneRecommendAdapter(list.filter { it.isShow }) { onSceneClick(it) };
    }

    private fun onSceneClick(item: SceneRecommend.TypeItem.Item) {
        // The first argument is true when sceneType is 1, 2 or 6 (autoSceneValues); e.g. sceneType
        // 4 passes false.
        val param = "&url=" + Uri.encode(
            H5Config.getRecommendScene(
                autoSceneValues.contains(item.sceneType),
                item.type,
                item.title,
                item.describe,
                item.backgroundImage,
                item.defaultAction,
                item.defaultConditions
            )
        )
        AuxRouter.toAuxWebActivity("/fragment/scene$param")
    }

    val manualSceneValues = listOf(3, 4, 5)
    /**
     * Property initializers run when the fragment is constructed, so this list is filled before
     * any click even though it sits below the methods.
     */
    val autoSceneValues = listOf(1, 2, 6)
}
