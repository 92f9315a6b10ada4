/*
 * Gates entry on stored privacy consent. checkPrivacyConfirm returns true when consent is already
 * recorded; otherwise it shows the consent dialog and returns false, and the dialog's buttons
 * write the outcome back. Agreeing stores consent, initializes third-party code and saves the
 * privacy version the server returns. Refusing stores false, so the next check shows the dialog
 * again.
 */
package com.elrorel.privacy;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dormelor.utils.SpHelper;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.publicapi.AuxPublicApi;

public class PrivacyPresenter {

    private Context context;
    private final PrivacyNoticeDialog privacyDialog;

    public PrivacyPresenter(@NonNull Fragment fragment) {
        context = fragment.requireContext();
        // One dialog is created and reused. It observes both the activity and the fragment
        // lifecycle, so it closes on whichever is destroyed first.
        privacyDialog = new PrivacyNoticeDialog(fragment.requireActivity());
        fragment.getLifecycle().addObserver(privacyDialog);
    }

    public boolean checkPrivacyConfirm() {
        if (!SpHelper.getInstance().getBooleanValue("KNOW_PRIVACY")) {
            // Callbacks are reset on each call; the outcome is not reported to the caller and only
            // updates storage and initialization.
            privacyDialog.setActionConfirm(this::onPrivacyConfirmed)
                    .setActionCancel(this::onPrivacyCanceled)
                    .show();
            return false;
        }
        return true;
    }

    private void onPrivacyConfirmed() {
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", true);

        AuxPublicApi.initThirdParty(context);

        AuxApi.getApi().getPrivateVersion()
                .compose(ComposeHelper.response(null, null))
                .subscribe(bean -> {
                    SpHelper.getInstance().putStringValue("PRIVACY_CODE", bean.getVersion());
                });
    }

    private void onPrivacyCanceled() {
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", false);
    }


}
