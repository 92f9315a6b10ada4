/*
 * Appends three help strings to their TextViews and highlights a fixed character range of each in
 * the same teal color.
 */
package com.elrorel.smarthome.activity.configdevice.v2.start;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;

@TitlebarStyle("white")
public class ConfigHelpFragment extends AuxFineFragment {

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        TextView tvA = (TextView) findViewById(R.id.tv_a);
        TextView tvB = (TextView) findViewById(R.id.tv_b);
        TextView tvC = (TextView) findViewById(R.id.tv_c);
        SpannableString span = new SpannableString(getResources().getString(R.string.sn_gua));
        // Spans are end-exclusive, so 6 to 8 colors the seventh and eighth characters. Each string
        // must be at least 8 characters long, or setSpan throws an IndexOutOfBoundsException.
        span.setSpan(new ForegroundColorSpan(Color.rgb(16, 191, 202)), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvA.append(span);
        SpannableString span2 = new SpannableString(getResources().getString(R.string.sn_gui));
        span2.setSpan(new ForegroundColorSpan(Color.rgb(16, 191, 202)), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvB.append(span2);
        SpannableString span3 = new SpannableString(getResources().getString(R.string.sn_out));
        // This range starts one character earlier, at index 5, so it colors three characters (the
        // sixth to the eighth) instead of two.
        span3.setSpan(new ForegroundColorSpan(Color.rgb(16, 191, 202)), 5, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvC.append(span3);
    }

    @Override
    public int getlayout() {
        return R.layout.congig_help_fragment;
    }
}
