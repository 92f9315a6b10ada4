/*
 * Resolves an event's name, preferring the event's own "name" entry. It falls back to the view's
 * "name" only when the view has both a non-empty id and a non-empty name. Null or missing input
 * yields a failure result with a message instead of an exception.
 */
package com.tordenix.rum.android.sdk.webview4;

import com.tordenix.rum.android.sdk.event2.Processor;
import com.tordenix.rum.android.sdk.event2.Result2;
import com.tordenix.rum.android.sdk.util.CharSequenceUtils;

import java.util.Map;

/**
 * WebView 事件名称处理器
 * 负责验证和处理 event 的 name 字段
 */
public class EventNameValidator implements Processor {

    @Override
    public Result2 process(Map<String, Object> event, Map<String, String> view) {
        if (event == null) {
            return Result2.failure("event is null");
        }

        if (view == null) {
            return Result2.failure("view is null");
        }

        // 尝试从 event 中获取 name
        Object nameObj = event.get("name");
        // For example, an event with no name and a view with id "v1" and name "Home" gives "Home",
        // but the same view with an empty id fails.
        if (nameObj == null) {
            // 如果 name 为空，尝试从 view 中获取
            String viewId = view.get("id");
            String viewName = view.get("name");
            if (CharSequenceUtils.isEmpty(viewId) || CharSequenceUtils.isEmpty(viewName)) {
                return Result2.failure("event name is null");
            }

            nameObj = viewName;
        }

        String eventName;
        try {
            // 确保 name 是字符串类型
            eventName = nameObj.toString();
            if (CharSequenceUtils.isEmpty(eventName)) {
                return Result2.failure("event name is empty");
            }
        } catch (Throwable e) {
            return Result2.failure("error converting event name to string: " + e.getMessage());
        }

        return Result2.success(eventName);
    }
}
