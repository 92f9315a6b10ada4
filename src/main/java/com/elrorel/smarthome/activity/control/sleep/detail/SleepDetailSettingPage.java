/*
 * Provides the settings of an existing sleep program, which are renaming and deleting it. It works
 * on the SleepDiy already held in SleepViewModel, captured once when the page is created. A
 * successful rename is pushed back through sleepDiyLiveData, so every observer of that program,
 * including this page's name row, refreshes together. Both actions go through AuxApi requests
 * bound to the page lifecycle, and errors are handled by MyThrowableAction1.
 */
package com.elrorel.smarthome.activity.control.sleep.detail;

import android.view.View;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.SleepDiy;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.widget.bottom.BottomDialog;
import com.elrorel.widget.supert.SuperTextView;
import com.velrodex.rxlife1.RxLife;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class SleepDetailSettingPage extends AuxFineFragment {
    @Override
    public int getlayout() {
        return R.layout.sleep_detail_setting_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        SleepViewModel sleepViewModel = getViewModel(SleepViewModel.class);
        SuperTextView pane_name = (SuperTextView) findViewById(R.id.pane_name);
        // The observer is registered before the null check, so the name row follows every later
        // setValue, including the one that follows a rename.
        sleepViewModel.sleepDiyLiveData.observe(this, sleepDiy -> pane_name.setRightString(sleepDiy.getName()));
        SleepDiy sleepDiy = sleepViewModel.sleepDiyLiveData.getValue();
        // The page depends on the program placed in the ViewModel by the detail page, and without
        // it there is nothing to rename or delete.
        if (sleepDiy == null) {
            finish();
            return;
        }
        pane_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to the tracking SDK before the dialog opens.
                TrackInstrument.trackViewOnClick(v);
                DialogNewUtils.showBottomDialog(context, "S+黄金舒睡名称", sleepDiy.getName(), 20, new DialogNewUtils.Callback() {
                    @Override
                    public void onOk(BottomDialog bottomDialog, String s) {
                        // The name is set on the shared object before the request; on failure the
                        // dialog is dismissed and the previous name is restored.
                        final String oldName = sleepDiy.getName();
                        sleepDiy.setName(s);
                        AuxApi.getInstance()
                                .editSleepDiy(sleepDiy, context)
                                .compose(com.velrodex.rxlife1.RxLife.with(page).bindToLifecycle())
                                .subscribe(aVoid -> {
                                            MyToast.show(R.string.common_account_edit_success);
                                            // Republishing the same object notifies every active
                                            // observer of sleepDiyLiveData, not only this page's
                                            // name row.
                                            sleepViewModel.sleepDiyLiveData.setValue(sleepDiy);
                                            bottomDialog.dismiss();
                                        }
                                        , new MyThrowableAction1() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                // The base error handling runs first, then the name
                                                // on the shared object is rolled back and a toast
                                                // shows the error.
                                                super.call(throwable);
                                                Finelog.d(throwable);
                                                sleepDiy.setName(oldName);
                                                bottomDialog.dismiss();
                                                MyToast.show(throwable);
                                            }
                                        })
                        ;
                    }
                });
            }
        });
        View pane_delete = findViewById(R.id.pane_delete);
        pane_delete.setOnClickListener(v -> {
            // Deletion needs a confirmation, and the request is sent only from the dialog's
            // confirm callback.
            DialogUtils.showCancelSureDialog(context, R.string.common_device_sleep_delete_quest, () -> {
                // ComposeHelper.response adds a progress indicator through IProgressImpl and a
                // toast for failed responses through OnToastDataFail. The lifecycle binding ties
                // the subscription to this page.
                AuxApi.getApi().deleteSleepDiy(sleepDiy.getSleepDiyId())
                        .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                        .compose(RxLife.with(page).bindToLifecycle())
                        .subscribe(o -> {
                            // This page closes first, then the success toast is shown.
                            finish();
                            MyToast.show(R.string.common_device_sleep_delete_success);
                        }, new MyThrowableAction1());
            });
        });
    }
}
