/*
 * Builds a bottom-anchored, non-cancelable consent sheet whose body is assembled from styled
 * pieces of fixed text, with agreement titles made tappable through PrivacyClickableSpan. Both
 * buttons close the sheet first and then run whichever callback was set through the chaining
 * setters. A destroy event from an observed lifecycle closes the sheet if it is still showing. The
 * caller sets the callbacks and then calls show.
 */
package com.elrorel.privacy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.dormelor.utils.ViewUtils;
import com.beldenix.basemodule.R;

import rx.functions.Action0;

public class PrivacyNoticeDialog extends Dialog implements LifecycleObserver {

    private Action0 actionConfirm, actionCancel;

    public PrivacyNoticeDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
        // Registers for destroy only when the context has a lifecycle; with a plain Context,
        // closing is left to the caller.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        setCanceledOnTouchOutside(false);
        // Because neither back nor outside taps close it, only the two buttons or a destroy event
        // dismiss the sheet.
        setCancelable(false);
        setContentView(com.elrorel.widget.R.layout.dialog_privacy_notice);
        // Full width, as tall as the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        TextView tvContent = findViewById(R.id.tv_content);
        // A transparent highlight keeps a tapped link from flashing a background.
        tvContent.setHighlightColor(context.getResources().getColor(android.R.color.transparent, null));

        // 隐私政策弹窗内容
        SpannableString s1 = new SpannableString("欢迎使用星澜居A+App!\n");
        // Span ends are hard-coded to each string's length, here 14 for the greeting including its
        // newline. If a string is edited without updating its end, characters are left unstyled,
        // or setSpan throws IndexOutOfBoundsException when the end exceeds the length.
        s1.setSpan(new TitleTextSpan(), 0, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s2 = new SpannableString("请您务必审慎阅读并充分理解");
        s2.setSpan(new NormalTextSpan(), 0, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s3 = new SpannableString(" 《星澜居A+用户协议》");
        // The span's title must equal the displayed string exactly, because PrivacyClickableSpan
        // picks its link by comparing the two.
        s3.setSpan(new PrivacyClickableSpan(" 《星澜居A+用户协议》"), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s4 = new SpannableString(" 《星澜居A+隐私政策》");
        s4.setSpan(new PrivacyClickableSpan(" 《星澜居A+隐私政策》"), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s5 = new SpannableString(" 《已收集个人信息清单》");
        s5.setSpan(new PrivacyClickableSpan(" 《已收集个人信息清单》"), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s6 = new SpannableString(" 与");
        s6.setSpan(new NormalTextSpan(), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s7 = new SpannableString(" 《与第三方共享个人信息清单》");
        s7.setSpan(new PrivacyClickableSpan(" 《与第三方共享个人信息清单》"), 0, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s8 = new SpannableString(" 各条款，如需快速、扼要了解我们如何收集您的信息，可以参考");
        s8.setSpan(new NormalTextSpan(), 0, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s9 = new SpannableString(" 《星澜居A+隐私政策摘要》");
        s9.setSpan(new PrivacyClickableSpan(" 《星澜居A+隐私政策摘要》"), 0, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s10 = new SpannableString("。我们非常重视用户个人信息的保护。保护每个客户、供应商和员工的个人隐私是获得和保持利益关系人信任的关键部分。我们希望通过以上列出的隐私政策，向您阐明我们如何致力于保护您的个人信息的安全和隐私。在您使用星澜居平台提供的服务时，我们将按照本隐私权政策收集、使用及共享您的个人信息。");
        s10.setSpan(new NormalTextSpan(), 0, 138, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setText first and then append, so the pieces join in reading order and each keeps its
        // spans.
        tvContent.setText(s1);
        tvContent.append(s2);
        tvContent.append(s3);
        tvContent.append(s4);
        tvContent.append(s5);
        tvContent.append(s6);
        tvContent.append(s7);
        tvContent.append(s8);
        tvContent.append(s9);
        tvContent.append(s10);
        // Without LinkMovementMethod the clickable spans would not receive taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Consuming long presses keeps the text from entering selection.
        tvContent.setOnLongClickListener(v -> true);

        // 标题&按钮样式
        ViewUtils.setStrokeWidth(findViewById(R.id.tv_title), 0.8f);
        TextView tvConfirm = findViewById(com.elrorel.widget.R.id.btn2);
        ViewUtils.setStrokeWidth(tvConfirm, 0.5f);
        tvConfirm.setText("同意并继续");
        // Dismiss runs before the callback, so the sheet is already closing when the callback
        // starts storing consent.
        tvConfirm.setOnClickListener(view -> {
            dismiss();
            if (actionConfirm != null) {
                actionConfirm.call();
            }
        });

        TextView tvCancel = findViewById(R.id.btn1);
        tvCancel.setText("不同意");
        tvCancel.setOnClickListener(view -> {
            dismiss();
            if (actionCancel != null) {
                actionCancel.call();
            }
        });
    }

    /**
     * Inherits UnderlineSpan but does not call super, so no underline is drawn; it only sets black
     * text with the same thin stroke as the links.
     */
    static class TitleTextSpan extends UnderlineSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#000000"));
            ds.setStyle(Paint.Style.FILL_AND_STROKE);
            ds.setStrokeWidth(0.2f);
        }
    }

    /**
     * Also skips super, so it only recolors body text; #E6000000 is ARGB, meaning black with alpha
     * E6 out of FF.
     */
    public static class NormalTextSpan extends UnderlineSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#E6000000"));
        }
    }

    /**
     * The isShowing guard makes a second destroy event do nothing when the dialog observes more
     * than one lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Returns this so the setters and show can be chained; with a null action the button only
     * dismisses.
     */
    public PrivacyNoticeDialog setActionConfirm(Action0 action0) {
        actionConfirm = action0;
        return this;
    }

    public PrivacyNoticeDialog setActionCancel(Action0 action0) {
        actionCancel = action0;
        return this;
    }

}
