package com.elrorel.smarthome.activity.control.featuredFunction;

/**
 * Called by the adapter with the tapped row's bean, whether or not that tile is enabled.
 */
public interface ExtendFunctionClick {
    void onFunctionClick(ExtendFunctionBean bean);
}
