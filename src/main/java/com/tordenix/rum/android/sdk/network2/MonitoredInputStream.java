/*
 * Wraps a response InputStream for MonitoredHttpsConnection and forwards reads, skips, marks and
 * close to it unchanged. When any read overload returns -1, or the stream is closed, it calls the
 * connection's finishTrace. Because finishTrace acts only once, reading to the end and then
 * closing submits the data a single time.
 */
package com.tordenix.rum.android.sdk.network2;

import java.io.IOException;
import java.io.InputStream;

/**
 * 带监控功能的输入流装饰器。
 *
 * <h2>功能</h2>
 * <ul>
 *   <li>透明委托所有IO操作到底层流</li>
 *   <li>拦截EOF检测，在所有数据读取完成时通知监控器</li>
 * </ul>
 */
public class MonitoredInputStream extends InputStream {
    public final InputStream stream;               // 被监控的原始输入流
    public final MonitoredHttpsConnection monitor; // 关联的连接

    /**
     * 创建带监控的输入流包装器。
     *
     * @param stream 原始输入流
     * @param monitor 关联的HTTPS连接
     */
    public MonitoredInputStream(InputStream stream, MonitoredHttpsConnection monitor) {
        this.stream = stream;
        this.monitor = monitor;
    }

    // -------------------------------------------------------------
    // 核心数据读取方法（添加EOF检测）
    // -------------------------------------------------------------

    /** 读取单个字节，检测EOF并触发监控完成 */
    @Override
    public int read() throws IOException {
        // -1 means end of stream; a read that throws propagates without finishing the trace here.
        int data = stream.read();
        if (data == -1) {  // EOF标志
            monitor.finishTrace();
        }
        return data;
    }

    /** 批量读取字节到字节数组，检测EOF并触发监控完成 */
    @Override
    public int read(byte[] b) throws IOException {
        int count = stream.read(b);
        if (count == -1) {  // EOF标志
            monitor.finishTrace();
        }
        return count;
    }

    /** 分块读取字节到字节数组，检测EOF并触发监控完成 */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int count = stream.read(b, off, len);
        if (count == -1) {  // EOF标志
            monitor.finishTrace();
        }
        return count;
    }

    // -------------------------------------------------------------
    // 委托方法（无监控逻辑）
    // -------------------------------------------------------------

    /** @see InputStream#available() */
    @Override
    public int available() throws IOException {
        return stream.available();
    }

    /** @see InputStream#skip(long) */
    @Override
    public long skip(long n) throws IOException {
        // Skipping to the end does not finish the trace; that waits for a later read returning -1
        // or close.
        return stream.skip(n);
    }

    /** @see InputStream#mark(int) */
    @Override
    public void mark(int readlimit) {
        stream.mark(readlimit);
    }

    /** @see InputStream#reset() */
    @Override
    public void reset() throws IOException {
        stream.reset();
    }

    /** @see InputStream#markSupported() */
    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    /** 关闭时触发监控完成 */
    @Override
    public void close() throws IOException {
        // finishTrace runs before the underlying close, so the data is submitted even if
        // stream.close throws.
        monitor.finishTrace();
        stream.close();
    }
}
