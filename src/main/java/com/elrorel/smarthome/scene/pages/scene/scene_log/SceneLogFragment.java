/*
 * Shows the scene execution log as a paged, pull-to-refresh list of date headers and event rows.
 * On creation the fragment gets SceneLogViewModel, passes it the arguments, starts the first load
 * and marks the log as read. Once the view exists, it wires refresh and load-more to page
 * requests, registers the row adapters and observes the view model's LiveData. Each list the view
 * model emits switches between the content and empty layouts, toggles the clear-all button and
 * goes to the adapter.
 */
package com.elrorel.smarthome.scene.pages.scene.scene_log;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.logic.StateViewAdapter;
import com.dormelor.logic.SystemBarHelper;
import com.dormelor.utils.ViewUtils;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.scene.R;
import com.elrorel.widget.RefreshFooter;
import com.elrorel.widget.RefreshHeader;
import com.elrorel.widget.banner.itemdecoration.MarginDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import quick.adapter.recyclerm.RecyclerMAdapter;

@TitlebarStyle("white")
public class SceneLogFragment extends AuxFineFragment {
    /**
     * Switches the contentView area between the loaded content and the empty_scene_log layout set
     * in onFinishedCreate.
     */
    private final StateViewAdapter mStateView = new StateViewAdapter(this, R.id.contentView);

    private ViewGroup customTitleBar;
    private ImageView btnBack;
    private ImageView btnClearAll;
    private SceneLogViewModel viewModel;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerMAdapter recyclerViewAdapter;

    @Override
    public int getlayout() {
        return R.layout.scene_log_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setArgument must run before the first request, because the request reads isVoiceScene
        // and deviceId to choose the endpoint.
        viewModel = new ViewModelProvider(this).get(SceneLogViewModel.class);
        viewModel.setArgument(getArguments());
        // The first load shows a progress dialog and passes no callback, since no refresh
        // animation is running yet.
        viewModel.requestSceneLog(this, false, true, null);
        viewModel.readScreneLog(this);
    }

    @Override
    public void initStatusBar() {
        if (getActivity() != null && isAdded()) {
            SystemBarHelper.immersiveStatusBar(getActivity().getWindow(), 0);
            SystemBarHelper.setStatusBarDarkMode(getActivity());
        }
    }

    @Override
    protected void onFinishedCreate() {
        customTitleBar = findViewById(R.id.custom_titlebar);
        btnBack = findViewById(R.id.imv_back);
        btnClearAll = findViewById(R.id.btn_clear_all);
        TextView title = findViewById(R.id.tv_title);
        btnBack.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
        if (title != null) {
            ViewUtils.setStrokeWidth(title, 0.8f);
        }
        SystemBarHelper.immersiveStatusBar(requireActivity().getWindow(), 0);
        SystemBarHelper.setStatusBarDarkMode(requireActivity());

        mStateView.mStateView.setEmptyResource(R.layout.empty_scene_log);

        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setRefreshHeader(new RefreshHeader(context));
        smartRefreshLayout.setRefreshFooter(new RefreshFooter(context));
        // A refresh resets the view model to page 0 and a load-more advances the page. The
        // callbacks run on both success and failure, so the header and footer always stop
        // spinning.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> viewModel.requestSceneLog(this, false, false, aBoolean -> refreshLayout.finishRefresh(true)));
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> viewModel.requestSceneLog(this, true, false, aBoolean -> refreshLayout.finishLoadMore(true)));

        recyclerViewAdapter = new RecyclerMAdapter<>();
        // The view model emits only Date and Event objects, so these two injectors cover every row
        // type in the list.
        recyclerViewAdapter.register(new DateAdapter());
        recyclerViewAdapter.register(new EventAdapter(context, viewModel.isVoiceScene));
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.addItemDecoration(new MarginDecoration(requireContext(), 10));

        // Fires only once a response reports its last page, after which the footer stops offering
        // load-more.
        viewModel.finishLoadMoreLiveData.observe(this, aBoolean -> smartRefreshLayout.finishLoadMoreWithNoMoreData());
        viewModel.sceneLogLiveData.observe(this, this::updateSceneLogView);
        adjustContentViewForStatusBar();
    }

    private void adjustContentViewForStatusBar() {
        View contentView = findViewById(R.id.contentView);
        if (contentView != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            contentView.setLayoutParams(layoutParams);
        }
    }

    private void updateSceneLogView(List<Object> list) {
        if (list.size() > 0) {
            mStateView.showContent();
        } else {
            mStateView.showEmpty();
        }

        // Clear-all is offered only for the non-voice log. The listener is re-set on each update,
        // and after a successful clear it reloads page 0, which empties the stored list before
        // refilling it.
        if (!viewModel.isVoiceScene && customTitleBar != null) {
            if (list.size() > 0) {
                btnClearAll.setVisibility(View.VISIBLE);
                btnClearAll.setOnClickListener(v -> viewModel.clearSceneLog(this, () -> {
                    viewModel.requestSceneLog(this, false, false, aBoolean -> smartRefreshLayout.finishRefresh(true));
                }));
            } else {
                btnClearAll.setVisibility(View.GONE);
                btnClearAll.setOnClickListener(null);
            }
        }
        // The view model appends to and re-emits the same list instance, so each call hands over
        // the full accumulated list.
        recyclerViewAdapter.setData(list);
    }
}
