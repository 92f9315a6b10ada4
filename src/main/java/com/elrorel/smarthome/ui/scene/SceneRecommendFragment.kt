/*
 * Shows a scene-recommendation screen built from a SceneRecommend payload that the activity-scoped
 * SceneViewModel fetches. onCreate starts collecting the view model's recommendList while the
 * fragment is at least STARTED and requests a fetch, and onResume requests again unless the last
 * value was Success. Each Success rebuilds the content: a "banner" group fills the banner widget,
 * and any other group adds a titled row with a horizontal list and a "more" link. Tapping a banner
 * image or a list item goes through onSceneClick, which builds an encoded page URL and opens it in
 * a web activity.
 */
package com.elrorel.smarthome.ui.scene

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormelor.utils.ViewUtils
import com.elrorel.pages.web.H5Config
import com.elrorel.route.AuxRouter
import com.elrorel.smarthome.R
import com.elrorel.smarthome.adapter.SceneRecommendAdapter
import com.elrorel.smarthome.bean.scene.SceneRecommend
import com.elrorel.smarthome.databinding.FragmentSceneRecommendBinding
import com.elrorel.smarthome.repository.ApiRepository
import com.elrorel.smarthome.ui.BaseKtFragment
import com.elrorel.widget.banner.adapter.BannerImageAdapter
import com.elrorel.widget.banner.holder.BannerImageHolder
import com.elrorel.widget.banner.indicator.RoundLinesIndicator
import com.elrorel.widget.banner.itemdecoration.MarginDecoration
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import java.io.Serializable

class SceneRecommendFragment : BaseKtFragment() {
    override var printTag: String = "SceneRecommendFragment"

    /**
     * Scoped to the hosting activity, so the fetched list outlives this fragment and is shared
     * with other fragments of that activity.
     */
    private val viewModel: SceneViewModel by activityViewModels()

    private var _binding: FragmentSceneRecommendBinding? = null

    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collection waits for STARTED, which comes after the view is created, so setCustomView
        // can rely on binding being set.
        initObserver()
        viewModel.fetchRecommendList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentSceneRecommendBinding.inflate(inflater, container, false).run {
        _binding = this
        root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.recommendList.collect {
                    when (it) {
                        is ApiRepository.Response.Loading -> {
                            showLoading()
                        }

                        is ApiRepository.Response.Error -> {
                            showError(it.message)
                        }

                        is ApiRepository.Response.Success -> {
                            // A Success with null data is ignored, which leaves the previous
                            // content on screen.
                            it.data?.let { data ->
                                setCustomView(data)
                            }
                        }
                        else -> {}
                    }
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading, Error or any other non-Success state triggers a new request. On first display
        // onCreate and onResume may both request before a Success arrives.
        if (viewModel.recommendList.value !is ApiRepository.Response.Success) viewModel.fetchRecommendList()
    }

    private fun setCustomView(sceneRecommend: SceneRecommend) {
        // Clears earlier rows so that a repeated Success does not stack duplicates. The banner is
        // not a child of this container and is configured separately below.
        binding.containerContent.removeAllViews()
        sceneRecommend.list.forEach {
            if (it.type == "banner") {
                if (it.list.isNotEmpty()) {
                    // bannerImages is mapped from the same list, so a banner position indexes the
                    // matching Item in bannerList for the click handler.
                    val bannerList = it.list
                    val bannerImages = it.list.map { it.icon }
                    binding.banner.visibility = View.VISIBLE
                    binding.banner.setAdapter(object : BannerImageAdapter<String>(bannerImages) {
                        override fun onBindView(
                            holder: BannerImageHolder,
                            url: String,
                            position: Int,
                            size: Int
                        ) {
                            Glide.with(this@SceneRecommendFragment.requireContext())
                                .load(url)
                                .placeholder(R.mipmap.icon_placeholder_banner_v2)
                                .into(holder.imageView)
                            holder.imageView.setOnClickListener {
                                onSceneClick(bannerList[position])
                            }
                        }
                    })
                        .addBannerLifecycleObserver(this@SceneRecommendFragment)
                        .setIndicator(RoundLinesIndicator(activity))
                } else {
                    // An empty banner group hides the widget. Without any banner group, the
                    // visibility is left unchanged.
                    binding.banner.visibility = View.GONE
                }
            } else {
                val contentView =
                    LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_recommend_scene, binding.containerContent, false)
                binding.containerContent.addView(contentView)
                contentView.findViewById<TextView>(R.id.tv_title).run {
                    text = it.name
                    ViewUtils.setStrokeWidth(this, 0.8f)
                }
                contentView.findViewById<LinearLayout>(R.id.clickable_more).run {
                    setOnClickListener { _ ->
                        val bundle = Bundle().apply {
                            putString("title", it.name)
                            // Passes the group's full list, including items whose isShow is false,
                            // while the row below shows only the visible ones.
                            putSerializable("list", it.list as Serializable)
                        }
                        AuxRouter.toAuxActivity(SceneMoreFragment::class.java, bundle)
                    }
                }
                contentView.findViewById<RecyclerView>(R.id.recyclerview).run {
                    layoutManager = LinearLayoutManager(this@SceneRecommendFragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
                    addItemDecoration(MarginDecoration(this@SceneRecommendFragment.requireContext(), 15, true, 14))
                    // Removing the item animator stops change animations in the horizontal list.
                    itemAnimator = null
                    // Only items with isShow true are listed. onSceneClick is passed as the item
                    // click callback.
                    adapter = SceneRecommendAdapter(it.list.filter { it.isShow }, ::onSceneClick)
                }
            }
        }
    }

    private fun onSceneClick(item: SceneRecommend.TypeItem.Item) {
        // The first argument is true when the item's sceneType is among the view model's
        // auto-scene values. The whole result is encoded so it can travel as a single query value.
        val url = Uri.encode(
            H5Config.getRecommendScene(
                viewModel.getAutoSceneValues().contains(item.sceneType),
                item.type,
                item.title,
                item.describe,
                item.backgroundImage,
                item.defaultAction,
                item.defaultConditions
            )
        )
        // The encoded page address is appended to the route path as its url parameter.
        AuxRouter.toAuxWebActivity("/fragment/scene" + "&url=$url")
    }

    companion object {
        fun newInstance() = SceneRecommendFragment()
    }
}
