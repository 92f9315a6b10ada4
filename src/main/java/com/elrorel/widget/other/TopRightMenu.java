/*
 * Wraps a single PopupWindow sized to its content, with chainable setters for the content and for
 * dimming. showAsDropDown opens it below an anchor and, when dimming is on, lowers the activity
 * window's alpha to 0.7. The dismiss listener restores alpha 1 however the popup closes.
 */
package com.elrorel.widget.other;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/** A drop-down menu under a title-bar button; with dimBackground the page behind is dimmed. */
public class TopRightMenu {

    private final Activity activity;
    private final PopupWindow popupWindow;
    private boolean dimBackground;

    public TopRightMenu(Activity activity) {
        this.activity = activity;
        popupWindow = new PopupWindow(activity);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Being focusable and outside-touchable with a transparent background lets a touch outside
        // the popup, or back, close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(() -> setAlpha(1f));
    }

    public TopRightMenu dimBackground(boolean dim) {
        this.dimBackground = dim;
        return this;
    }

    public TopRightMenu setContent(View contentView) {
        popupWindow.setContentView(contentView);
        return this;
    }

    public TopRightMenu showAsDropDown(View anchor, int xOff, int yOff) {
        // Ignored while already showing, so repeated taps neither move the popup to a new anchor
        // nor dim the page a second time.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor, xOff, yOff);
            if (dimBackground) {
                setAlpha(0.7f);
            }
        }
        return this;
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void setAlpha(float alpha) {
        // The alpha applies to the whole activity window, not only to the area under the popup.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
