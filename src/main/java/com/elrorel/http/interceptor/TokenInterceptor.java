/*
 * Adds a bearer Authorization header to every request, using the token read from shared
 * preferences after AES decryption.
 */
package com.elrorel.http.interceptor;

import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        String token = SpHelper.getInstance().getStringValue("token");
        // A missing token becomes the empty string, so the decrypt call never receives null.
        if (token == null) {
            token = "";
        }
        String decryptToken = null;
        try {
            decryptToken = AESCipher.aesDecryptString(token);
        } catch (Exception e) {
            e.printStackTrace();
            // fall back to the stored value as is
            decryptToken = SpHelper.getInstance().getStringValue("token");
        }
        Request.Builder requestBuilder = original.newBuilder();
        // header() replaces any Authorization value the request already has, unlike addHeader.
        requestBuilder.header("Authorization", "bearer " + decryptToken);
        // 请求响应的处理，这里是一个链式设计：责任链模式
        Response response = chain.proceed(requestBuilder.build());
        return response;
    }
}
