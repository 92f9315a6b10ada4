package com.elrorel.smarthome.activity.control.heatpump.base;

import androidx.databinding.ViewDataBinding;

import com.elrorel.base.BaseAuxPage;

/**
 * 所有设备控制界面父类
 */
public abstract class BaseAuxControlPage<VM extends BaseControlViewModel, SV extends ViewDataBinding> extends BaseAuxPage<VM, SV> {
}
