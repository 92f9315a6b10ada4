/*
 * Builds a centered dialog in code: a vertical layout with a spinning ProgressBar above a message
 * TextView. It uses the R.style.CustomProgressDialog theme when made through createDialog, and
 * setMessage returns the dialog so calls can be chained.
 */
package com.norvidor.quadano.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvidor.quadano.R;

/** The legacy wait dialog: a spinner and a message. */
public class MyProgressDialog extends Dialog {

    private TextView mMessageView;

    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels; at density 2.0 the padding is 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        mMessageView = new TextView(context);
        layout.addView(mMessageView);
        setContentView(layout);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    public static MyProgressDialog createDialog(Context context) {
        return new MyProgressDialog(context, R.style.CustomProgressDialog);
    }

    /**
     * Works before or after show, since the TextView exists from the constructor onward.
     */
    public MyProgressDialog setMessage(String message) {
        mMessageView.setText(message);
        return this;
    }

    public MyProgressDialog setMessage(int resId) {
        mMessageView.setText(resId);
        return this;
    }
}
