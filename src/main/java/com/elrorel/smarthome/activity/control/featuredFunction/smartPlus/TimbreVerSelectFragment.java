/*
 * Lets a tester pick a specific version of one voice package and switch the device to it. initData
 * loads the versions for the adcode passed in. Until a row is tapped, the tick sits on the row
 * whose version equals timbreVer; after that it follows the tapped row. confirm closes without
 * sending anything when nothing new is chosen. Otherwise it asks for confirmation, sends the
 * chosen timbreId, and closes with RESULT_OK on success or on two specific error codes.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.VoiceFirmware;
import com.elrorel.smarthome.VoiceFirmwareDto;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.widget.supert.SuperTitlebar;
import com.velrodex.rxlife1.RxLife;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

@TitlebarStyle("white")
public class TimbreVerSelectFragment extends AuxFineFragment {

    private RecyclerAdapter<VoiceFirmware> recyclerMAdapter;
    private String deviceId;
    private int timbreVer;
    /**
     * -1 means no row has been tapped yet, so the tick follows timbreVer instead of a position.
     */
    private int selectPos = -1;

    @Override
    public int getlayout() {
        return R.layout.fragment_timbre_ver_select;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        initView();
        initData();
    }

    private void initView() {
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        // convert runs for each bound row. A tap rebinds every row, so only the tapped row keeps
        // its tick.
        recyclerView.setAdapter(recyclerMAdapter = new RecyclerAdapter<VoiceFirmware>(R.layout.rv_version_select) {
            @Override
            protected void convert(AdapterHelper helper, VoiceFirmware item, int position) {
                // The latest version gets a recommended suffix after its name.
                helper.setText(R.id.tv_version, item.isLatestVersion() ? (item.getName() + "（推荐版）") : item.getName());
                // Before any tap, every row whose ver equals timbreVer shows a tick.
                helper.setVisible(R.id.iv_tick, selectPos != -1 ? (selectPos == position) : timbreVer == item.getVer());
                helper.setOnClickListener(v -> {
                    selectPos = position;
                    notifyDataSetChanged();
                });
            }
        });

        SuperTitlebar superTitlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        superTitlebar.getRightTV().setOnClickListener(v -> {
            confirm();
        });
    }

    private void initData() {
        final String adcode = (String) getData("adcode");
        deviceId = (String) getData("deviceId");
        // Unboxed from the argument data, which the caller stores with putInt; a missing value
        // throws here.
        timbreVer = (Integer) getData("timbreVer");
        AuxApi.getApi().getVoiceListByAdCode(deviceId, adcode)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .compose(RxLife.with(this).bindToLifecycle())
                .subscribe(list -> recyclerMAdapter.setData(list), new MyThrowableAction1());
    }

    private void confirm() {
        // Closing without a selection sets no result, so the caller does not see OK.
        if (selectPos == -1) {
            finish();
            return;
        }
        final VoiceFirmware item = recyclerMAdapter.getItem(selectPos);

        // Tapping the installed version also closes without a request; for example, timbreVer 3
        // and a tapped item with ver 3.
        if (item.getVer() == timbreVer) {
            finish();
            return;
        }

        // The request is sent only from the positive button; the negative action does nothing.
        DialogNewUtils.showDialogLatest(context,
                getString(R.string.dialog_title),
                R.string.common_speech_change_version_notice,
                "立即切换",
                "取消",
                true,
                () -> {
                    final VoiceFirmwareDto voiceFirmwareDto = new VoiceFirmwareDto();
                    voiceFirmwareDto.setDeviceId(deviceId);
                    voiceFirmwareDto.setTimbreId(item.getTimbreId());
                    AuxApi.getApi().setFirmwareTimbre(voiceFirmwareDto)
                            .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail() {
                                @Override
                                public <T> void onErrorCode(MyResponse<T> response) {
                                    // Code 65049 shows the default error toast and still closes
                                    // with RESULT_OK. Code 65037 shows a single-button
                                    // common_device_offline dialog whose button closes with
                                    // RESULT_OK. Any other code only toasts, and the page stays
                                    // open.
                                    if (response.getCode() == 65049) {
                                        super.onErrorCode(response);
                                        finishPage();
                                    } else if (response.getCode() == 65037) {
                                        DialogNewUtils.showSingleBtnDialog(requireActivity(), R.string.common_device_offline, () -> finishPage());
                                    } else {
                                        super.onErrorCode(response);
                                    }
                                }
                            }))
                            .compose(RxLife.with(this).bindToLifecycle())
                            .subscribe(o -> finishPage(), new MyThrowableAction1());
                },
                () -> {
                });
    }

    /**
     * Reached from every path that closes with a result, so the caller sees RESULT_OK before the
     * page finishes.
     */
    private void finishPage() {
        requireActivity().setResult(Activity.RESULT_OK);
        finish();
    }
}
