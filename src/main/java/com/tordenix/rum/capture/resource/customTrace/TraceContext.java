package com.tordenix.rum.capture.resource.customTrace;

/**
 * 链路追踪上下文数据类
 *
 */
public class TraceContext {


    /**
     * 请求链路ID
     */
    private String traceId;

    /**
     * 链路片段ID
     */
    private String spanId;

    /**
     * 链路父级片段ID
     */
    private String parentSpanId;

    /**
     * 链路采样标识（0-否 1-是）
     */
    private int sampled;

    /**
     * 链路追踪协议类型
     */
    private TraceProtocol protocol;

    /**
     * 构造函数（根级请求）
     *
     * @param traceId 请求链路ID
     * @param spanId 请求片段ID
     * @param protocol 协议类型
     */
    public TraceContext(String traceId, String spanId, TraceProtocol protocol) {
        // A root request has no parent span and is always marked sampled (1); this delegates to
        // the full constructor, so the same format checks apply and can throw.
        this(traceId, spanId, null, 1, protocol);
    }

    /**
     * 统一ID格式处理（小写）
     *
     * @param id 原始ID
     * @param protocol 协议类型
     * @return 标准化后的ID
     */
    private String normalizeId(String id, TraceProtocol protocol) {
        // 所有协议均转为小写
        if (protocol == TraceProtocol.SKYWALKING) {
            // Both branches lowercase the id, so the protocol currently makes no difference;
            // toLowerCase throws on null, which is why parentSpanId is null-checked before this is
            // called.
            return id.toLowerCase();
        }
        return id.toLowerCase();
    }

    /**
     * 获取父级片段ID
     *
     * @return 父级片段ID
     */
    public String getParentSpanId() {
        return parentSpanId;
    }

    /**
     * 获取协议类型
     *
     * @return 协议类型
     */
    public TraceProtocol getProtocol() {
        return protocol;
    }

    /**
     * 获取采样状态
     *
     * @return 采样状态（0-否 1-是）
     */
    public int getSampled() {
        return sampled;
    }

    /**
     * 获取片段ID
     *
     * @return 片段ID
     */
    public String getSpanId() {
        return spanId;
    }

    /**
     * 获取链路ID
     *
     * @return 链路ID
     */
    public String getTraceId() {
        return traceId;
    }

    /**
     * 完整构造函数
     *
     * @param traceId 请求链路ID
     * @param spanId 请求片段ID
     * @param parentSpanId 父片段ID（可选）
     * @param sampled 采样状态
     * @param protocol 协议类型
     * @throws IllegalArgumentException 参数格式错误时抛出
     */
    public TraceContext(String traceId, String spanId, String parentSpanId, int sampled, TraceProtocol protocol)
            throws IllegalArgumentException {

        // 校验 traceId 格式
        if (!TraceIdGenerator.isValidTraceId(traceId, protocol)) {
            // Validation runs on the raw id before lowercasing, and the W3C check accepts
            // upper-case hex, so "ABC..." passes here and is then stored as "abc...".
            throw new IllegalArgumentException("Invalid traceId format for protocol: " + protocol);
        }

        // 校验 spanId 格式
        if (!TraceIdGenerator.isValidSpanId(spanId, protocol)) {
            throw new IllegalArgumentException("Invalid spanId format for protocol: " + protocol);
        }

        // 根据协议类型处理 ID 格式（确保小写）
        this.traceId = normalizeId(traceId, protocol);
        this.spanId = normalizeId(spanId, protocol);
        // The parent span id is never validated, only lowercased when present.
        this.parentSpanId = parentSpanId != null ? normalizeId(parentSpanId, protocol) : null;
        // sampled is stored as given; the header writers read it differently (SkyWalking treats
        // any non-zero as 1, W3C prints the raw value as two hex digits).
        this.sampled = sampled;
        this.protocol = protocol;
    }

}
