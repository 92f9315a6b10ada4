/*
 * Shows two lines describing elder mode, each with its bracketed section names drawn in
 * BoldTextSpan's darker, stroked text.
 */
package com.jalvavan.oldman.myprofile.mine;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.jalvavan.oldman.R;
import com.jalvavan.oldman.databinding.FragmentElderDetailBinding;

public class ElderDetailFragment extends BaseAuxPage<NoViewModel, FragmentElderDetailBinding> {

    @Override
    protected int getLayout() {
        return R.layout.fragment_elder_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SpannableString content1 = new SpannableString("1、 不展示【场景】【商城】板块；");
        // Offsets 6 to 14 (end exclusive) cover "【场景】【商城】"; they are hard-coded, so editing the
        // text means recounting them.
        content1.setSpan(new BoldTextSpan(), 6, 14, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString content2 = new SpannableString("2、【我的】板块功能简化，仅支持部分基础功能。");
        // Here offsets 2 to 6 cover "【我的】".
        content2.setSpan(new BoldTextSpan(), 2, 6, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        bindingView.tvContent1.setText(content1);
        bindingView.tvContent2.setText(content2);
    }


    // Draws the text dark and stroked (pseudo-bold); no underline since super is not called
    static class BoldTextSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // #E6000000 is ARGB: black at alpha 0xE6, about 90% opaque. The 1.2 stroke width with
            // FILL_AND_STROKE thickens the glyphs for the bold look.
            ds.setColor(Color.parseColor("#E6000000"));
            ds.setStyle(Paint.Style.FILL_AND_STROKE);
            ds.setStrokeWidth(1.2f);
        }
    }
}
