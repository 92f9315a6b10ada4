/*
 * Runs the flow for withdrawing privacy consent. The Next button counts down ten seconds before it
 * is enabled. Next then either sends a bound phone through VerifyPhonePage for a result or, when
 * no phone is bound, goes straight to the confirm dialog. Confirming calls the withdrawPrivacy API
 * with the dialog's clear-data flag. On success, local data is cleared and the process exits; on
 * error, or when the dialog is cancelled, only the host activity finishes.
 */
package com.elrorel.smarthome.setting.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.dormelor.AuxApp;
import com.dormelor.utils.AuxFileUtils;
import com.dormelor.utils.ViewUtils;
import com.elrorel.app.MyUser;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.smarthome.myprofile.databinding.FragmentWithdrawPrivacyBinding;
import com.elrorel.smarthome.setting.VerifyPhonePage;
import com.velrodex.rxlife1.RxLife;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class WithdrawPrivacyFragment extends BaseAuxPage<NoViewModel, FragmentWithdrawPrivacyBinding> {

    /**
     * Seconds left before Next unlocks. It starts at 10 and drops by one on each tick.
     */
    private int timerNum = 10;
    /**
     * Kept in a field so the tick handler can unsubscribe itself once the count reaches zero.
     */
    private Subscription subscribe;

    @Override
    protected int getLayout() {
        return R.layout.fragment_withdraw_privacy;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewUtils.setStrokeWidth(bindingView.tvSubtitle1, 0.3f);
        ViewUtils.setStrokeWidth(bindingView.tvSubtitle2, 0.3f);

        bindingView.btnCancel.setOnClickListener((v) -> requireActivity().onBackPressed());
        bindingView.btnNext.setOnClickListener(v -> onNextClick());

        setBtnNextCountDown();
    }

    private void setBtnNextCountDown() {
        bindingView.btnNext.setText(String.format("下一步（%ss）", timerNum));

        // The first tick comes one second after subscribing. Ticks are observed on the main thread
        // because they update the button, and they are bound to destroy so they stop if the page
        // closes early. Trace: the button shows 10 at once, then 9 after 1 s, and on the tenth
        // tick the count reaches 0, the button is enabled and the seconds suffix disappears.
        subscribe = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLife.with(this).bindOnDestroy())
                .subscribe(aLong -> {
                    // Pre-decrement: the tenth tick turns 1 into 0 and ends the countdown, so 0 is
                    // never shown.
                    if (--timerNum == 0) {
                        if (subscribe != null) {
                            subscribe.unsubscribe();
                            subscribe = null;
                        }
                        bindingView.btnNext.setEnabled(true);
                        bindingView.btnNext.setText("下一步");
                    } else {
                        bindingView.btnNext.setText(String.format("下一步（%ss）", timerNum));
                    }
                });
    }

    private void onNextClick() {
        // The bind state is read at tap time; a bound phone must be verified before the confirm
        // dialog appears.
        if (MyUser.isBindPhone()) {
            Bundle bundle = new Bundle();
            bundle.putString("data", MyUser.getPhone());
            // The "type" value tells the verify page which flow it is serving.
            bundle.putString("type", "withdrawPrivacy");
            AuxRouter.toAuxFineActivityForResult(VerifyPhonePage.class, bundle, activityResultLauncher);
        } else {
            showConfirmWithdrawDialog();
        }
    }

    /**
     * Registered as a field initializer, so registration happens while the fragment is
     * constructed, before it starts, as the Activity Result API requires.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // Any result other than RESULT_OK leaves the user on this page with no dialog.
        if (result.getResultCode() == Activity.RESULT_OK) {
            showConfirmWithdrawDialog();
        }
    });

    private void showConfirmWithdrawDialog() {
        new WithdrawConfirmDialog(requireContext())
                .setActionConfirm(this::withDraw)
                .setActionCancel(() -> requireActivity().finish())
                .show();
    }

    private void withDraw(Boolean ifCleanData) {
        Map<String, Object> params = new HashMap<>();
        // ifCleanData is the selected state of the dialog's delete-all toggle.
        params.put("ifCleanData", ifCleanData);
        // The request shows a progress indicator, toasts on data failure, and is bound to this
        // page's lifecycle.
        AuxApi.getApi().withdrawPrivacy(params)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .compose(RxLife.with(this).bindToLifecycle()
                ).subscribe(o -> {
            // Local data is cleared first, then the app exits, then the process is killed, so
            // nothing from the old session survives.
            AuxFileUtils.clearAllData(requireContext());
            AuxApp.exitApp();
            Process.killProcess(Process.myPid());
        },e->requireActivity().finish());
    }
}
