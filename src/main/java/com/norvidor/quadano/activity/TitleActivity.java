/*
 * Puts a title bar above every screen's content. Both setContentView overrides end in the one that
 * stacks a 48 dp blue bar over the given view and hands the result to the parent. The title text,
 * back button and right button are created there, so setTitle, setBackVisible and the button
 * setters may be called only after setContentView. Both buttons start hidden.
 */
package com.norvidor.quadano.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvidor.quadano.R;

/**
 * A legacy screen with a title bar above its content: the title, a back button on the left and an
 * optional text button on the right.
 */
public class TitleActivity extends BaseActivity {

    private TextView mTitleView;
    private Button mBackButton;
    private Button mRightButton;

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout bar = new RelativeLayout(this);
        bar.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        // 48 dp in pixels, truncated: density 2.75 gives 132.
        int barHeight = (int) (48 * getResources().getDisplayMetrics().density);
        mTitleView = new TextView(this);
        mTitleView.setId(R.id.title);
        mTitleView.setTextColor(Color.WHITE);
        // The unit is sp, the TextView default for setTextSize(float).
        mTitleView.setTextSize(18);
        RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(mTitleView, tp);
        mBackButton = new Button(this);
        mBackButton.setText("<");
        mBackButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(mBackButton, bp);
        mRightButton = new Button(this);
        mRightButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(mRightButton, rp);
        mTitleView.setGravity(Gravity.CENTER);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        // Height 0 with weight 1 gives the content all the height under the bar.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Goes to BaseActivity's version, so the combined layout becomes the window content. Each
        // call builds new bar views and replaces the fields.
        super.setContentView(root);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string first so the bar text is set as well as the activity title.
        setTitle(getString(titleId));
    }

    public void setTitle(String title) {
        // Keeps the activity title in step with the bar text.
        super.setTitle(title);
        mTitleView.setText(title);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    /** Leaves this screen. */
    public void back() {
        // The action set by setBackVisible for the back button; a subclass may override it to
        // change what back does.
        finish();
    }

    /** Shows the back button, which closes this screen. */
    public void setBackVisible() {
        mBackButton.setVisibility(View.VISIBLE);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /** Shows the back button of the device list, whose action the screen sets. */
    public void setDeviceListBackVisible() {
        // Shows the button without a listener; the screen sets one with
        // setDeviceListBackBtnClickListener.
        mBackButton.setVisibility(View.VISIBLE);
    }

    public void setDeviceListBackBtnClickListener(View.OnClickListener listener) {
        mBackButton.setOnClickListener(listener);
    }

    public void setRightButtonClickListener(int textId, View.OnClickListener listener) {
        // textId must be a string resource; it is shown on the right button, which then becomes
        // visible.
        mRightButton.setText(textId);
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setOnClickListener(listener);
    }

    public void setSaveButtonClickListener(View.OnClickListener listener) {
        // Uses the platform's OK string as the right button text.
        setRightButtonClickListener(android.R.string.ok, listener);
    }
}
