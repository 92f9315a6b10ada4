package com.tordenix.rum.capture.resource.customTrace;

import android.util.Base64;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.util.PackageUtils2;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 链路追踪头部写入工具类
 *
 */
public class TraceHeaderWriter {



    /**
     * Base64 编码（SkyWalking 需要）
     *
     * @param str 原始字符串
     * @return Base64 编码结果
     */
    private static String base64Encode(String str) {
        // A null input becomes an empty string, so that field of the sw8 header is left empty
        // instead of failing.
        if (str == null) {
            return "";
        }
        // NO_WRAP keeps the output on one line; a line break inside a header value would corrupt
        // the header.
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * 根据协议类型生成所有链路头部
     *
     * @param context 链路上下文
     * @return 链路头部数据映射，键为头部名称，值为头部值
     */
    public static Map<String, String> generateHeaders(TraceContext context) {
        Map<String, String> headers = new HashMap<>();

        // Only one header is produced per context, chosen by protocol; a protocol other than W3C
        // or SKYWALKING leaves the map empty.
        switch (context.getProtocol()) {
            case W3C:
                headers.put("traceparent", generateW3CTraceParent(context));
                break;
            case SKYWALKING:
                headers.put("sw8", generateSkyWalkingHeader(context));
                break;
        }

        return headers;
    }

    /**
     * 生成单一协议格式的头部
     *
     * @param context 链路上下文
     * @return 链路头部字符串
     */
    public static String generateSingleHeader(TraceContext context) {
        switch (context.getProtocol()) {
            case W3C:
                return generateW3CTraceParent(context);
            case SKYWALKING:
                return generateSkyWalkingHeader(context);
            default:
                // Protocols without a case here yield null, so callers must handle a missing
                // header.
                return null;
        }
    }

    /**
     * 生成 SkyWalking 格式的 sw8 请求头
     *
     * <p><strong>格式规范:</strong> sw8 头部共 8 个部分，用 - 分隔</p>
     * <p>1. 采样标识 (1 字符 数字): 0=不采样, 1=采样</p>
     * <p>2. Trace ID (Base64 编码): 链路追踪 ID</p>
     * <p>3. Parent TraceSegment ID (Base64 编码): 父 TraceSegment ID</p>
     * <p>4. Parent Span ID (数字): 父 Span ID</p>
     * <p>5. Parent Service (Base64 编码): 父服务名称</p>
     * <p>6. Parent Service Instance (Base64 编码): 父服务实例名称</p>
     * <p>7. Parent Endpoint Name (Base64 编码): 父端点名称</p>
     * <p>8. Target Address (Base64 编码): 目标地址</p>
     *
     * @param context 追踪上下文
     * @return SkyWalking sw8 头格式: {采样标识}-{TraceID-Base64}-{Segment ID-Base64}-{ParentSpanID}-{Service-Base64}-{Instance-Base64}-{Endpoint-Base64}-{Address-Base64}
     */
    public static String generateSkyWalkingHeader(TraceContext context) {
        // The eight fields are joined with "-"; part 4 is always "0", and parts 5 and 6 come from
        // the app name and version name of the context held by Options, so that instance must be
        // set up before this runs.
        return String.format(
                "%s-%s-%s-%s-%s-%s-%s-%s",
                (context.getSampled() == 0) ? "0" : "1",  // 部分1: 采样标识
                base64Encode(context.getTraceId()),  // 部分2: Trace ID
                base64Encode(context.getSpanId()),  // 部分3: Segment ID
                "0",  // 部分4: Parent Span ID - 使用数字字符串
                base64Encode(
                        PackageUtils2.getAppName(
                                Options.InstanceHolder.getInstance().getContext())),  // 部分5: Service - 需要 Base64 编码
                base64Encode(
                        PackageUtils2.getVersionName(Options.InstanceHolder.getInstance()
                                .getContext())),  // 部分6: Instance - 需要 Base64 编码
                base64Encode("/"),  // 部分7: Endpoint
                base64Encode("0.0.0.0")  // 部分8: Address - 需要 Base64 编码
        );
    }

    /**
     * 生成 W3C 格式的 traceparent 头
     *
     * <p><strong>格式规范:</strong> traceparent header format</p>
     * <p>格式: {version}-{traceId}-{spanId}-{traceFlags}</p>
     *
     * @param context 追踪上下文
     * @return W3C TraceParent 头格式
     */
    public static String generateW3CTraceParent(TraceContext context) {
        // "%02x" prints sampled as two lowercase hex digits: 1 becomes "01" and 0 becomes "00"; a
        // value above 255 would produce more than two digits.
        String traceFlags = String.format("%02x", context.getSampled());
        // Version is fixed at "00"; the trace and span ids are inserted as stored, which is
        // already lowercase.
        return String.format(
                "00-%s-%s-%s",
                context.getTraceId(),
                context.getSpanId(),
                traceFlags
        );
    }

    /**
     * 将链路头部写入请求对象（由上层调用者管理上下文创建和并发安全）
     *
     * <p>注意：
     * <ul>
     *   <li>此方法不负责创建 TraceContext，由调用者自行创建</li>
     *   <li>此方法只负责写请求头，不负责并发安全</li>
     *   <li>只在头部不存在时写入，避免重复</li>
     * </ul>
     *
     * @param requestBuilder 请求构建器
     * @param context 链路上下文（由调用者提供）
     */
    public static void setTraceHeaders(Request.Builder requestBuilder, TraceContext context) {
        // 1. 生成所有链路头部
        Map<String, String> headers = generateHeaders(context);

        // 2. 写入请求对象（只在头部不存在时写入，避免重复）
        Request request = requestBuilder.build();
        // The request is built once before the loop, so the existence check sees only headers that
        // were present on entry, not ones added in this loop.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // An existing header with the same name is kept and the generated value is dropped, so
            // a trace id supplied upstream wins.
            if (request.header(header.getKey()) == null) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
        }
    }

    /**
     * 将链路头部写入 URLConnection（由上层调用者管理上下文创建和并发安全）
     *
     * <p>注意：
     * <ul>
     *   <li>此方法不负责创建 TraceContext，由调用者自行创建</li>
     *   <li>此方法只负责写请求头，不负责并发安全</li>
     *   <li>只在头部不存在时写入，避免重复</li>
     * </ul>
     *
     * @param connection HTTP 连接
     * @param context 链路上下文（由调用者提供）
     */
    public static void setTraceHeaders(HttpURLConnection connection, TraceContext context) {
        // 1. 生成所有链路头部
        Map<String, String> headers = generateHeaders(context);

        // 2. 写入连接对象（只在头部不存在时写入，避免重复）
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Setting a request property after the connection is open throws
            // IllegalStateException; the header is then skipped silently and the request goes out
            // untraced.
            try {
                if (connection.getRequestProperty(header.getKey()) == null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            } catch (IllegalStateException e) {
                // 连接已建立时无法再写入请求头，忽略
            }
        }
    }
}
