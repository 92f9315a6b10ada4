/*
 * Wraps PermissionX permission requests for a Fragment. The single-permission overloads put their
 * arguments into one-element lists and end in the list version, which shows rationale dialogs
 * before asking and a go-to-settings dialog after permanent denial, and reports the outcome
 * through the callback interfaces. explainBefore builds the rationale dialogs for one or two
 * permissions, taking titles and contents by position from parallel lists. Each dialog step first
 * checks that the fragment is still added, so requireContext cannot throw. Two static checks read
 * the current grant state, and a short overload asks without any rationale and reports success
 * only.
 */
package com.elrorel.utils.permissionx;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elrorel.utils.dialog.CommonDialog;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;

import java.util.ArrayList;
import java.util.List;

import zz.base.lib.log.Finelog;

public class PermissionXUtil {

    /**
     * Called when the user closes the single-permission rationale dialog with its negative button.
     */
    public interface PromptCallback{
        void onClose();
    }

    public interface GrantCallback{
        void onGranted();
    }
    public interface FailedCallback{
        void onFailed();
    }
    /**
     * Called each time PermissionX forwards to settings, whether or not a settings dialog is
     * shown.
     */
    public interface ForwardSettingCallback{
       void onForwardSetting();
    }

    /**
     * Convenience form with no failure, settings or close callbacks.
     */
    public static void requestPermission(@NonNull Fragment fragment,
                                         @NonNull String permission,
                                         @NonNull String title,
                                         @NonNull String content,
                                         boolean isMandatory,
                                         @NonNull GrantCallback grantCallback) {
        requestPermission(
                fragment,
                permission,
                title,
                content,
                isMandatory,
                grantCallback,
                null,
                null,
                null
        );
    }

    /**
     * Adds only the settings-forwarding callback; failure and close are still not reported.
     */
    public static void requestPermission(@NonNull Fragment fragment, @NonNull String permission,
                                         @NonNull String title,
                                         @NonNull String content,
                                         boolean isMandatory,
                                         @NonNull GrantCallback grantCallback,
                                         @Nullable ForwardSettingCallback forwardSettingCb) {
        requestPermission(
                fragment,
                permission,
                title,
                content,
                isMandatory,
                grantCallback,
                null,
                forwardSettingCb,
                null
        );
    }

    public static void requestPermission(@NonNull Fragment fragment, @NonNull String permission,
                                         @NonNull String title,
                                         @NonNull String content,
                                         boolean isMandatory,
                                         @NonNull GrantCallback grantCallback,
                                         @Nullable FailedCallback failedCb,
                                         @Nullable ForwardSettingCallback forwardSettingCb,
                                         @Nullable PromptCallback promptCallback) {
        // One-element lists put the sole title and content at index 0, where explainBefore reads
        // them.
        List<String> permissionList = new ArrayList<>();
        permissionList.add(permission);
        List<String> titleList = new ArrayList<>();
        titleList.add(title);
        List<String> contentList = new ArrayList<>();
        contentList.add(content);
        requestPermission(
                fragment,
                permissionList,
                titleList,
                contentList,
                isMandatory,
                grantCallback,
                failedCb,
                forwardSettingCb,
                promptCallback
        );
    }

    /**
     * explainBefore reads titleList and contentList at index 0 and, for two permissions, index 1
     * as well, so each list needs that many entries or get throws IndexOutOfBoundsException.
     */
    public static void requestPermission(@NonNull Fragment fragment,
                                         @NonNull List<String> permissionList,
                                         @NonNull List<String> titleList,
                                         @NonNull List<String> contentList,
                                         boolean isMandatory,
                                         @NonNull GrantCallback grantCallback,
                                         @Nullable FailedCallback failedCb,
                                         @Nullable ForwardSettingCallback forwardSettingCb,
                                         @Nullable PromptCallback promptCallback) {

        PermissionX.init(fragment)
                .permissions(permissionList)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((explainScope, list, beforeRequest) ->
                        explainBefore(fragment, explainScope, list, beforeRequest, titleList, contentList, promptCallback)
                )
                .onForwardToSettings((forwardScope, list) -> {
                    // This callback can run after the fragment has been detached; returning early
                    // skips both the dialog and forwardSettingCb.
                    if (!fragment.isAdded()) {
                        return;
                    }
                    // Only non-mandatory requests get the settings dialog; for mandatory ones,
                    // forwardSettingCb below is the only reaction.
                    if (!isMandatory) {
                        String tips = "已拒绝权限需要去设置中手动开启";
                        String btnConfirmTxt = "前往设置";
                        String btnCancelTxt = "我知道了";
                        forwardScope.showForwardToSettingsDialog(new PermissionDialog(
                                fragment.requireContext(), tips, list, btnConfirmTxt, btnCancelTxt
                        ));
                    }
                    // Runs right after the dialog is handed to PermissionX, not after the user
                    // answers it.
                    if (forwardSettingCb != null) {
                        forwardSettingCb.onForwardSetting();
                    }

                })
                .request((allGranted, grantedList, deniedList) -> {
                    // allGranted is true only when every requested permission was granted, so a
                    // partial grant takes the failure branch.
                    if (allGranted) {
                       grantCallback.onGranted();
                    } else {
                        Finelog.e("已拒绝该权限");
                        if (failedCb != null) {
                            failedCb.onFailed();
                        }
                    }
                });
    }

    /**
     * Acts only when beforeRequest is true. A list of any size other than one or two shows
     * nothing, and neither does a call made with beforeRequest false.
     */
    private static void explainBefore(@NonNull Fragment fragment, @NonNull ExplainScope explainScope,
                                      @NonNull List<String> list, Boolean beforeRequest,
                                      @NonNull List<String> titleList,
                                      @NonNull List<String> contentList,
                                      @Nullable PromptCallback promptCallback
    ) {
        if (!fragment.isAdded()) {
            return;
        }
        if (beforeRequest) {
            // For one permission, a PermissionDialog with the first title and content goes
            // straight to PermissionX, which handles its positive button.
            if (list.size() == 1) {
                PermissionDialog dialog = new PermissionDialog(
                        fragment.requireContext(),
                        titleList.get(0),
                        contentList.get(0),
                        list,
                        "同意并设置",
                        "暂不授权"
                );
                explainScope.showRequestReasonDialog(dialog);
                if (promptCallback != null) {
                    // Replaces the negative button listener set through showRequestReasonDialog,
                    // so the close callback runs after the dialog closes; a reason dialog for no
                    // permissions then ends the request, as PermissionX's own cancel does.
                    dialog.getNegativeButton().setOnClickListener(view -> {
                        dialog.dismiss();
                        promptCallback.onClose();
                        explainScope.showRequestReasonDialog(new ArrayList<>(), "", "");
                    });
                }
            } else if (list.size() == 2) {
                // For two permissions, a CommonDialog with the first title and content comes
                // first. Only its confirm button leads on to a PermissionX-managed dialog with the
                // second title and content; cancelling it shows nothing more.
                CommonDialog.showStandardDialog(
                        fragment.requireActivity(),
                        titleList.get(0),
                        contentList.get(0),
                        "同意并设置",
                        "暂不授权",
                        () -> {
                            // The confirm tap can come after the fragment has been detached, so
                            // this check is repeated before requireContext is called.
                            if (!fragment.isAdded()) {
                                return;
                            }
                      explainScope.showRequestReasonDialog(new PermissionDialog(
                                    fragment.requireContext(),
                                    titleList.get(1),
                                    contentList.get(1),
                                    list,
                                    "同意并设置",
                                    "暂不授权"
                            ));
                        }
                );
            }
        }
    }

    /**
     * True when Android would show no rationale and the permission is not held. This also holds
     * for a permission that has never been requested, because the rationale flag starts out false.
     */
    public static boolean isDeniedForever(Fragment fragment, String permission) {
        return !ActivityCompat.shouldShowRequestPermissionRationale(fragment.requireActivity(), permission)
                && ContextCompat.checkSelfPermission(fragment.requireContext(), permission)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads the current grant state only and requests nothing.
     */
    public static boolean isGranted(Fragment fragment, String permission) {
        return ContextCompat.checkSelfPermission(fragment.requireContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks with no rationale or settings dialog; a denial produces no callback, and a null
     * grantCallback is skipped.
     */
    public static void requestPermission(
            @NonNull Fragment fragment,
            @NonNull String permission,
            GrantCallback grantCallback
    ) {
        PermissionX.init(fragment)
                .permissions(permission)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        if (grantCallback != null){
                            grantCallback.onGranted();
                        }
                    }
                });
    }

}
