/*
 * Shows a read-only view of a preset curve: the page data is cast to CommonSmartTcDiyVo, its name
 * becomes the title, and Glide loads the cooling and heating curve images from their URLs into the
 * two image views.
 */
package com.elrorel.smarthome.activity.control.heatpump.fragment;

import android.os.Bundle;
import android.view.View;

import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.http.req.CommonSmartTcDiyVo;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.databinding.FragmentAutoTempDefaultBinding;
import com.bumptech.glide.Glide;

public class AutoTempDefaultFragment extends BaseAuxPage<NoViewModel, FragmentAutoTempDefaultBinding> {

    @Override
    protected int getLayout() {
        return R.layout.fragment_auto_temp_default;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list page routes here with the tapped CommonSmartTcDiyVo, so the cast relies on that
        // item being the page data.
        CommonSmartTcDiyVo bean = (CommonSmartTcDiyVo) getData();
        String name = bean.getName();
        bindingView.titlebar.setTitle(name);
        Glide.with(context).load(bean.getCoolCurveUrl()).into(bindingView.ivCool);
        Glide.with(context).load(bean.getHeatCurveUrl()).into(bindingView.ivHeat);
    }
}
