package com.app.hubert.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for NewbieGuide (com.app.hubert.guide, not served): builds a guide over an anchor view; a guide with a
 * label is shown once only, unless alwaysShow(true).
 */
public class NewbieGuide {
    static final String PREFS = "NewbieGuide";

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireContext(), fragment.requireActivity().getWindow().getDecorView());
    }

    /** Stand-in for NewbieGuide's Builder. */
    public static class Builder {
        private final Context context;
        private View anchor;
        private String label;
        private boolean alwaysShow;
        private final List<GuidePage> pages = new ArrayList<>();

        Builder(Context context, View defaultAnchor) {
            this.context = context;
            this.anchor = defaultAnchor;
        }

        public Builder anchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder alwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        /** Shows the guide (not again for a label already shown, unless alwaysShow) and returns its controller. */
        public Controller show() {
            Controller controller = new Controller((ViewGroup) anchor, pages);
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (!alwaysShow && label != null && prefs.getBoolean(label, false)) {
                return controller;
            }
            if (label != null) {
                prefs.edit().putBoolean(label, true).apply();
            }
            controller.show();
            return controller;
        }
    }
}
