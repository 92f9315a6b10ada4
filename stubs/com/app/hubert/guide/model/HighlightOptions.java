package com.app.hubert.guide.model;

import android.view.View;

/** Stand-in for NewbieGuide's HighlightOptions (com.app.hubert.guide, not served): what a click on a highlighted area does. */
public class HighlightOptions {
    public View.OnClickListener onClickListener;

    /** Stand-in for HighlightOptions.Builder. */
    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
