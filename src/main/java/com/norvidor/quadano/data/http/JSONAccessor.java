package com.norvidor.quadano.data.http;

import android.content.Context;

import com.google.gson.JsonElement;

/** Reads a JSON answer of the legacy cloud into a class (GET or POST, see the METHOD_ values). */
public class JSONAccessor extends JSONAccessorHttpsLongConnect {

    public JSONAccessor(Context context, int nMethod) {
        super(context, nMethod);
    }

    /** Without a class the answer comes back as its JSON text (the firmware page parses it itself). */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T execute(String url, Object params, Class<T> returnType) {
        if (returnType != null) {
            return super.execute(url, params, returnType);
        }
        enableJsonLog(true);
        JsonElement answer = super.execute(url, params, JsonElement.class);
        return answer == null ? null : (T) answer.toString();
    }
}
