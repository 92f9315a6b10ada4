package com.app.hubert.guide.model;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for NewbieGuide's GuidePage (com.app.hubert.guide, not served): the highlighted areas and the layout shown on one guide page. */
public class GuidePage {
    /** One highlighted area in window coordinates. */
    public static class Area {
        public final RectF rect;
        public final HighLight.Shape shape;
        public final HighlightOptions options;

        Area(RectF rect, HighLight.Shape shape, HighlightOptions options) {
            this.rect = rect;
            this.shape = shape;
            this.options = options;
        }
    }

    private final List<Area> areas = new ArrayList<>();
    private int layoutRes;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(RectF rect, HighLight.Shape shape, HighlightOptions options) {
        areas.add(new Area(rect, shape, options));
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public List<Area> getAreas() {
        return areas;
    }

    public int getLayoutRes() {
        return layoutRes;
    }
}
