/*
 * Binds MenuItem cells in a grid: the label, 40% opacity when disabled, the "more" marker, and a
 * background and marker icon picked from four sets by the item's select flag and the adapter-wide
 * heatModeOn flag. Each cell's click hands its MenuItem to actionClick. changeColor works out
 * heatModeOn from a VDevice and redraws every cell.
 */
package com.elrorel.smarthome.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.elrorel.device.VDevice;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.component.MenuItem;

import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import rx.functions.Action1;

public class FunctionRecyclerAdapter extends RecyclerAdapter<MenuItem> {
    /**
     * Called with no null check, so it must be set before any cell can be clicked.
     */
    private Action1<MenuItem> actionClick;
    /**
     * Starts false, so cells use the normal theme until setHeatModeOn or changeColor turns it on.
     */
    private boolean heatModeOn = false;

    public FunctionRecyclerAdapter(int layout) {
        super(layout);
    }

    public FunctionRecyclerAdapter(int layout, List<MenuItem> data) {
        super(layout, data);
    }

    public void setActionClick(Action1<MenuItem> actionClick) {
        this.actionClick = actionClick;
    }

    @Override
    protected void convert(AdapterHelper helper, MenuItem data, int i) {
        helper.setText(R.id.info, data.text);
        View view = helper.getView();

        // Disabled items are only dimmed; the click listener below is still attached.
        if (data.enable) {
            view.setAlpha(1f);
        } else {
            view.setAlpha(0.4f);
        }

        helper.setVisible(R.id.imv_more, data.hasMore);

        RelativeLayout relativeLayout = helper.getView(R.id.ll_background);
        // The heat variants are the default, and the normal ones replace them when the mode is
        // off. For example, a selected item with heatModeOn false gets bg_item_selected and
        // icon_subsrcipt_selected.
        if (data.select) {
            int bg_heat = R.mipmap.bg_item_heat_selected;
            int icon_more = R.mipmap.icon_subsrcipt_heat_selected;
            if (!heatModeOn) {
                bg_heat = R.mipmap.bg_item_selected;
                icon_more = R.mipmap.icon_subsrcipt_selected;
            }
            relativeLayout.setBackground(ContextCompat.getDrawable(helper.getContext(), bg_heat));
            helper.setImageResource(R.id.img, data.selectedImg);
            helper.setImageResource(R.id.imv_more, icon_more);
        } else {
            int bg_heat = R.mipmap.bg_item_heat_unselected;
            int icon_more = R.mipmap.icon_subsrcipt_heat_unselected;
            if (!heatModeOn) {
                bg_heat = R.mipmap.bg_item_unselected;
                icon_more = R.mipmap.icon_subsrcipt_unselected;
            }
            relativeLayout.setBackground(ContextCompat.getDrawable(helper.getContext(), bg_heat));
            helper.setImageResource(R.id.img, data.unselectedImg);
            helper.setImageResource(R.id.imv_more, icon_more);
        }
        // The listener is bound on every bind, so a recycled cell reports the item it currently
        // shows.
        helper.setOnClickListener(R.id.container_clickable, v -> {
            actionClick.call(data);
        });
    }

    /**
     * Only stores the flag and does not redraw; follow it with notifyDataSetChanged, or use
     * changeColor, which does both.
     */
    public void setHeatModeOn(boolean heatModeOn) {
        this.heatModeOn = heatModeOn;
    }

    /** Takes the heat theme while the device runs in heat mode, and redraws the cells. */
    public void changeColor(VDevice vDevice) {
        // Both conditions must hold: a device set to MODEHEAT but powered off gets the normal
        // theme.
        setHeatModeOn(vDevice.isPowerOn() && FunctionEnum.MODEHEAT.equals(vDevice.getMode()));
        notifyDataSetChanged();
    }
}
