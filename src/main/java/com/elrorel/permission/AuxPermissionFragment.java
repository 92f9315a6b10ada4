/*
 * Requests one runtime permission through the Activity Result API and explains it with a
 * description dialog while the system prompt is on screen. setPermission must run before the
 * request: onCreate launches when a permission is already set, and requestPermission launches only
 * once the fragment is added. The system prompt pauses the fragment, so onPause shows the dialog
 * while no result has arrived, and onResume or the result dismisses it. The result runs the done
 * action first, then grant or deny.
 */
package com.elrorel.permission;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import rx.functions.Action0;

import zz.base.lib.log.Finelog;

public class AuxPermissionFragment extends Fragment {

    private String permission;
    private Action0 actionGrant;
    private Action0 actionDeny;
    private Action0 actionDone;
    /**
     * Once set it never resets, so pauses after the first result no longer bring up the dialog.
     */
    private boolean hasPermissionResult;
    private String descriptionTitle;
    private String descriptionContent;
    private AuxPermissionDescriptionDialog descriptionDialog;
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            result -> {
                hasPermissionResult = true;
                // actionDone is not restored when the fragment is recreated, so it may be null here.
                if (actionDone != null) {
                    actionDone.call();
                }
                Finelog.i("AuxPermissionFragment", "hasPermissionResult" + hasPermissionResult);
                if (descriptionDialog != null && descriptionDialog.isShowing()) {
                    descriptionDialog.dismiss();
                }
                if (result) {
                    if (actionGrant != null) {
                        actionGrant.call();
                    }
                } else {
                    if (actionDeny != null) {
                        actionDeny.call();
                    }
                }
            });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Finelog.i("AuxPermissionFragment", "onCreate");
        // Covers a fragment added after setPermission but before requestPermission could launch.
        if (permission != null) {
            permissionLauncher.launch(permission);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Finelog.i("AuxPermissionFragment", "onPause");
        // Created lazily on the first pause and reused by later pauses.
        if (descriptionDialog == null) {
            descriptionDialog = new AuxPermissionDescriptionDialog(requireContext());
        }
        Finelog.i("AuxPermissionFragment", "hasPermissionResult22" + hasPermissionResult);
        if (!hasPermissionResult) {
            descriptionDialog.setTitle(descriptionTitle).setContent(descriptionContent).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Finelog.i("AuxPermissionFragment", "onResume");
        if (descriptionDialog != null && descriptionDialog.isShowing()) {
            descriptionDialog.dismiss();
        }
    }

    /**
     * Only stores values; nothing is requested until onCreate or requestPermission.
     */
    public void setPermission(String permission, Action0 actionGrant, Action0 actionDeny, String descriptionTitle, String descriptionContent) {
        this.permission = permission;
        this.actionGrant = actionGrant;
        this.actionDeny = actionDeny;
        this.descriptionTitle = descriptionTitle;
        this.descriptionContent = descriptionContent;
    }

    public void requestPermission(Action0 actionDone) {
        this.actionDone = actionDone;
        // When not yet added, the launch is left to onCreate.
        if (isAdded()) {
            permissionLauncher.launch(permission);
        }
    }
}
