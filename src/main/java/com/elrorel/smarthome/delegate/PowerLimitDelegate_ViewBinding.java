/*
 * Binds PowerLimitDelegate's seek bar, value and label texts, tips text, seek-bar container and
 * title bar from a source View, and clears them in unbind. Each lookup throws if its id is
 * missing. A second unbind throws IllegalStateException.
 */
package com.elrorel.smarthome.delegate;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrorel.smarthome.R;
import com.elrorel.widget.supert.SuperTitlebar;

public class PowerLimitDelegate_ViewBinding implements Unbinder {

    private PowerLimitDelegate target;

    public PowerLimitDelegate_ViewBinding(PowerLimitDelegate target, View source) {
        this.target = target;

        target.sb_power_limit = Utils.findRequiredViewAsType(source, R.id.seekbar_power_limit, "field 'sb_power_limit'", SeekBar.class);
        target.tv_power_limit_value = Utils.findRequiredViewAsType(source, R.id.tv_power_limit_value, "field 'tv_power_limit_value'", TextView.class);
        // The field tv_power_limit is bound to the id power_limit_tv, so the field and id names do
        // not match in order.
        target.tv_power_limit = Utils.findRequiredViewAsType(source, R.id.power_limit_tv, "field 'tv_power_limit'", TextView.class);
        // findRequiredView applies no type cast, so this container is bound as a plain View.
        target.lly_seekbar = Utils.findRequiredView(source, R.id.lly_seekbar, "field 'lly_seekbar'");
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);

        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", SuperTitlebar.class);

    }

    @Override
    public void unbind() {
        PowerLimitDelegate target = this.target;
        // Fails on a repeated unbind, since target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sb_power_limit = null;

        target.tv_power_limit_value = null;
        target.tv_power_limit = null;
        target.lly_seekbar = null;
        target.tvTips = null;

        target.titlebar = null;
    }
}
