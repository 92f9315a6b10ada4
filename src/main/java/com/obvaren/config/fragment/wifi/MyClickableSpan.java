/*
 * Clickable text span drawn in the given color resource with a thin fill-and-stroke that thickens
 * the glyphs. A click is tracked first, then routed by the span's exact text: one label opens a
 * help page through the in-app web page route and another opens the app's system settings screen.
 * Any other text only records the click.
 */
package com.obvaren.config.fragment.wifi;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.route.AuxRouter;
import com.elrorel.utils.PermissionUtils;

public class MyClickableSpan extends ClickableSpan {
    private final String text;
    private final int color;
    private final Context context;

    public MyClickableSpan(Context context, String text, int color) {
        this.context = context;
        this.text = text;
        this.color = color;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(context.getResources().getColor(color, null));
        ds.setStyle(Paint.Style.FILL_AND_STROKE);// 描边
        ds.setStrokeWidth(0.2f);
    }

    @Override
    public void onClick(@NonNull View widget) {
        TrackInstrument.trackViewOnClick(widget);
        if (TextUtils.equals(" 详见更多", text)) {
            String help_url = "https://help.example/aplus6/views/help/wifiConfig.html";
            // The help address is URL-encoded and passed as the url parameter of the feedback web
            // page route.
            help_url = "&url=" + Uri.encode(help_url);
            AuxRouter.toAuxFineActivity("/feedback/webpage" + help_url);
        } else if(TextUtils.equals("App定位权限", text)) {
            PermissionUtils.gotoAppDetailSetting(context.getApplicationContext());
        }
    }
}
