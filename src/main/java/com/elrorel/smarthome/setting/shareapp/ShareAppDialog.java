/*
 * Shows a bottom-anchored share sheet with a three-column grid of targets and hands the chosen one
 * to a callback the caller supplies. The constructor builds the entry list and wires the adapter's
 * click to onClickIcon. onClickIcon matches the clicked title text back to a target. Each target
 * method dismisses the dialog and then runs its Action0 if one was set. When the context is a
 * LifecycleOwner, the dialog also observes it and closes itself when that owner is destroyed.
 */
package com.elrorel.smarthome.setting.shareapp;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.utils.SpHelper;
import com.dormelor.utils.ViewUtils;
import com.beldenix.basemodule.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class ShareAppDialog extends Dialog implements LifecycleObserver {
    private final Context context;
    private Action0 actionShareQQ;
    private Action0 actionShareWechat;
    private Action0 actionShareCircle;
    private Action0 actionSaveQrCode;
    private Action0 actionCopyLink;

    public ShareAppDialog(Context context) {
        super(context, R.style.LoadingDialog);
        this.context = context;
        // Registering lets onDestroy close the dialog when the owning activity is destroyed; a
        // context that is not a LifecycleOwner gets no such cleanup.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(com.elrorel.smarthome.myprofile.R.layout.dialog_share_app);
        // Full width, content height and bottom gravity give the dialog its sheet look along the
        // bottom edge of the screen.
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        TextView view = findViewById(com.elrorel.smarthome.myprofile.R.id.tv_scan_download_app);
        ViewUtils.setStrokeWidth(view, 0.8f);

        findViewById(com.elrorel.smarthome.myprofile.R.id.btn_cancel).setOnClickListener(v -> dismiss());

        RecyclerView recyclerView = findViewById(com.elrorel.smarthome.myprofile.R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // The adapter reports the clicked entry's title string rather than a position, and
        // onClickIcon maps that text back to an action.
        recyclerView.setAdapter(new ShareAppAdapter(getShareAppList(), this::onClickIcon));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    private List<ShareAppBean> getShareAppList() {
        List<ShareAppBean> list = new ArrayList<>();
        // The three social targets are added only when the KNOW_PRIVACY flag is true. With the
        // flag true the grid holds five entries, filling two rows (3 + 2). With it false only
        // save-QR-code and copy-link remain, filling one row.
        final boolean knowPrivacy = SpHelper.getInstance().getBooleanValue("KNOW_PRIVACY");
        if (knowPrivacy) {
            list.add(new ShareAppBean()
                    .setTitle(context.getString(zz.base.lib.R.string.icon_name_qq))
                    .setIconRsc(com.elrorel.widget.R.mipmap.icon_share_qq)
            );
            list.add(new ShareAppBean()
                    .setTitle(context.getString(zz.base.lib.R.string.icon_name_wechat))
                    .setIconRsc(com.elrorel.widget.R.mipmap.icon_share_wechat)
            );
            list.add(new ShareAppBean()
                    .setTitle(context.getString(zz.base.lib.R.string.icon_name_circle))
                    .setIconRsc(com.elrorel.widget.R.mipmap.icon_share_circle)
            );
        }

        list.add(new ShareAppBean()
                .setTitle(context.getString(zz.base.lib.R.string.icon_save_qr_code))
                .setIconRsc(com.elrorel.widget.R.mipmap.icon_save_qr_code)
        );
        list.add(new ShareAppBean()
                .setTitle(context.getString(zz.base.lib.R.string.icon_copy_link))
                .setIconRsc(com.elrorel.widget.R.mipmap.icon_copy_link)
        );
        return list;
    }

    private void onClickIcon(String item) {
        // Titles act as keys here, so each branch compares against the same string resource used
        // in getShareAppList. If two resources resolved to the same text, the earlier branch would
        // win. Text that matches no branch does nothing.
        if (item.equals(context.getString(zz.base.lib.R.string.icon_name_qq))) {
            shareToQQ();
        } else if (item.equals(context.getString(zz.base.lib.R.string.icon_name_wechat))) {
            shareToWechat();
        } else if (item.equals(context.getString(zz.base.lib.R.string.icon_name_circle))) {
            shareToCircle();
        } else if (item.equals(context.getString(zz.base.lib.R.string.icon_save_qr_code))) {
            saveQrCode();
        } else if (item.equals(context.getString(zz.base.lib.R.string.icon_copy_link))) {
            copyLink();
        }
    }

    /**
     * The actions are read only when an icon is clicked, so they may be set any time before that.
     * An action left unset means the tap just closes the dialog.
     */
    public ShareAppDialog setActionShareQQ(Action0 actionShareQQ) {
        this.actionShareQQ = actionShareQQ;
        return this;
    }

    public ShareAppDialog setActionShareWechat(Action0 actionShareWechat) {
        this.actionShareWechat = actionShareWechat;
        return this;
    }

    public ShareAppDialog setActionShareCircle(Action0 actionShareCircle) {
        this.actionShareCircle = actionShareCircle;
        return this;
    }

    public ShareAppDialog setActionSaveQrcode(Action0 actionSaveQrCode) {
        this.actionSaveQrCode = actionSaveQrCode;
        return this;
    }

    public ShareAppDialog setActionCopyLink(Action0 actionCopyLink) {
        this.actionCopyLink = actionCopyLink;
        return this;
    }

    private void shareToQQ() {
        // Dismissing first takes the sheet off screen before the action opens whatever it opens,
        // in each of the five target methods.
        dismiss();
        if (actionShareQQ != null) {
            actionShareQQ.call();
        }
    }

    private void shareToWechat() {
        dismiss();
        if (actionShareWechat != null) {
            actionShareWechat.call();
        }
    }

    private void shareToCircle() {
        dismiss();
        if (actionShareCircle != null) {
            actionShareCircle.call();
        }
    }

    private void saveQrCode() {
        dismiss();
        if (actionSaveQrCode != null) {
            actionSaveQrCode.call();
        }
    }

    private void copyLink() {
        dismiss();
        if (actionCopyLink != null) {
            actionCopyLink.call();
        }
    }

    /**
     * Called only if the constructor registered this dialog with a LifecycleOwner context; the
     * isShowing check skips dismissing a dialog that is already closed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        if (isShowing()) {
            dismiss();
        }
    }


}
