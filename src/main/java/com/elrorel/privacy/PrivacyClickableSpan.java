/*
 * Turns a fixed agreement or policy title inside styled text into a tappable link. The span draws
 * its text in one fixed color with a thin stroke. On click it matches the exact title it was built
 * with to a web address and routes to the web page screen with that address as a parameter. The
 * titles must match the ones the dialog passes in character for character, leading space included.
 */
package com.elrorel.privacy;

import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.pages.web.H5Config;
import com.elrorel.route.AuxRouter;

public class PrivacyClickableSpan extends ClickableSpan {

    /**
     * Exact display title, leading space included; it is compared verbatim in onClick, so a title
     * that matches no branch gives a click that is only tracked.
     */
    private final String text;

    public PrivacyClickableSpan(String text) {
        this.text = text;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // There is no call to super, so ClickableSpan's default link color and underline are not
        // applied; FILL_AND_STROKE with a 0.2 stroke thickens the glyphs slightly.
        ds.setColor(Color.parseColor("#1878EB"));
        ds.setStyle(Paint.Style.FILL_AND_STROKE);
        ds.setStrokeWidth(0.2f);
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Tracking runs before any branch, so every tap is recorded even when no title matches.
        TrackInstrument.trackViewOnClick(widget);
        // A+ 用户协议
        if (TextUtils.equals(" 《星澜居A+用户协议》", text) || TextUtils.equals(" 《用户协议》", text)) {
            String url = "&url="+ Uri.encode("https://app-portal.example/aplus6/views/user/agreement.html");
            AuxRouter.toAuxFineActivity("/base/webpage" + url);
            return;
        }

        // A+ 隐私政策
        if (TextUtils.equals(" 《星澜居A+隐私政策》", text) || TextUtils.equals(" 《隐私协议》", text)) {
            String url = "&url="+ Uri.encode(H5Config.getPrivacyUrl());
            AuxRouter.toAuxFineActivity("/base/webpage" + url);
            return;
        }

        // 已收集的个人信息清单
        if (TextUtils.equals(" 《已收集个人信息清单》", text)) {
            String url = "&url="+ Uri.encode(H5Config.getPersonalInfo());
            AuxRouter.toAuxFineActivity("/base/webpage" + url);
            return;
        }

        // 与第三方共享个人信息清单
        if (TextUtils.equals(" 《与第三方共享个人信息清单》", text)) {
            String url = "&url="+ Uri.encode(H5Config.getThirdPartyInfo());
            AuxRouter.toAuxFineActivity("/base/webpage" + url);
            return;
        }

        // A+ 隐私政策摘要
        if (TextUtils.equals(" 《星澜居A+隐私政策摘要》", text)) {
            String url = "&url="+ Uri.encode("https://app-portal.example/aplus6/views/user/privacy_summary.html");
            AuxRouter.toAuxFineActivity("/base/webpage" + url);
            return;
        }
    }
}
