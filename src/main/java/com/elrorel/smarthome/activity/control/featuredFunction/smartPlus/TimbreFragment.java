/*
 * Shows the voice packages the user can choose in two lists, recommended and other, backed by
 * TimbreViewModel LiveData and filled by requestVoiceInfo. Tapping a row marks it selected in the
 * view model. The title bar's right action sends the selected package and closes the page with
 * RESULT_OK. A row's upgrade button opens TimbreVerSelectFragment for testers and otherwise asks
 * the view model to upgrade directly; on success, either path sets RESULT_OK and closes the page.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.finefragment.fragment.BaseFragment;
import com.dormelor.logic.SystemBarHelper;
import com.dormelor.utils.SpHelper;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.VoiceFirmware;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.supert.SuperTitlebar;

public class TimbreFragment extends BaseFragment {

    private TimbreViewModel viewModel;

    @Override
    public int getlayout() {
        return R.layout.fragment_timbre;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        // Scoped to this fragment, so the lists are not shared with the activity or with other
        // fragments.
        viewModel = new ViewModelProvider(this).get(TimbreViewModel.class);

        SystemBarHelper.immersiveStatusBar(context, 0);
        SystemBarHelper.setStatusBarDarkMode(context);
        View headView = findViewById(R.id.head_view);
        // Top padding equal to the status bar height keeps the header below the immersive status
        // bar.
        headView.setPadding(0, SystemBarHelper.getStatusBarHeight(context), 0, 0);

        SuperTitlebar superTitlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        View containerRecommend = findViewById(R.id.container_recommend);
        View containerOther = findViewById(R.id.container_other);
        superTitlebar.getLeftPane().setOnClickListener(v -> {
            finish();
        });
        superTitlebar.getRightTV().setOnClickListener(v -> {
            updateFirmware();
        });

        viewModel.setInitData(getArguments());

        final RecyclerView recyclerViewRecommend = (RecyclerView) findViewById(R.id.recyclerview_recommend);
        recyclerViewRecommend.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        // Each adapter takes the LiveData's current list object as its backing list.
        // TimbreAdapter.updateList relies on this and skips the copy when the observer passes that
        // same object back.
        final TimbreAdapter adapterRecommend = new TimbreAdapter(viewModel.recommendListLiveData.getValue(), voiceFirmware -> {
            viewModel.onTimbreSelect(voiceFirmware);
        }, this::updateVerFirmware);
        recyclerViewRecommend.setAdapter(adapterRecommend);
        final String adCode = (String) getData("adCode");
        // Both adapters share one current adcode, so the adcode-dependent version label and
        // upgrade button appear only on matching rows.
        adapterRecommend.setCurrentAdCode(adCode);

        final RecyclerView recyclerViewOther = (RecyclerView) findViewById(R.id.recyclerview_other);
        recyclerViewOther.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        final TimbreAdapter adapterOther = new TimbreAdapter(viewModel.otherListLiveData.getValue(), voiceFirmware -> {
            viewModel.onTimbreSelect(voiceFirmware);
        }, this::updateVerFirmware);
        recyclerViewOther.setAdapter(adapterOther);
        adapterOther.setCurrentAdCode(adCode);

        // An empty list hides the whole section container. LiveData also delivers the current
        // value once the fragment becomes active.
        viewModel.recommendListLiveData.observe(this, voiceFirmwares -> {
            containerRecommend.setVisibility(voiceFirmwares.size() > 0 ? View.VISIBLE : View.GONE);
            adapterRecommend.updateList(voiceFirmwares);
        });

        viewModel.otherListLiveData.observe(this, voiceFirmwares -> {
            containerOther.setVisibility(voiceFirmwares.size() > 0 ? View.VISIBLE : View.GONE);
            adapterOther.updateList(voiceFirmwares);
        });

        // Called last, after the observers are attached, so the response is drawn through them.
        viewModel.requestVoiceInfo(this);
    }

    private void updateFirmware() {
        // Runs only when the view model invokes the callback; the fragment then reports RESULT_OK
        // and closes.
        viewModel.requestSetVoiceFirmware(this, () -> {
            requireActivity().setResult(Activity.RESULT_OK);
            finish();
        });
    }

    private void updateVerFirmware(VoiceFirmware firmware) {
        // In tester mode the button opens a version picker instead of upgrading directly. The
        // picker's OK result is passed up to the activity in the same way.
        boolean testerFlag = SpHelper.getInstance().getBooleanValue("tester_flag", false);
        if (testerFlag) {
            Bundle bundle = new Bundle();
            // These keys must match what TimbreVerSelectFragment reads: adcode, timbreVer as an
            // int, and deviceId.
            bundle.putString("adcode", firmware.getAdcode());
            bundle.putInt("timbreVer", firmware.getVer());
            bundle.putString("deviceId", (String) getData("deviceId"));
            AuxRouter.toAuxFineActivityForResult(TimbreVerSelectFragment.class, bundle, context)
                    .subscribe(data -> {
                        if (data.isOk()) {
                            requireActivity().setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });
            return;
        }
        viewModel.requestTimbreVerUpgrade(this, firmware, () -> {
            requireActivity().setResult(Activity.RESULT_OK);
            finish();
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The same page name is used for resume and pause, so each tracked page visit has a
        // matching start and end.
        UmengDataTagManager.onPageResume("page_dialect");
    }

    @Override
    public void onPause() {
        super.onPause();

        UmengDataTagManager.onPagePause("page_dialect");
    }
}
