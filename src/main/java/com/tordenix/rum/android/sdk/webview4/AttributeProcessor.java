/*
 * Copies one event attribute onto a span once OtelBridge.isValidAttribute approves it, choosing
 * the putAttribute overload by the value's runtime type. Integers, longs, doubles, booleans and
 * strings keep their type, while JSON objects and BigDecimals are stored as strings. Null values
 * are dropped without a log and other types are logged.
 */
package com.tordenix.rum.android.sdk.webview4;

import com.tordenix.rum.android.sdk.event2.MessageListener;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.trace.EventBuilder;
import com.tordenix.rum.android.sdk.otel.OtelBridge;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * WebView 属性处理器
 * 负责将 event 中的属性设置到 span 中
 */
public class AttributeProcessor implements MessageListener {
    public static final String TAG = "WebView [AttributeProcessor]";

    /**
     * The type checks run in order and the first match wins. A Float or a Short matches none of
     * them and only logs a warning.
     */
    @Override
    public void onMessage(EventBuilder span, String key, Object value) {
        try {
            // 验证属性是否合法
            if (!OtelBridge.isValidAttribute(span, key, value)) {
                return;
            }

            // 根据值类型设置属性
            if (value instanceof Integer) {
                span.putAttribute(key, (Integer) value);
            } else if (value instanceof Long) {
                span.putAttribute(key, (Long) value);
            } else if (value instanceof Double) {
                span.putAttribute(key, (Double) value);
            } else if (value instanceof Boolean) {
                span.putAttribute(key, ((Boolean) value).booleanValue());
            } else if (value instanceof String) {
                span.putAttribute(key, (String) value);
            } else if (value instanceof JSONObject) {
                span.putAttribute(key, value.toString());
            } else if (value instanceof BigDecimal) {
                // toPlainString avoids exponent notation, so new BigDecimal("1E+3") is stored as
                // "1000" rather than "1E+3".
                span.putAttribute(key, ((BigDecimal) value).toPlainString());
            } else if (value != null) {
                Logger.logWarning(TAG, "<setAttribute> unsupported attribute type: %s, value: %s",
                    value.getClass().getSimpleName(), value);
            }
        } catch (Throwable e) {
            Logger.logWarning(TAG, "<setAttribute> error setting attribute %s: %s", key, e.getMessage());
        }
    }
}
