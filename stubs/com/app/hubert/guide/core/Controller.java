package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.List;

/**
 * Stand-in for NewbieGuide's Controller (com.app.hubert.guide, not served): shows the guide pages one after another
 * as a dimmed layer over the anchor view, with the highlighted areas cut out; a tap on an area runs its click
 * listener, a tap elsewhere goes to the next page (or ends the guide); remove() takes the guide away.
 */
public class Controller {
    private final ViewGroup anchor;
    private final List<GuidePage> pages;
    private GuideLayer layer;
    private int index = -1;

    public Controller(ViewGroup anchor, List<GuidePage> pages) {
        this.anchor = anchor;
        this.pages = pages;
    }

    /** Shows the first page. */
    public void show() {
        // This stub's show() displays page 0 at once with no check of whether the guide was
        // already shown. The NewbieGuide library's Controller.show() makes that label and
        // show-count check itself, but here NewbieGuide.Builder.show() makes it before calling
        // this.
        showPage(0);
    }

    private void showPage(int i) {
        remove();
        if (i >= pages.size()) {
            return;
        }
        index = i;
        layer = new GuideLayer(anchor.getContext(), pages.get(i));
        anchor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (layer != null) {
            anchor.removeView(layer);
            layer = null;
        }
    }

    @SuppressLint("ViewConstructor")
    private class GuideLayer extends FrameLayout {
        private final GuidePage page;
        private final Paint dim = new Paint();
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayer(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            dim.setColor(0xB2000000);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (page.getLayoutRes() != 0) {
                LayoutInflater.from(context).inflate(page.getLayoutRes(), this, true);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), dim);
            for (GuidePage.Area area : page.getAreas()) {
                RectF r = area.rect;
                if (area.shape == HighLight.Shape.CIRCLE) {
                    canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2f, clear);
                } else {
                    canvas.drawRect(r, clear);
                }
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                for (GuidePage.Area area : page.getAreas()) {
                    if (area.rect.contains(event.getX(), event.getY())) {
                        if (area.options != null && area.options.onClickListener != null) {
                            area.options.onClickListener.onClick(this);
                        }
                        return true;
                    }
                }
                showPage(index + 1);
            }
            return true;
        }
    }
}
