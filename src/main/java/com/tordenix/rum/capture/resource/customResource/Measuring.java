/*
 * Holds the measurements for one resource load: a total duration, a size in bytes, and six phase
 * durations (connect, SSL, DNS, redirect, first byte and download) in milliseconds per the field
 * docs. It is a plain mutable bean. Values arrive all at once through the full constructor or one
 * at a time through setters, and are read back through getters. Nothing is derived or checked
 * here, so any long, including zero or a negative value, is stored as given, and the total is
 * never computed from the phases.
 */
package com.tordenix.rum.capture.resource.customResource;

import com.tordenix.rum.android.sdk.text.LogMessage;

/**
 * 资源测量数据类
 * 用于存储资源监控中的各项性能指标
 *
 */
public class Measuring {

    /**
     * 总耗时（毫秒）
     */
    private long duration;

    /**
     * 资源大小（字节）
     */
    private long size;

    /**
     * 连接耗时（毫秒）
     */
    private long connectDuration;

    /**
     * SSL握手耗时（毫秒）
     */
    private long sslDuration;

    /**
     * DNS解析耗时（毫秒）
     */
    private long dnsDuration;

    /**
     * 重定向耗时（毫秒）
     */
    private long redirectDuration;

    /**
     * 首字节耗时（毫秒）
     */
    private long firstByteDuration;

    /**
     * 下载耗时（毫秒）
     */
    private long downloadDuration;

    /**
     * 默认构造函数
     */
    public Measuring() {
        // Sets every field to zero explicitly, so a fresh instance reads as unmeasured until
        // setters fill it in; Java already zeroes long fields, so these lines only make that
        // default visible.
        this.duration = 0L;
        this.size = 0L;
        this.connectDuration = 0L;
        this.sslDuration = 0L;
        this.dnsDuration = 0L;
        this.redirectDuration = 0L;
        this.firstByteDuration = 0L;
        this.downloadDuration = 0L;
    }

    /**
     * 全参构造函数
     *
     * @param duration 总耗时（毫秒）
     * @param size 资源大小（字节）
     * @param connectDuration 连接耗时（毫秒）
     * @param sslDuration SSL握手耗时（毫秒）
     * @param dnsDuration DNS解析耗时（毫秒）
     * @param redirectDuration 重定向耗时（毫秒）
     * @param firstByteDuration 首字节耗时（毫秒）
     * @param downloadDuration 下载耗时（毫秒）
     */
    public Measuring(long duration, long size, long connectDuration, long sslDuration,
                     long dnsDuration, long redirectDuration, long firstByteDuration, long downloadDuration) {
        // All eight parameters are longs, so the compiler cannot catch two swapped arguments;
        // callers must keep this exact order: total, size, connect, SSL, DNS, redirect, first
        // byte, download.
        this.duration = duration;
        this.size = size;
        this.connectDuration = connectDuration;
        this.sslDuration = sslDuration;
        this.dnsDuration = dnsDuration;
        this.redirectDuration = redirectDuration;
        this.firstByteDuration = firstByteDuration;
        this.downloadDuration = downloadDuration;
    }

    /**
     * 获取连接耗时
     *
     * @return 连接耗时（毫秒）
     */
    public long getConnectDuration() {
        return connectDuration;
    }

    /**
     * 获取DNS解析耗时
     *
     * @return DNS解析耗时（毫秒）
     */
    public long getDnsDuration() {
        return dnsDuration;
    }

    /**
     * 获取下载耗时
     *
     * @return 下载耗时（毫秒）
     */
    public long getDownloadDuration() {
        return downloadDuration;
    }

    /**
     * 获取总耗时
     *
     * @return 总耗时（毫秒）
     */
    public long getDuration() {
        // Returns the stored total only; it is set separately and not summed from the phase
        // values, so nothing here guarantees the phases add up to it.
        return duration;
    }

    /**
     * 获取首字节耗时
     *
     * @return 首字节耗时（毫秒）
     */
    public long getFirstByteDuration() {
        return firstByteDuration;
    }

    /**
     * 获取重定向耗时
     *
     * @return 重定向耗时（毫秒）
     */
    public long getRedirectDuration() {
        return redirectDuration;
    }

    /**
     * 获取资源大小
     *
     * @return 资源大小（字节）
     */
    public long getSize() {
        return size;
    }

    /**
     * 获取SSL握手耗时
     *
     * @return SSL握手耗时（毫秒）
     */
    public long getSslDuration() {
        return sslDuration;
    }

    /**
     * 设置连接耗时
     *
     * @param connectDuration 连接耗时（毫秒）
     */
    public void setConnectDuration(long connectDuration) {
        // Setters overwrite without a range check, so a phase computed as end minus start with the
        // times reversed, say 100 minus 120, is stored as -20.
        this.connectDuration = connectDuration;
    }

    /**
     * 设置DNS解析耗时
     *
     * @param dnsDuration DNS解析耗时（毫秒）
     */
    public void setDnsDuration(long dnsDuration) {
        this.dnsDuration = dnsDuration;
    }

    /**
     * 设置下载耗时
     *
     * @param downloadDuration 下载耗时（毫秒）
     */
    public void setDownloadDuration(long downloadDuration) {
        this.downloadDuration = downloadDuration;
    }

    /**
     * 设置总耗时
     *
     * @param duration 总耗时（毫秒）
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 设置首字节耗时
     *
     * @param firstByteDuration 首字节耗时（毫秒）
     */
    public void setFirstByteDuration(long firstByteDuration) {
        this.firstByteDuration = firstByteDuration;
    }

    /**
     * 设置重定向耗时
     *
     * @param redirectDuration 重定向耗时（毫秒）
     */
    public void setRedirectDuration(long redirectDuration) {
        this.redirectDuration = redirectDuration;
    }

    /**
     * 设置资源大小
     *
     * @param size 资源大小（字节）
     */
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * 设置SSL握手耗时
     *
     * @param sslDuration SSL握手耗时（毫秒）
     */
    public void setSslDuration(long sslDuration) {
        this.sslDuration = sslDuration;
    }

    @Override
    public String toString() {
        // Appends the fields in declaration order, each followed by its unit: ms for every
        // duration and B for size, so a default instance contributes duration=0ms, size=0B and so
        // on.
        return LogMessage.newBuilder("Measuring{")
                .append("duration=").append(duration).append("ms")
                .append(", size=").append(size).append("B")
                .append(", connectDuration=").append(connectDuration).append("ms")
                .append(", sslDuration=").append(sslDuration).append("ms")
                .append(", dnsDuration=").append(dnsDuration).append("ms")
                .append(", redirectDuration=").append(redirectDuration).append("ms")
                .append(", firstByteDuration=").append(firstByteDuration).append("ms")
                .append(", downloadDuration=").append(downloadDuration).append("ms")
                .append("}")
                .toString();
    }
}
