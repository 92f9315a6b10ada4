package com.permissionx.guolindev.request;

import android.content.Context;

/**
 * Stand-in for the old PermissionX package name of RationaleDialog (com.permissionx.guolindev:permissionx 1.4,
 * not served): the served 1.7.1 keeps the class in com.permissionx.guolindev.dialog, so this one only moves it
 * back under the old name; PermissionX's showRequestReasonDialog/showForwardToSettingsDialog accept it.
 */
public abstract class RationaleDialog extends com.permissionx.guolindev.dialog.RationaleDialog {
    public RationaleDialog(Context context) {
        super(context);
    }

    public RationaleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
