/*
 * Binds an RvDvHead row by writing its name into the view with id name and ignores the item's
 * other fields.
 */
package com.elrorel.smarthome.scene.comp;

import com.elrorel.smarthome.scene.R;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;

/**
 * The position argument is not used, so the same name text comes out wherever the row sits.
 */
public class RvDvHeadPane extends AdapterHelperInjector<RvDvHead> {

    @Override
    public void onInject(
            RvDvHead vo, AdapterHelper holder, int positon) {
        holder.setText(R.id.name, vo.name);
    }

}
