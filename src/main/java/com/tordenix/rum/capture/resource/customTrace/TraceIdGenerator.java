package com.tordenix.rum.capture.resource.customTrace;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * 链路追踪 ID 生成器
 *
 */
public class TraceIdGenerator {

    /**
     * One shared SecureRandom instance is used for all ids.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 生成随机十六进制字符串
     *
     * @param length 字符串长度
     * @param retryCount 重试次数，防止无限递归
     * @return 十六进制字符串
     */
    private static String generateHexString(int length, int retryCount) {
        // Two hex characters encode one byte, so the length must be even: 32 gives 16 random
        // bytes.
        if (length <= 0 || length % 2 != 0) {
            throw new IllegalArgumentException("Length must be positive and even, got: " + length);
        }
        
        int byteLength = length / 2;
        byte[] bytes = new byte[byteLength];
        RANDOM.nextBytes(bytes);

        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < byteLength; i++) {
            // "%02x" pads each byte to two characters; a byte such as 0x0a gives "0a", so the
            // output is exactly the requested length.
            sb.append(String.format("%02x", bytes[i]));
        }

        String result = sb.toString();
        // 确保不是全零字符串（防止极小概率下生成全零）
        if (isAllZeros(result)) {
            // The all-zero value is rejected by the W3C validation; the method retries at most
            // three times before forcing the result.
            if (retryCount < 3) {
                // 重试次数限制，防止栈溢出
                return generateHexString(length, retryCount + 1);
            }
            // 重试后仍然全零，则强制将第一个字符改为非零
            sb.setCharAt(0, '1');
            // Changing the first character to '1' guarantees the result is non-zero while keeping
            // its length.
            result = sb.toString();
        }
        return result;
    }

    /**
     * 生成随机 long 类型数字（用于 SkyWalking）
     *
     * @return 正数的 long 值
     */
    private static long generateLong() {
        // Math.abs(Long.MIN_VALUE) is still negative, so this method can return a negative value
        // in that single case despite what its doc says.
        long value = RANDOM.nextLong();
        // 避免返回 0，并取绝对值
        if (value == 0) {
            value = 1L;
        }
        return Math.abs(value);
    }

    /**
     * 根据协议类型生成对应格式的 spanId
     *
     * @param protocol 链路追踪协议类型
     * @return spanId 字符串
     */
    public static String generateSpanId(TraceProtocol protocol) {
        switch (protocol) {
            case W3C:
                // W3C 标准要求 16 个十六进制字符 (8 字节)
                return generateHexString(16, 0);

            case SKYWALKING:
                // SkyWalking 使用正数 long 类型
                return String.valueOf(generateLong());

            default:

                // Unknown protocols fall back to the W3C 16-hex-character span id.
                return generateHexString(16, 0);
        }
    }

    /**
     * 根据协议类型生成对应格式的 traceId
     *
     * @param protocol 链路追踪协议类型
     * @return traceId 字符串
     */
    public static String generateTraceId(TraceProtocol protocol) {
        switch (protocol) {
            case W3C:
                // W3C 标准要求 32 个十六进制字符 (16 字节)
                return generateHexString(32, 0);

            case SKYWALKING:
                // SkyWalking 使用 UUID (去掉连字符)
                return generateUUID();

            default:

                return generateHexString(32, 0);
        }
    }

    /**
     * 生成不带连字符的 UUID (用于 SkyWalking traceId)
     *
     * @return UUID 字符串
     */
    private static String generateUUID() {
        // A random UUID with its four hyphens removed gives 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 检查字符串是否全零
     *
     * @param str 字符串
     * @return 如果全零返回 true，否则返回 false
     */
    private static boolean isAllZeros(String str) {
        // Null and empty strings count as not all-zero, so they are never retried.
        if (str == null || str.isEmpty()) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != '0') {
                return false;
            }
        }
        return true;
    }

    /**
     * 验证 spanId 格式
     *
     * @param spanId 要验证的 spanId
     * @param protocol 协议类型
     * @return 是否有效
     */
    public static boolean isValidSpanId(String spanId, TraceProtocol protocol) {
        if (spanId == null || spanId.isEmpty()) {
            return false;
        }

        switch (protocol) {
            case W3C:
                // W3C: 16 个十六进制字符，不能全部为 0
                return spanId.matches("^[0-9a-fA-F]{16}$") && !spanId.matches("^0+$");

            case SKYWALKING:
                // SkyWalking: 只需要非空字符串
                return true;

            default:

                // Unknown protocols are checked using the W3C rules.
                return isValidSpanId(spanId, TraceProtocol.W3C);
        }
    }

    /**
     * 验证 traceId 格式
     *
     * @param traceId 要验证的 traceId
     * @param protocol 协议类型
     * @return 是否有效
     */
    public static boolean isValidTraceId(String traceId, TraceProtocol protocol) {
        if (traceId == null || traceId.isEmpty()) {
            return false;
        }

        switch (protocol) {
            case W3C:
                // W3C: 32 个十六进制字符，不能全部为 0
                return traceId.matches("^[0-9a-fA-F]{32}$") && !traceId.matches("^0+$");

            case SKYWALKING:
                // SkyWalking: 宽泛检查，只要不为空即可
                return traceId.length() > 0;

            default:
                // 默认按 W3C 标准验证
                return isValidTraceId(traceId, TraceProtocol.W3C);
        }
    }
}
