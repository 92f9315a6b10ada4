package com.tordenix.rum.android.sdk.webview4;

import com.tordenix.rum.android.sdk.event2.EventStore;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.trace.EventBuilder;
import com.tordenix.rum.android.sdk.otel.OtelBridge;

import java.util.HashMap;

/**
 * WebView Span 管理器
 * 负责创建和管理 span
 */
public class SpanManager implements EventStore {
    /**
     * Creates spans for events and finishes them through OtelBridge.
     */
    public static final String TAG = "WebView [SpanManager]";

    /**
     * 创建 span
     *
     * @param spanName span 名称
     * @return 创建的 Span 实例，失败返回 null
     */
    @Override
    public EventBuilder findEvent(String spanName) {
        try {
            // 创建 span，使用空属性映射
            EventBuilder span = OtelBridge.startSpanFlagged(
                spanName,
                new HashMap<String, Object>(),
                false
            );

            return span;
        } catch (Exception e) {
            Logger.logWarning(TAG, "<createSpan> error creating span: %s", e.getMessage());
            return null;
        }
    }

    /**
     * 结束 span
     *
     * @param span 要结束的 span
     */
    @Override
    public void saveEvent(EventBuilder span) {
        try {
            OtelBridge.finalizeSpan(span);
        } catch (Exception e) {
            Logger.logWarning(TAG, "<endSpan> error ending span: %s", e.getMessage());
        }
    }
}
