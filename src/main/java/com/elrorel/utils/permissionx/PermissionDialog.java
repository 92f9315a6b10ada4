/*
 * Adapts the dialog_permission and dialog_forward_setting layouts into a PermissionX
 * RationaleDialog, which PermissionX shows and drives through the positive button, negative button
 * and permission list returned by the three overrides. Each constructor picks a layout, sets the
 * message and button labels through initView and stores the permission list; only the six-argument
 * one also sets a title.
 */
package com.elrorel.utils.permissionx;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elrorel.utils.R;
import com.permissionx.guolindev.request.RationaleDialog;

import java.util.List;

public class PermissionDialog extends RationaleDialog {

    private Button btnConfirm;
    private Button btnCancel;
    /**
     * The caller's list, stored by reference and returned to PermissionX as the permissions this
     * dialog stands for.
     */
    private List<String> list;

    public PermissionDialog(@NonNull Context context, @NonNull String title,
                            @NonNull String message, @NonNull List<String> list,
                            @NonNull String confirmText, @NonNull String cancelText) {
        super(context, R.style.PermissionDialog);
        // Must run before initView and the title lookup, because both find their views in this
        // layout by id.
        setContentView(R.layout.dialog_permission);
        initView(message, confirmText, cancelText);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        this.list = list;
    }

    /**
     * Title-less form on dialog_forward_setting, which PermissionXUtil uses for its go-to-settings
     * prompt; the layout must contain tv_content, btn_confirm and btn_cancel, or initView fails.
     */
    public PermissionDialog(@NonNull Context context, @NonNull String message,
                            @NonNull List<String> list,
                            @NonNull String confirmText, @NonNull String cancelText) {
        super(context, R.style.PermissionDialog);
        setContentView(R.layout.dialog_forward_setting);
        initView(message, confirmText, cancelText);
        this.list = list;
    }

    /**
     * Keeps both buttons in fields so the getters can hand them to PermissionX, which attaches its
     * own click handling to them.
     */
    private void initView(String message, String confirmText, String cancelText) {
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(message);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm.setText(confirmText);
        btnCancel.setText(cancelText);
    }


    @Override
    public View getPositiveButton() {
        return btnConfirm;
    }

    @Override
    public View getNegativeButton() {
        return btnCancel;
    }

    /**
     * Returns the constructor's list unchanged; PermissionX takes these as the permissions to go
     * on with.
     */
    @Override
    public List<String> getPermissionsToRequest() {
        return list;
    }
}
