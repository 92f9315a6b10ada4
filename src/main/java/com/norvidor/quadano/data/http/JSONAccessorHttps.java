package com.norvidor.quadano.data.http;

import android.content.Context;

/** The JSON accessor used for the https hosts of the legacy cloud. */
public class JSONAccessorHttps extends JSONAccessor {

    public JSONAccessorHttps(Context context, int nMethod) {
        super(context, nMethod);
    }
}
