/*
 * Binds an EndBean row by writing its state string into the text view of the item_scene_end
 * layout.
 */
package com.elrorel.smarthome.scene.pages.scene.scene_log;

import com.elrorel.smarthome.scene.R;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;

public class EndAdapter extends AdapterHelperInjector<EndBean> {
    @Override
    public int getLayout() {
        return R.layout.item_scene_end;
    }

    @Override
    public void onInject(EndBean item, AdapterHelper helper, int position) {
        helper.setText(R.id.tv_end,item.state);
    }
}
