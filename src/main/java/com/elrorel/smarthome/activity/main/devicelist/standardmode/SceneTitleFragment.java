/*
 * Shows a horizontal row of scene tiles and runs the tapped scene through the manual-scene API.
 * The adapter starts with an empty list. It gets the usable width in dp so that two tiles can
 * split the row. Sort mode is tracked from EditModeChangeEvent on the main thread, and taps are
 * ignored while it is on. A successful run shows a toast, and an error is logged.
 */
package com.elrorel.smarthome.activity.main.devicelist.standardmode;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.device.MyToast;
import com.dormelor.finefragment.anno.EventEnable;
import com.dormelor.utils.DisplayUtils;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.event.EditModeChangeEvent;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.databinding.FragmentSceneTitleBinding;
import com.elrorel.widget.RecyclerViewLinearDecoration;
import com.elrorel.widget.pickers.util.ScreenUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zz.base.lib.log.Finelog;

@EventEnable
public class SceneTitleFragment extends BaseAuxPage<NoViewModel, FragmentSceneTitleBinding> {


    private SceneTitleAdapter adapter;
    /**
     * Written only by onSortDeviceChanged and read by executeScene, and both run on the main
     * thread.
     */
    private boolean sortDeviceModeOn;

    @Override
    protected int getLayout() {
        return R.layout.fragment_scene_title;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomePageViewModel homePageViewModel = new ViewModelProvider(requireActivity()).get(HomePageViewModel.class);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindingView.recyclerview.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL,
                false));



        adapter = new SceneTitleAdapter(new ArrayList<>(), this::executeScene);
        int widthPixels = ScreenUtils.widthPixels(requireContext());
        // The screen width is turned into dp and 24 is taken off: 1080 px at density 3 gives 360
        // dp, so 336 dp, and two tiles then get (336 - 8) / 2 = 164 dp each.
        float parentWidth = DisplayUtils.px2dip(requireContext(),widthPixels)-24;

        adapter.setParentWidth(parentWidth);
        bindingView.recyclerview.setAdapter(adapter);
        // The 8 passed here matches the 8 the adapter subtracts for the gap between two tiles.
        bindingView.recyclerview.addItemDecoration(new RecyclerViewLinearDecoration(requireContext(), 8));
    }

    /**
     * 执行场景
     */
    private void executeScene(String sceneId) {
        // While sort mode is on, a tap does nothing and no request is sent.
        if (sortDeviceModeOn) return;
        // A progress dialog is shown while the request runs, and a failure goes to
        // OnToastDataFail.
        AuxApi.getApi().scenes_Manual(sceneId)
                .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()))
                .subscribe(o -> MyToast.show(R.string.common_device_control_success)
                        , Finelog::e);
    }

    /**
     * Delivered on the main thread, the same thread as the tile clicks that read the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortDeviceChanged(EditModeChangeEvent event) {
        Finelog.e(getClass().getSimpleName()+"onSortDeviceChanged "+event.isModeOn());

        sortDeviceModeOn = event.isModeOn();
    }

    @Override
    protected boolean hasContainer() {
        return false;
    }

}
