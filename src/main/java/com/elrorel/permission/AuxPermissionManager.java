/*
 * Builder-style wrapper around PermissionX for a fragment or an activity: callers set permissions,
 * texts and actions, then call requestPermission. A pre-check skips the system request when
 * everything is already granted, or shows a forward-to-settings dialog when a previous denial is
 * stored in SpHelper under a per-group flag. While a request is in flight, a pause of the host
 * shows the description dialog and a resume dismisses it. The result runs the grant or deny action
 * and rewrites the denial flag of every group in the list.
 */
package com.elrorel.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dormelor.utils.SpHelper;
import com.elrorel.dialog.ForwardToSettingDialog;
import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;
import java.util.Arrays;

import rx.functions.Action0;

import zz.base.lib.log.Finelog;

public class AuxPermissionManager implements LifecycleEventObserver {

    /**
     * Null when built from an activity; selects which PermissionX.init overload is used.
     */
    private Fragment fragment;
    private final FragmentActivity activity;
    private ArrayList<String> permissions;
    private Action0 actionGrant;
    private Action0 actionDeny;
    private String descriptionTitle;
    private String descriptionContent;
    private String forwardSettingContent;
    private AuxPermissionDescriptionDialog descriptionDialog;
    private Action0 actionForwardSettingConfirm;
    private Action0 actionForwardSettingCancel;
    /**
     * Launched without a null check when settings are confirmed, so it must be set whenever a
     * settings text is given.
     */
    private ActivityResultLauncher<Intent> forwardToSettingsLauncher;
    /**
     * True from the start of a system request until its result; it gates showing the description
     * dialog on ON_PAUSE.
     */
    private boolean shouldShowDescriptionDialog;

    /**
     * requireActivity throws if the fragment is not yet attached, so build this only after
     * attachment.
     */
    public AuxPermissionManager(@NonNull Fragment fragment) {
        this.fragment = fragment;
        activity = fragment.requireActivity();
        fragment.getLifecycle().addObserver(this);
    }

    public AuxPermissionManager(@NonNull FragmentActivity activity) {
        this.activity = activity;
        activity.getLifecycle().addObserver(this);
    }

    /**
     * Returns a new manager for the given fragment; nothing configured on this one carries over.
     */
    public AuxPermissionManager build(Fragment fragment) {
        return new AuxPermissionManager(fragment);
    }

    /**
     * Copies the varargs into a list, so later changes to the caller's array are not seen.
     */
    public AuxPermissionManager setPermission(String... permissions) {
        this.permissions = new ArrayList<>(Arrays.asList(permissions));
        return this;
    }

    public AuxPermissionManager setDescriptionDialog(String title, String content) {
        descriptionTitle = title;
        descriptionContent = content;
        return this;
    }

    public AuxPermissionManager setForwardSettingDialog(String content) {
        forwardSettingContent = content;
        return this;
    }

    public AuxPermissionManager setActionGrant(Action0 actionGrant) {
        this.actionGrant = actionGrant;
        return this;
    }

    public AuxPermissionManager setActionDeny(Action0 actionDeny) {
        this.actionDeny = actionDeny;
        return this;
    }

    public AuxPermissionManager setForwardSettingLauncher(ActivityResultLauncher<Intent> launcher) {
        forwardToSettingsLauncher = launcher;
        return this;
    }

    public AuxPermissionManager setActionForwardSettingConfirm(Action0 actionForwardSettingConfirm) {
        this.actionForwardSettingConfirm = actionForwardSettingConfirm;
        return this;
    }

    public AuxPermissionManager setActionForwardSettingCancel(Action0 actionForwardSettingCancel) {
        this.actionForwardSettingCancel = actionForwardSettingCancel;
        return this;
    }

    public void requestPermission() {
        if (permissions == null) {
            Finelog.e("请使用setPermission传入申请权限的名称");
            return;
        }
        if (!onBeforeRequestPermission()) {
            return;
        }
        // Set before PermissionX runs, so the pause caused by the system prompt brings up the
        // description dialog.
        shouldShowDescriptionDialog = true;
        if (fragment != null) {
            PermissionX.init(fragment)
                    .permissions(permissions)
                    .onForwardToSettings((scope, deniedList) -> showForwardSettingDialog())
                    .request((allGranted, grantedList, deniedList) -> onPermissionResult(allGranted));
        } else {
            PermissionX.init(activity)
                    .permissions(permissions)
                    .onForwardToSettings((scope, deniedList) -> showForwardSettingDialog())
                    .request((allGranted, grantedList, deniedList) -> onPermissionResult(allGranted));
        }
    }

    /**
     * Returns false when no system request should be made. Permissions are checked in list order.
     * A granted one clears its flag; when every permission is granted and actionGrant is non-null,
     * it calls actionGrant and stops. For example, with [CAMERA] already granted, denied_camera_permission becomes false
     * and the request is skipped.
     */
    private boolean onBeforeRequestPermission() {
        // The key is kept across iterations, so an unlisted permission reuses the previous key
        String spKey = "";
        for (String permission : permissions) {
            if (TextUtils.equals(permission, Manifest.permission.ACCESS_COARSE_LOCATION)
                    || TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION)) {
                spKey = "denied_location_permission";
            } else if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
                spKey = "denied_camera_permission";
            } else if (TextUtils.equals(permission, Manifest.permission.RECORD_AUDIO)) {
                spKey = "denied_audio_permission";
            } else if (TextUtils.equals(permission, Manifest.permission.BLUETOOTH_SCAN) || TextUtils.equals(permission, Manifest.permission.BLUETOOTH_CONNECT)) {
                spKey = "denied_ble_scan_permission";
            }
            // If all are granted but actionGrant is null, the loop goes on and the system request
            // still runs.
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                SpHelper.getInstance().putBooleanValue(spKey, false);
                if (actionGrant != null && allPermissionsGranted()) {
                    actionGrant.call();
                    return false;
                }
            }
            // Example [CAMERA, RECORD_AUDIO] with only CAMERA granted and audio denied before: the
            // camera flag is cleared, the check for all granted fails, then RECORD_AUDIO reads
            // true, so the settings dialog shows and false is returned.
            boolean deniedPermission = SpHelper.getInstance().getBooleanValue(spKey);
            if (deniedPermission) {
                showForwardSettingDialog();
                return false;
            }
        }
        return true;
    }

    private boolean allPermissionsGranted() {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The dialog is dismissed before the callbacks, so grant or deny code runs with it closed.
     */
    private void onPermissionResult(boolean allGranted) {
        shouldShowDescriptionDialog = false;
        if (descriptionDialog != null && descriptionDialog.isShowing()) {
            descriptionDialog.dismiss();
        }
        if (allGranted) {
            if (actionGrant != null) {
                actionGrant.call();
            }
        } else {
            if (actionDeny != null) {
                actionDeny.call();
            }
        }
        // Each flag receives the overall result, so in [CAMERA, RECORD_AUDIO] one denial marks
        // both groups as denied.
        for (String permission : permissions) {
            if (TextUtils.equals(permission, Manifest.permission.ACCESS_COARSE_LOCATION) || TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION)) {
                SpHelper.getInstance().putBooleanValue("denied_location_permission", !allGranted);
            } else if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
                SpHelper.getInstance().putBooleanValue("denied_camera_permission", !allGranted);
            } else if (TextUtils.equals(permission, Manifest.permission.RECORD_AUDIO)) {
                SpHelper.getInstance().putBooleanValue("denied_audio_permission", !allGranted);
            } else if (TextUtils.equals(permission, Manifest.permission.BLUETOOTH_SCAN) || TextUtils.equals(permission, Manifest.permission.BLUETOOTH_CONNECT)) {
                SpHelper.getInstance().putBooleanValue("denied_ble_scan_permission", !allGranted);
            }
        }
    }

    /**
     * Shows nothing when the text is null or empty; on confirm the caller's action runs first,
     * then the app details screen opens through the given launcher.
     */
    private void showForwardSettingDialog() {
        if (!TextUtils.isEmpty(forwardSettingContent)) {
            new ForwardToSettingDialog(activity)
                    .setContent(forwardSettingContent)
                    .setActionConfirm(() -> {
                        if (actionForwardSettingConfirm != null) {
                            actionForwardSettingConfirm.call();
                        }
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        forwardToSettingsLauncher.launch(intent);
                    })
                    .setActionCancel(actionForwardSettingCancel)
                    .show();
        }
    }

    /**
     * A dialog is only created when none exists yet, so a manager shows it at most once; each
     * resume dismisses it.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (shouldShowDescriptionDialog) {
                if (descriptionDialog == null) {
                    descriptionDialog = new AuxPermissionDescriptionDialog(activity);
                    descriptionDialog.setTitle(descriptionTitle).setContent(descriptionContent).show();
                }
            }
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (descriptionDialog != null && descriptionDialog.isShowing()) {
                descriptionDialog.dismiss();
            }
        }
    }
}
