/*
 * Turns a jump action into navigation: a non-empty linked URL opens the web page route and returns
 * true, otherwise nothing happens and false is returned.
 */
package com.elrorel.smarthome.push.progress;

import android.net.Uri;

import com.dormelor.device.TextUtils;
import com.elrorel.route.AuxRouter;

public class OpenNotificationV1 {

    public static boolean process(JumpAction contentBean) {
        if (!TextUtils.isEmpty(contentBean.linkedUrl)) {
            String prefix = "&url=";
            // Encoding keeps characters in the URL from splitting the route's own query, e.g.
            // a?b=1 becomes a%3Fb%3D1.
            String end = Uri.encode(contentBean.linkedUrl);
            AuxRouter.toAuxFineActivity("/base/webpage" + prefix + end);
            return true;
        }
        return false;
    }
}
