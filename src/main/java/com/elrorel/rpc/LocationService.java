/*
 * ARouter provider contract returning the last location as a LatLonBean.
 */
package com.elrorel.rpc;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface LocationService extends IProvider {

    LatLonBean getLastLocation();
}
