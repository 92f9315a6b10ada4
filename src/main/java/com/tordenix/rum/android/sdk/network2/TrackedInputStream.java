/*
 * Wraps an InputStream for a RumHttpURLConnection, forwarding every operation to it. When any read
 * overload returns -1, or the stream is closed, it calls the connection's finishCapture.
 */
package com.tordenix.rum.android.sdk.network2;

import java.io.IOException;
import java.io.InputStream;

/**
 * 监控扩展版输入流（增加完成回调）
 */
public class TrackedInputStream extends InputStream {
    public final InputStream stream;
    public final RumHttpURLConnection monitor;

    public TrackedInputStream(InputStream stream, RumHttpURLConnection monitor) {
        this.stream = stream;
        this.monitor = monitor;
    }

    // 核心读方法（添加监控逻辑）
    @Override
    public int read() throws IOException {
        // -1 means end of stream; reads that throw propagate without calling finishCapture.
        int data = stream.read();
        if (data == -1) {  // EOF 检测
            monitor.finishCapture();
        }
        return data;
    }

    @Override
    public int read(byte[] b) throws IOException {
        int count = stream.read(b);
        if (count == -1) {  // EOF 检测
            monitor.finishCapture();
        }
        return count;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int count = stream.read(b, off, len);
        if (count == -1) {  // EOF 检测
            monitor.finishCapture();
        }
        return count;
    }

    // 其他基础方法委托
    @Override public int available() throws IOException { return stream.available(); }
    @Override public long skip(long n) throws IOException { return stream.skip(n); }
    @Override public void mark(int readlimit) { stream.mark(readlimit); }
    @Override public void reset() throws IOException { stream.reset(); }
    @Override public boolean markSupported() { return stream.markSupported(); }
    @Override public void close() throws IOException {
        // Called before the underlying close, so it runs even if stream.close throws.
        monitor.finishCapture();  // 关闭时触发监控完成
        stream.close();
    }
}
