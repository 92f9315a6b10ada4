/*
 * Builds a Retrofit service on an OkHttp client that carries the device-info and token
 * interceptors. It adds body logging when HttpConfig.openHttpLog is on, decodes with Gson and uses
 * HttpConfig.BASE_URL as the base.
 */
package com.elrorel.http.v2

import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.elrorel.app.HttpConfig
import com.elrorel.http.interceptor.DeviceInfoInterceptor
import com.elrorel.http.interceptor.TokenInterceptor

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MyRetrofit {

    fun <T> create(service: Class<T>) : T {
        // Each create call builds a new client and a new Retrofit. Interceptors run in the order
        // added, so logging sees the request after both others have run.
        val client = OkHttpClient.Builder()
            .addInterceptor(DeviceInfoInterceptor())
            .addInterceptor(TokenInterceptor())

        // 设置请求日志
        if (HttpConfig.openHttpLog) {
            // 添加日志拦截器
            client.addInterceptor(HttpLoggingInterceptor().apply {
                // BODY level logs headers and full request and response bodies.
                level = HttpLoggingInterceptor.Level.BODY
            })
        }

        return Retrofit.Builder()
            .baseUrl(HttpConfig.BASE_URL)    // 配置网络请求域名
            .client(TrackInstrument.trackOkHttpBuilder(client))
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(service)
    }
}
