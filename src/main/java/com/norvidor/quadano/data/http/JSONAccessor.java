package com.norvidor.quadano.data.http;

import android.content.Context;

/** Reads a JSON answer of the legacy cloud into a class (GET or POST, see the METHOD_ values). */
public class JSONAccessor extends JSONAccessorHttpsLongConnect {

    public JSONAccessor(Context context, int nMethod) {
        super(context, nMethod);
    }
}
