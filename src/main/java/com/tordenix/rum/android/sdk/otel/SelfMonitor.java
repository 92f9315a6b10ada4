/*
 * Decides whether a crash or ANR report was caused by the SDK itself, and sends a compact copy of
 * it through one lazily created LogProducerClient. reportSdkCrash is the entry point. It checks an
 * internal marker, the options, the stack-based classification in isSdkCrash and the current
 * generation. It then builds a flat map in buildMonitorEvent, whose "log" entry is a JSON object
 * kept within MAX_LOG_BYTES, and adds it to the client. The static fields sharedClient, closed,
 * generation and disabled are shared by all threads. updateState and shutdown drive them, so a
 * report carrying a generation read before a shutdown or reopen is dropped.
 */
package com.tordenix.rum.android.sdk.otel;

import android.text.TextUtils;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.producer.Log;
import com.tordenix.rum.producer.LogProducerClient;
import com.tordenix.rum.producer.LogProducerConfig;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SelfMonitor {

    /**
     * Holds the four values serialized into the "log" JSON. Any of them may be null or empty, and
     * toJson leaves out every empty one except level.
     */
    public static class LogFields {
        public final String level;
        public final String content;
        public final String stack;
        public final String type;

        public LogFields(String level, String content, String stack, String type) {
            this.level = level;
            this.content = content;
            this.stack = stack;
            this.type = type;
        }
    }

    public static final String LOG_TAG = "AlibabaCloudOTelSelfMonitor";
    public static final String PACKAGE_PREFIX = "com.tordenix.rum.";
    public static final String[] NATIVE_LIBS = {
        "librum-native-core.so",
        "libproducer.so",
        "libanrmonitor.so",
        "liblng_config.so",
        "libconfig-sdk.so"
    };
    /**
     * This limit is compared with the length of the serialized JSON string, counted in chars by
     * String.length, which gives 12288.
     */
    public static final int MAX_LOG_BYTES = 12 * 1024;
    public static final String KEY_LEVEL = "level";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_STACK = "stack";
    public static final String KEY_TYPE = "type";

    /**
     * Holds at most one client. getOrCreateClient installs it with a compare-and-set, and shutdown
     * removes it with getAndSet.
     */
    public static final AtomicReference<LogProducerClient> sharedClient = new AtomicReference<>();
    /**
     * shutdown sets this flag, and only updateState(true) clears it again.
     */
    public static final AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * Goes up on every shutdown and on every reopen. A caller captures it with getGeneration, and
     * reportSdkCrash rejects the report unless the value is unchanged.
     */
    public static final AtomicLong generation = new AtomicLong(0);
    /**
     * Set when building a client throws. getOrCreateClient then returns null until
     * updateState(true) clears it.
     */
    public static volatile boolean disabled = false;

    /**
     * Enabling clears disabled. The compare-and-set bumps the generation only when leaving the
     * closed state, so repeated enable calls change nothing. Disabling calls shutdown only if the
     * monitor is not already closed, so repeated disables do not bump the generation again.
     */
    public static void updateState(boolean enabled) {
        if (enabled) {
            disabled = false;
            if (closed.compareAndSet(true, false)) {
                generation.incrementAndGet();
            }
            return;
        }
        if (!closed.get()) {
            shutdown();
        }
    }

    public static long getGeneration() {
        return generation.get();
    }

    /**
     * Runs a series of guards, and each early return silently drops the report. The caller's map
     * is used directly, not copied.
     */
    public static void reportSdkCrash(
            Map<String, Object> sourceFields,
            long expectedGeneration,
            Options options,
            EndpointProvider endpointProvider) {
        final Map<String, Object> fields = sourceFields;
        if (fields == null) {
            return;
        }
        // The marker is removed from the caller's map before any other check, so it is consumed
        // even when the report is dropped and never reaches buildMonitorEvent. Only Boolean.TRUE
        // passes, so the string "true" does not.
        Object internalReport = fields.remove("alr.sdk_crash_internal");
        if (!Boolean.TRUE.equals(internalReport)) {
            return;
        }
        if (!isEnabled(options) || !isSdkCrash(fields)) {
            return;
        }
        // Checked before the client lookup, so a closed monitor or a stale generation never causes
        // a client to be created.
        if (closed.get() || expectedGeneration != generation.get()) {
            return;
        }
        LogProducerClient client = getOrCreateClient(options, endpointProvider);
        if (client == null) {
            return;
        }
        // Failures while building or adding the log are only logged, so the caller's own crash
        // handling carries on.
        try {
            Map<String, Object> monitorFields = buildMonitorEvent(fields, options);
            if (monitorFields == null) {
                return;
            }
            Log log = new Log();
            putAllContent(log, monitorFields);
            client.addLog(log);
        } catch (Throwable throwable) {
            Logger.logWarning(LOG_TAG, "Failed to add monitor log: %s", throwable.getMessage());
        }
    }

    /**
     * 按错误栈特征判断是否为 SDK 自身异常。
     *
     * @param fields 待判定的原始字段。
     * @return true 表示判断为 SDK 自身异常。
     */
    public static boolean isSdkCrash(Map<String, Object> fields) {
        // The type "anr" is checked first and wins over any subtype. A native subtype inspects
        // only the crashing thread's stack for an SDK native library name. Everything else goes
        // through the Java cause-chain check.
        if (fields == null) {
            return false;
        }

        Object stack = fields.get("exception.stack");
        if (!(stack instanceof String)) {
            return false;
        }

        String stackStr = (String) stack;
        if ("anr".equals(fields.get("exception.type"))) {
            return isAnrOnMainThread(stackStr);
        }
        Object subtype = fields.get("exception.subtype");
        if ("native".equals(subtype)) {
            return mentionsNativeLib(findThreadStack(
                    stackStr,
                    fields.get("exception.thread_id")));
        }
        return isSdkCauseChain(stackStr);
    }

    /**
     * Works in this order: native subtype picks the stack of the matching thread, crash type picks
     * the first JSON call stack, java subtype cuts off the causes, and otherwise the raw text is
     * returned. The source map must not be null.
     */
    public static String extractStackTrace(Map<String, Object> source) {
        String stack = toStringOrEmpty(source.get("exception.stack"));
        if (TextUtils.isEmpty(stack)) {
            return "";
        }

        Object subtype = source.get("exception.subtype");
        if ("native".equals(subtype)) {
            return findThreadStack(
                    stack,
                    source.get("exception.thread_id"));
        }

        Object type = source.get("exception.type");
        if ("crash".equals(type)) {
            return parseFirstCallStack(stack);
        }

        Object exceptionSubtype = source.get("exception.subtype");
        if ("java".equals(exceptionSubtype)) {
            return stripCauses(stack);
        }

        return stack;
    }

    public static String getExceptionName(Map<String, Object> source) {
        String name = toStringOrEmpty(source.get("exception.name"));
        return TextUtils.isEmpty(name)
                ? "suspected_sdk_crash"
                : name;
    }

    /**
     * Tries message, then name, then type and subtype. For example, type "crash" with subtype
     * "java" and no message or name gives "crash/java". It then tries the extracted stack and
     * finally a fixed label, so the result is never empty.
     */
    public static String describeException(Map<String, Object> source) {
        String message = toStringOrEmpty(source.get("exception.message"));
        if (!TextUtils.isEmpty(message)) {
            return message;
        }

        String name = toStringOrEmpty(source.get("exception.name"));
        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        String type = toStringOrEmpty(source.get("exception.type"));
        String subtype = toStringOrEmpty(source.get("exception.subtype"));
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(subtype)) {
            return type + "/" + subtype;
        }
        if (!TextUtils.isEmpty(type)) {
            return type;
        }
        if (!TextUtils.isEmpty(subtype)) {
            return subtype;
        }

        String stack = extractStackTrace(source);
        if (!TextUtils.isEmpty(stack)) {
            return stack;
        }
        return "suspected_sdk_crash";
    }

    /**
     * Returns "crash" for the crash or anr type or the native subtype, and "error" for everything
     * else.
     */
    public static String resolveLevel(Map<String, Object> source) {
        Object type = source.get("exception.type");
        Object subtype = source.get("exception.subtype");
        if ("crash".equals(type)
                || "anr".equals(type)
                || "native".equals(subtype)) {
            return "crash";
        }
        return "error";
    }

    /**
     * Null options count as enabled. getOrCreateClient still requires non-null options, so with
     * null options only an existing client can send.
     */
    public static boolean isEnabled(Options options) {
        return options == null || options.isEnabled();
    }

    /**
     * An existing client is returned at once. Otherwise a new one is built, and the
     * compare-and-set decides the winner if threads race. The loser destroys its own instance and
     * returns the winner's.
     */
    public static LogProducerClient getOrCreateClient(
            Options options,
            EndpointProvider endpointProvider) {
        LogProducerClient existing = sharedClient.get();
        if (existing != null) {
            return existing;
        }
        if (closed.get() || disabled || !isEnabled(options) || options == null
                || endpointProvider == null) {
            return null;
        }

        try {
            LogProducerConfig config = new LogProducerConfig(
                    endpointProvider.getEndpoint(),
                    "project",
                    "logstore",
                    "ak",
                    "sk",
                    "RUM");
            // Packets hold at most 128 KiB or 64 logs, and a single thread sends them.
            config.setPacketLogBytes(128 * 1024);
            config.setPacketLogCount(64);
            config.setSendThreadCount(1);

            LogProducerClient created = new LogProducerClient(config);
            // After winning, closed is checked again because shutdown may have run between the
            // first check and the set. In that case the client is removed and destroyed, so it
            // does not outlive the shutdown.
            if (sharedClient.compareAndSet(null, created)) {
                if (closed.get() || !isEnabled(options)) {
                    sharedClient.compareAndSet(created, null);
                    created.destroyLogProducerSync();
                    return null;
                }
                return created;
            }

            created.destroyLogProducerSync();
            return sharedClient.get();
        } catch (Throwable throwable) {
            // Any Throwable during construction switches the monitor off until it is re-enabled,
            // so later reports do not retry.
            disabled = true;
            Logger.logWarning(LOG_TAG, "Init monitor client failed: %s", throwable.getMessage());
            return null;
        }
    }

    /**
     * The order matters. closed goes first so a concurrent getOrCreateClient fails its re-check.
     * The generation bump rejects reports already in flight. getAndSet ensures only one caller
     * destroys the client. Errors during destruction are swallowed.
     */
    public static void shutdown() {
        closed.set(true);
        generation.incrementAndGet();
        LogProducerClient client = sharedClient.getAndSet(null);
        if (client == null) {
            return;
        }
        try {
            client.destroyLogProducerSync();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Entries with a null or empty key are skipped. A null value is written as the text "null",
     * and every other value goes through String.valueOf.
     */
    public static void putAllContent(Log log, Map<String, Object> content) {
        for (Map.Entry<String, Object> entry : content.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object value = entry.getValue();
            if (value == null) {
                log.putContent(key, "null");
            } else {
                log.putContent(key, String.valueOf(value));
            }
        }
    }

    /**
     * A plain substring search for the package prefix anywhere in the text, so it also matches
     * inside messages or thread names.
     */
    public static boolean containsSdkPackage(String text) {
        return text != null && text.contains(PACKAGE_PREFIX);
    }

    /**
     * Expects a JSON array of call-stack entries and returns the first one's info. An empty array
     * gives "". Text that is not JSON is returned with its "Caused by:" tail cut off.
     */
    public static String parseFirstCallStack(String stack) {
        try {
            JSONArray array = new JSONArray(stack);
            if (array.length() == 0) {
                return "";
            }
            return toCallStackInfo(array.opt(0));
        } catch (Throwable ignored) {
            return stripCauses(stack);
        }
    }

    /**
     * The thread id is compared as a string, so an Integer 1234 matches "1234" in
     * "call_stack.thread.id". With no id, no match or a parse failure, it falls back to the first
     * call stack.
     */
    public static String findThreadStack(String stack, Object threadId) {
        String normalizedThreadId = toStringOrEmpty(threadId);
        if (!TextUtils.isEmpty(normalizedThreadId)) {
            try {
                JSONArray array = new JSONArray(stack);
                for (int index = 0; index < array.length(); index++) {
                    Object item = array.opt(index);
                    if (item instanceof JSONObject) {
                        JSONObject object = (JSONObject) item;
                        String itemThreadId = object.optString(
                                "call_stack.thread.id",
                                "");
                        if (normalizedThreadId.equals(itemThreadId)) {
                            return toCallStackInfo(object);
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return parseFirstCallStack(stack);
    }

    /**
     * Example: "A\nCaused by: B" gives "A". An index of 0 or no match returns the text unchanged.
     */
    public static String stripCauses(String stack) {
        int causeIndex = stack.indexOf("\nCaused by:");
        if (causeIndex <= 0) {
            return stack;
        }
        return stack.substring(0, causeIndex);
    }

    /**
     * Matching ignores case, so a dump header such as "\"main\" prio=5 tid=1 Runnable" matches
     * through the quoted name.
     */
    public static boolean isMainThread(String headerLine) {
        if (TextUtils.isEmpty(headerLine)) {
            return false;
        }
        String normalized = headerLine.toLowerCase();
        return "main".equals(normalized)
                || normalized.startsWith("main ")
                || normalized.contains("\"main\"")
                || normalized.contains("thread.name=main")
                || normalized.contains("name=main");
    }

    /**
     * Frames under these prefixes are skipped when looking for the first app frame. The argument
     * must not be null.
     */
    public static boolean isPlatformClass(String className) {
        return className.startsWith("java.")
                || className.startsWith("javax.")
                || className.startsWith("android.")
                || className.startsWith("androidx.")
                || className.startsWith("dalvik.")
                || className.startsWith("kotlin.")
                || className.startsWith("sun.")
                || className.startsWith("com.android.")
                || className.startsWith("libcore.");
    }

    /**
     * Trims the line first, so indented "\tat x.y()" frames become "x.y()".
     */
    public static String stripAtPrefix(String line) {
        if (line == null) {
            return "";
        }
        String trimmed = line.trim();
        if (trimmed.startsWith("at ")) {
            return trimmed.substring(3);
        }
        return trimmed;
    }

    /**
     * 取首个调用栈，按 "Caused by:" 拆分 cause 链，
     * 任一段的首个非平台帧属于 SDK 包即判定命中。
     */
    public static boolean isSdkCauseChain(String stack) {
        String normalized = unwrapCallStack(stack);
        if (TextUtils.isEmpty(normalized)) {
            return false;
        }

        // Each later segment starts with the rest of its "Caused by:" line, for example "
        // java.lang.IllegalStateException: x". Trimmed, that is a platform class and is skipped.
        // An SDK exception class on a header line, however, counts as the first app frame and
        // matches.
        String[] segments = normalized.split("\\nCaused by:");
        for (String segment : segments) {
            String firstAppFrame = findFirstAppFrame(segment);
            if (firstAppFrame != null && containsSdkPackage(firstAppFrame)) {
                return true;
            }
        }
        return false;
    }

    /**
     * In a JSON dump, the first entry whose thread name is exactly "main" decides the result, and
     * a dump with no such entry gives false. Text that cannot be parsed falls back to the
     * plain-text heuristic.
     */
    public static boolean isAnrOnMainThread(String stack) {
        if (TextUtils.isEmpty(stack)) {
            return false;
        }

        try {
            JSONArray array = new JSONArray(stack);
            for (int index = 0; index < array.length(); index++) {
                Object item = array.opt(index);
                if (item instanceof JSONObject) {
                    JSONObject object = (JSONObject) item;
                    String threadName = object.optString("call_stack.thread.name", "");
                    if ("main".equals(threadName)) {
                        return containsSdkPackage(object.optString("call_stack.info", ""));
                    }
                }
            }
            return false;
        } catch (Throwable throwable) {
            Logger.logWarning(LOG_TAG,
                    "Failed to parse ANR thread dump for monitor filtering: %s",
                    throwable.getMessage());
            return isSdkFrameInStack(stack);
        }
    }

    /**
     * If a main-thread block is found, only that block is searched. A dump with no main block
     * gives false so that other threads' frames cannot match. Anything else searches the whole
     * text.
     */
    public static boolean isSdkFrameInStack(String stack) {
        String mainThread = findMainThreadDump(stack);
        if (!TextUtils.isEmpty(mainThread)) {
            return containsSdkPackage(mainThread);
        }
        if (looksLikeThreadDump(stack)) {
            return false;
        }
        return containsSdkPackage(stack);
    }

    /**
     * Works like parseFirstCallStack, except that text which is not JSON comes back whole. This
     * keeps the "Caused by:" segments that isSdkCauseChain splits on.
     */
    public static String unwrapCallStack(String stack) {
        try {
            JSONArray array = new JSONArray(stack);
            if (array.length() == 0) {
                return "";
            }
            Object value = array.opt(0);
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                String info = object.optString("call_stack.info", "");
                return TextUtils.isEmpty(info) ? object.toString() : info;
            }
            return value == null ? "" : String.valueOf(value);
        } catch (Throwable ignored) {
            return stack;
        }
    }

    public static String findMainThreadDump(String stack) {
        if (TextUtils.isEmpty(stack)) {
            return "";
        }

        // CRLF is normalized first. Thread blocks are separated by a line that is empty or holds
        // only whitespace.
        String[] threads = stack.replace("\r\n", "\n").split("\\n\\s*\\n");
        for (String thread : threads) {
            String headerLine = firstNonBlankLine(thread);
            if (isMainThread(headerLine)) {
                return thread;
            }
        }
        return "";
    }

    /**
     * A heuristic that requires a blank line plus a dump marker such as "prio=", "tid=" or a
     * double quote.
     */
    public static boolean looksLikeThreadDump(String stack) {
        if (TextUtils.isEmpty(stack)) {
            return false;
        }

        String normalized = stack.replace("\r\n", "\n");
        return normalized.contains("\n\n")
                && (normalized.contains("prio=")
                || normalized.contains("tid=")
                || normalized.contains("\""));
    }

    /**
     * Splits on "\n" only, and trim removes any leftover "\r".
     */
    public static String firstNonBlankLine(String text) {
        if (text == null) {
            return "";
        }
        String[] lines = text.split("\\n");
        for (String line : lines) {
            String normalized = line.trim();
            if (!TextUtils.isEmpty(normalized)) {
                return normalized;
            }
        }
        return "";
    }

    /**
     * Returns true on the first library file name found anywhere in the text.
     */
    public static boolean mentionsNativeLib(String stack) {
        if (stack == null) {
            return false;
        }
        for (String nativeLib : NATIVE_LIBS) {
            if (stack.contains(nativeLib)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The required fields are checked in order and short-circuit, so the first empty one stops the
     * build. LinkedHashMap keeps insertion order for the log. Optional fields are added only when
     * they are non-empty.
     */
    public static Map<String, Object> buildMonitorEvent(
            Map<String, Object> source,
            Options options) {
        Map<String, Object> content = new LinkedHashMap<>();

        if (!putNonEmpty(content, "app.type", "android")
                || !putNonEmpty(content, "_v", source.get("_v"))
                || !putNonEmpty(content, "endpoint", getEndpointHost(options))
                || !putNonEmpty(content, "workspace", source.get("workspace"))
                || !putNonEmpty(content, "service_id", source.get("service_id"))
                || !putNonEmpty(content, "session.id", source.get("session.id"))
                || !putNonEmpty(content, "event_type", "log")) {
            Logger.logWarning(LOG_TAG, "Skip monitor log because required protocol fields are missing");
            return null;
        }

        putOptional(content, "device.type", source.get("device.type"));
        putOptional(content, "device.brand", source.get("device.brand"));
        putOptional(content, "device.model", source.get("device.model"));
        putOptional(content, "device.name", source.get("device.name"));
        putOptional(content, "os.type", source.get("os.type"));
        putOptional(content, "os.version", source.get("os.version"));
        putOptional(content, "net.ip", source.get("net.ip"));
        putOptional(content, "view.id", source.get("view.id"));

        try {
            String level = resolveLevel(source);
            if (TextUtils.isEmpty(level)) {
                Logger.logWarning(LOG_TAG, "Skip monitor log because required log fields are missing");
                return null;
            }
            String contentText = describeException(source);
            String stack = extractStackTrace(source);
            String type = getExceptionName(source);

            // Exceptions thrown by putSerializedLog are caught below and turn into a null return,
            // so no report is sent.
            putSerializedLog(content, createBoundedFields(level, contentText, stack, type));
            return content;
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Level and content must be non-empty, and the whole JSON string is stored under the single
     * key "log".
     */
    public static void putSerializedLog(Map<String, Object> content, LogFields fields) {
        if (TextUtils.isEmpty(fields.level)
                || TextUtils.isEmpty(fields.content)) {
            throw new IllegalArgumentException("missing required log fields");
        }

        String logValue = toJson(fields);

        if (TextUtils.isEmpty(logValue)) {
            throw new IllegalArgumentException("missing required log fields");
        }
        content.put("log", logValue);
    }

    /**
     * The fallbacks run in order. First the stack is cut to the longest prefix that fits. Then the
     * stack is dropped, then the type, and finally the content is cut. For example, a 40000-char
     * stack with short other fields keeps only as much of the stack as brings the JSON length to
     * 12288 or less.
     */
    public static LogFields createBoundedFields(
            String level, String content, String stack, String type) {
        if (measureLogSize(level, content, stack, type) <= MAX_LOG_BYTES) {
            return new LogFields(level, content, stack, type);
        }

        if (!TextUtils.isEmpty(stack)) {
            stack = truncateToFit(level, content, stack, type);
        }
        if (measureLogSize(level, content, stack, type) <= MAX_LOG_BYTES) {
            return new LogFields(level, content, stack, type);
        }

        if (measureLogSize(level, content, "", type) <= MAX_LOG_BYTES) {
            return new LogFields(level, content, "", type);
        }
        if (measureLogSize(level, content, "", "") <= MAX_LOG_BYTES) {
            return new LogFields(level, content, "", "");
        }

        String truncatedContent = truncateContent(level, content);
        return new LogFields(level, truncatedContent, "", "");
    }

    /**
     * Measures the serialized form, so escapes count. A newline in the stack adds two chars, "\"
     * and "n".
     */
    public static int measureLogSize(String level, String content, String stack, String type) {
        return toJson(new LogFields(level, content, stack, type))
                .length();
    }

    /**
     * A binary search over the prefix length that keeps the longest prefix whose JSON length fits
     * the limit. A 20000-char value needs at most 15 serializations. The value must not be null.
     */
    public static String truncateToFit(String level, String content, String value,
            String type) {
        int left = 0;
        int right = value.length();
        int best = 0;
        while (left <= right) {
            int middle = (left + right) >>> 1;
            String first = value.substring(0, middle);
            int size = measureLogSize(level, content, first, type);
            if (size <= MAX_LOG_BYTES) {
                best = middle;
                left = middle + 1;
            } else {
                right = middle - 1;
            }
        }
        return value.substring(0, best);
    }

    /**
     * The same search, done with stack and type empty. If not even an empty content fits, best
     * stays 0 and the result is "".
     */
    public static String truncateContent(String level, String content) {
        int left = 0;
        int right = content.length();
        int best = 0;
        while (left <= right) {
            int middle = (left + right) >>> 1;
            String first = content.substring(0, middle);
            int size = measureLogSize(level, first, "", "");
            if (size <= MAX_LOG_BYTES) {
                best = middle;
                left = middle + 1;
            } else {
                right = middle - 1;
            }
        }
        return content.substring(0, best);
    }

    /**
     * Level is always present, as "" when it is null, while empty fields are left out. A JSON
     * error yields "", which putSerializedLog rejects.
     */
    public static String toJson(LogFields fields) {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_LEVEL, toStringOrEmpty(fields.level));
            if (!TextUtils.isEmpty(fields.content)) {
                object.put(KEY_CONTENT, fields.content);
            }
            if (!TextUtils.isEmpty(fields.stack)) {
                object.put(KEY_STACK, fields.stack);
            }
            if (!TextUtils.isEmpty(fields.type)) {
                object.put(KEY_TYPE, fields.type);
            }
            return object.toString();
        } catch (Throwable throwable) {
            return "";
        }
    }

    /**
     * Prefers the entry's "call_stack.info" and falls back to the entry's whole JSON text. A
     * non-object is turned into a string, and null gives "".
     */
    public static String toCallStackInfo(Object value) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            String info = object.optString("call_stack.info", "");
            return TextUtils.isEmpty(info) ? object.toString() : info;
        }
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Returns false instead of storing an empty value, which lets buildMonitorEvent chain the
     * required checks.
     */
    public static boolean putNonEmpty(Map<String, Object> target, String key, Object value) {
        String safeValue = toStringOrEmpty(value);
        if (TextUtils.isEmpty(safeValue)) {
            return false;
        }
        target.put(key, safeValue);
        return true;
    }

    public static void putOptional(Map<String, Object> target, String key, Object value) {
        String safeValue = toStringOrEmpty(value);
        if (!TextUtils.isEmpty(safeValue)) {
            target.put(key, safeValue);
        }
    }

    /**
     * A value with an http or https scheme is reduced to its host, dropping port and path. A
     * malformed URL and a value without a scheme are returned unchanged.
     */
    public static String getEndpointHost(Options options) {
        if (options == null || TextUtils.isEmpty(options.getHost())) {
            return "";
        }

        String host = options.getHost();
        if (host.startsWith("http://") || host.startsWith("https://")) {
            try {
                return new URL(host).getHost();
            } catch (Throwable ignored) {
                return host;
            }
        }
        return host;
    }

    /**
     * The segment's first trimmed line is usually the exception header. It is returned if it does
     * not start with a platform prefix.
     */
    public static String findFirstAppFrame(String segment) {
        if (TextUtils.isEmpty(segment)) {
            return null;
        }
        String[] lines = segment.split("\\r?\\n");
        for (String line : lines) {
            String frame = stripAtPrefix(line);
            if (TextUtils.isEmpty(frame)) {
                continue;
            }
            if (!isPlatformClass(frame)) {
                return frame;
            }
        }
        return null;
    }

    public static String toStringOrEmpty(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Called only when a new client is built, and its result becomes the LogProducerConfig
     * endpoint.
     */
    public interface EndpointProvider {
        String getEndpoint();
    }
}
