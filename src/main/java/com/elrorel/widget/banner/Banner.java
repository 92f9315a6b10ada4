/*
 * Subclasses the youth banner widget without adding behaviour. The three constructors forward to
 * the library's, and the type parameters keep the library's bound on the adapter.
 */
package com.elrorel.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The widget module's banner: the served youth banner (io.github.youth5201314:banner). */
public class Banner<T, BA extends com.youth.banner.adapter.BannerAdapter<T, ? extends RecyclerView.ViewHolder>>
        extends com.youth.banner.Banner<T, BA> {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
