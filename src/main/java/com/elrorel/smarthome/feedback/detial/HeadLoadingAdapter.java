/*
 * Binds a HeadLoadingBean row by writing its content into the tv_end view of the
 * feedback_item_loading layout; nothing else is set.
 */
package com.elrorel.smarthome.feedback.detial;

import com.elrorel.smarthome.myprofile.R;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;

public class HeadLoadingAdapter extends AdapterHelperInjector<HeadLoadingBean> {
    @Override
    public int getLayout() {
        return R.layout.feedback_item_loading;
    }

    @Override
    public void init(AdapterHelper helper) {

    }

    @Override
    public void onInject(HeadLoadingBean bean, AdapterHelper helper, int position) {
        helper.setText(R.id.tv_end,bean.content);
    }
}
