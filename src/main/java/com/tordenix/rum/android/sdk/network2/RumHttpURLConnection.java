/*
 * Wraps an HttpURLConnection so that one request becomes one resource span carrying timings,
 * headers, bodies and errors. The constructor starts the span under a random resourceId. When the
 * URL filter samples the URL and the caller has set no trace headers, it also injects trace
 * headers into the delegate's request properties. The HttpURLConnection methods shown forward to
 * the delegate; connect, getOutputStream, getInputStream and getResponseCode also record
 * nanosecond times or copy request and response data into resourceParams. finishCapture hands the
 * collected NetStatusBean and ResourceParams to the ResourceManager and ends the span. The
 * finished flag lets only its first call run, whether it comes from disconnect, from an
 * IOException in a tracked call or from finalize.
 */
package com.tordenix.rum.android.sdk.network2;

import android.net.Uri;
import android.os.Build;

import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.propagation.TraceInjector;
import com.tordenix.rum.android.sdk.resource.FilterResult;
import com.tordenix.rum.android.sdk.resource.ResourceManager;
import com.tordenix.rum.android.sdk.resource.ResourceSnapshotHelper;
import com.tordenix.rum.android.sdk.resource.ResourceUrlFilter;
import com.tordenix.rum.android.sdk.trace.EventBuilder;
import com.tordenix.rum.android.sdk.util.ErrorUtil;
import com.tordenix.rum.android.sdk.util.SdkUtils;
import com.tordenix.rum.core.model.network.NetStatusBean;
import com.tordenix.rum.core.model.network.ResourceParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RumHttpURLConnection extends HttpURLConnection {
    public static final String TAG = "RumHttpURLConnection";

    public final HttpURLConnection delegate;
    public final EventBuilder span;
    public final String resourceId;
    /**
     * Set once by finishCapture's compareAndSet; keeps the span from being reported or ended twice
     * when disconnect, an error and finalize all happen.
     */
    public final AtomicBoolean finished = new AtomicBoolean(false);
    public final NetStatusBean netStatus;
    public final ResourceParams resourceParams;

    /**
     * These times come from System.nanoTime, either through TimeSource.getNanoTime or directly, so
     * only differences between them mean anything; 0 means the step was never observed.
     * fetchStartNanos is set only in connect(), so it stays 0 when the caller never calls
     * connect() on this wrapper.
     */
    public long fetchStartNanos;
    public long connectEndNanos;
    public long requestStartNanos;
    public long requestEndNanos;
    public long responseStartNanos;
    public long finishNanos;

    public RumHttpURLConnection(HttpURLConnection delegate, ResourceUrlFilter urlHandler) {
        // HttpURLConnection has no no-argument constructor, so the delegate's URL is passed up.
        super(delegate.getURL());
        this.delegate = delegate;
        this.resourceId = SdkUtils.randomUuid();
        String url = delegate.getURL().toString();
        // The span starts as soon as the connection is wrapped, before any I/O, and stays open
        // until finishCapture or releaseTrace ends it under resourceId.
        this.span = ResourceManager.getInstance().startResourceSpan(resourceId, url);
        this.netStatus = new NetStatusBean();
        this.resourceParams = new ResourceParams();
        resourceParams.url = url;
        FilterResult urlTypeResult = resolveUrlTypeResult(urlHandler, url);
        // Defaults to true so that no injection is tried when the request properties can no longer
        // be read because the connection is already connected; setting properties on a connected
        // connection would throw anyway.
        boolean customTraceHeader = true;
        try {
            customTraceHeader = hasCustomTraceHeaders(urlHandler, delegate.getRequestProperties(), span);
        } catch (IllegalStateException ignore) {
            // connection is connected
        }
        // Headers are injected only for sampled URLs whose request does not already carry the
        // caller's own trace context, so an existing context is not overwritten.
        if (urlTypeResult.sampled && !customTraceHeader) {
            try {
                // The carrier hands out the delegate as the target, writes each field with
                // setRequestProperty, which replaces any value with the same name, and returns
                // extracted carriers unchanged.
                TraceInjector.inject(this.delegate, Uri.parse(url), span, urlTypeResult.protocol, new TraceInjector.Carrier() {
                    @Override
                    public <T> T create() {
                        return (T) delegate;
                    }

                    @Override
                    public <T> void inject(T carrier, String field, String content) {
                        ((HttpURLConnection) carrier).setRequestProperty(field, content);
                    }

                    @Override
                    public <T> T extract(T carrier) {
                        return carrier;
                    }
                });
            } catch (Throwable t) {
                // Injection errors are logged and swallowed so a tracing failure does not stop the
                // connection from being created.
                Logger.logWarning(TAG, "Trace injection failed for %s: %s", url, t.getMessage());
            }
        }
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        delegate.addRequestProperty(field, newValue);
    }

    /**
     * Runs only when an Options instance with an HttpURLConnection snapshot provider exists;
     * otherwise responseBody is cleared and filteredResponseHeaders keeps its old value. Response
     * headers are filtered from responseHeaderMap, so recordResponseStatus fills that map first.
     */
    public final void captureResponseBody() {
        Options options = Options.InstanceHolder.getInstance();
        if (null == options
                || null == options.getHttpUrlConnectionResourceSnapshotProvider()) {
            resourceParams.responseBody = null;
            return;
        }

        ResourceSnapshotHelper<HttpURLConnection, HttpURLConnection> helper = new ResourceSnapshotHelper<>(
                options.getHttpUrlConnectionResourceSnapshotProvider());
        Map<String, Object> filteredHeaders = helper.filterResponseHeaders(resourceParams.responseHeaderMap);

        resourceParams.filteredResponseHeaders = filteredHeaders;

        String responseBody = helper.filterResponseBody(delegate);
        resourceParams.responseBody = responseBody;

    }

    /**
     * Ends the span without attaching net state or response data; any failure is swallowed because
     * it runs from cleanup paths.
     */
    public final void releaseTrace() {
        try {
            if (resourceId != null) {
                ResourceManager.getInstance().endResourceSpan(resourceId);
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void connect() throws IOException {
        // Marks the start of the request as seen by the app; finishCapture later exports it as
        // fetchStartTime.
        fetchStartNanos = TimeSource.getNanoTime();
        try {
            // Request headers are read before connecting because getRequestProperties throws
            // IllegalStateException once the connection is connected; in that case the map from an
            // earlier capture, or null, is kept.
            resourceParams.requestHeaderMap = delegate.getRequestProperties();
        } catch (IllegalStateException ignore) {
            // connection is connected
        }
        // Method and headers must be captured before captureRequestBody, which filters
        // requestHeaderMap and reads the body from the delegate.
        resourceParams.resourceMethod = delegate.getRequestMethod();
        // __| request body capture |__
        captureRequestBody();
        try {
            delegate.connect();
        } catch (IOException exception) {
            // A failed connect is recorded and finishes the capture before the exception reaches
            // the caller.
            recordError(exception);
            throw exception;
        } finally {
            // Set whether connect succeeds or fails.
            connectEndNanos = System.nanoTime();
        }
    }

    public void finishCapture() {
        // Only the first caller wins the compareAndSet; every later call, whether from disconnect,
        // an error path or finalize, returns here without reporting again.
        if (finished != null ? !finished.compareAndSet(false, true) : true) {
            return;
        }
        finishNanos = TimeSource.getNanoTime();
        // If an output stream was opened but no request end was recorded, the request is treated
        // as ending at finish time; for example requestStartNanos 500 and finishNanos 900 give
        // requestEndNanos 900.
        if (requestStartNanos > 0 && requestEndNanos == 0) {
            requestEndNanos = finishNanos;
        }
        // Only fetch start, request start, response start and finish are copied into the
        // NetStatusBean; a 0 passes through for any step that never happened.
        netStatus.fetchStartTime = fetchStartNanos;
        netStatus.requestStartTime = requestStartNanos;
        netStatus.responseStartTime = responseStartNanos;
        netStatus.responseEndTime = finishNanos;
        netStatus.setRequestType("HttpURLConnection");
        ResourceManager resourceManager = ResourceManager.getInstance();
        // Net state and response details are registered under resourceId before the span is ended,
        // so they are in place when it closes.
        resourceManager.setNetState(resourceId, netStatus);
        resourceManager.setResponseDetails(resourceId, resourceParams);
        resourceManager.endResourceSpan(resourceId);
    }

    @Override
    public void disconnect() {
        // Capture finishes before the delegate disconnects, so the finish time marks the moment
        // the app gave up the connection.
        finishCapture();
        delegate.disconnect();
    }

    @Override
    public void finalize() throws Throwable {
        try {
            if (finished != null) {
                finishCapture();
            } else {
                releaseTrace();
            }
        } catch (Throwable ignore) {
        }
        super.finalize();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    @Override
    public int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        return delegate.getContent();
    }

    @Override
    public String getContentEncoding() {
        return delegate.getContentEncoding();
    }

    @Override
    public int getContentLength() {
        return delegate.getContentLength();
    }

    @Override
    public long getContentLengthLong() {
        // getContentLengthLong exists only from API 24 (N) on; older devices get the int length.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return delegate.getContentLengthLong();
        }
        return delegate.getContentLength();
    }

    @Override
    public String getContentType() {
        return delegate.getContentType();
    }

    @Override
    public long getDate() {
        return delegate.getDate();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return delegate.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return delegate.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    @Override
    public InputStream getErrorStream() {
        return delegate.getErrorStream();
    }

    @Override
    public long getExpiration() {
        return delegate.getExpiration();
    }

    @Override
    public String getHeaderField(String name) {
        return delegate.getHeaderField(name);
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        return delegate.getHeaderFieldDate(field, defaultValue);
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        return delegate.getHeaderFieldInt(field, defaultValue);
    }

    @Override
    public String getHeaderFieldKey(int position) {
        return delegate.getHeaderFieldKey(position);
    }

    @Override
    public long getHeaderFieldLong(String name, long defaultValue) {
        // getHeaderFieldLong exists only from API 24 (N) on; older devices parse the header here,
        // falling back to defaultValue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return delegate.getHeaderFieldLong(name, defaultValue);
        }
        String value = delegate.getHeaderField(name);
        try {
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return delegate.getHeaderFields();
    }

    @Override
    public long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Only the first call records the response start; later calls to getInputStream keep the
        // earlier time.
        if (responseStartNanos == 0) {
            responseStartNanos = TimeSource.getNanoTime();
        }
        try {
            InputStream inputStream = delegate.getInputStream();
            // The delegate's stream is wrapped together with a reference back to this connection,
            // so reads on it can be tracked.
            return new TrackedInputStream(inputStream, RumHttpURLConnection.this);
        } catch (IOException exception) {
            recordError(exception);
            throw exception;
        }
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        return delegate.getLastModified();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // Overwritten on every call, so the last call to getOutputStream marks the request start.
        requestStartNanos = TimeSource.getNanoTime();
        try {
            return delegate.getOutputStream();
        } catch (IOException exception) {
            recordError(exception);
            throw exception;
        }
    }

    @Override
    public Permission getPermission() throws IOException {
        return delegate.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return delegate.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        return delegate.getRequestMethod();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return delegate.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return delegate.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() throws IOException {
        try {
            // Each successful call records the status and reads the headers and body again through
            // recordResponseStatus; a failure finishes the capture through recordError.
            int responseCode = delegate.getResponseCode();
            recordResponseStatus(responseCode);
            return responseCode;
        } catch (IOException exception) {
            recordError(exception);
            throw exception;
        }
    }

    @Override
    public String getResponseMessage() throws IOException {
        return delegate.getResponseMessage();
    }

    @Override
    public URL getURL() {
        return delegate.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return delegate.getUseCaches();
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        delegate.setAllowUserInteraction(newValue);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        delegate.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        delegate.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        delegate.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        delegate.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        delegate.setDoOutput(newValue);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        delegate.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        delegate.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        delegate.setRequestMethod(method);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        delegate.setRequestProperty(field, newValue);
    }

    @Override
    public void setUseCaches(boolean newValue) {
        delegate.setUseCaches(newValue);
    }

    @Override
    public boolean usingProxy() {
        return delegate.usingProxy();
    }

    /**
     * Falls back to a new default FilterResult when there is no handler, when the handler returns
     * null or when it throws, so the constructor always gets a non-null result.
     */
    public final FilterResult resolveUrlTypeResult(ResourceUrlFilter handler, String url) {
        if (null == handler) {
            return new FilterResult();
        }
        try {
            FilterResult tmp = handler.evaluate(url);
            return null != tmp ? tmp : new FilterResult();
        } catch (Throwable t) {
            Logger.logWarning(TAG, "ResourceUrlHandler.getShouldTakeUrlAndType failed for %s: %s", url, t.getMessage());
            return new FilterResult();
        }
    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        return delegate.getContent(types);
    }

    @Override
    public String getHeaderField(int pos) {
        return delegate.getHeaderField(pos);
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    /**
     * Asks the handler whether the request already carries trace context, passing the span so the
     * handler can use it; a missing handler or a throw counts as false, which leaves injection
     * allowed.
     */
    public final boolean hasCustomTraceHeaders(ResourceUrlFilter handler,
                                          Map<String, List<String>> requestProperties,
                                          EventBuilder span) {
        if (null == handler) {
            return false;
        }
        try {
            return handler.extractTraceContext(requestProperties, span);
        } catch (Throwable t) {
            Logger.logWarning(TAG, "ResourceUrlHandler.hasCustomTraceHeaders failed: %s", t.getMessage());
            return false;
        }
    }

    /**
     * Uses the same gate as captureResponseBody: without an Options instance or snapshot provider
     * the request body is cleared and filteredRequestHeaders keeps its old value. requestHeaderMap
     * must be filled first, which connect does.
     */
    public final void captureRequestBody() {
        Options options = Options.InstanceHolder.getInstance();
        if (null == options
                || null == options.getHttpUrlConnectionResourceSnapshotProvider()) {
            resourceParams.requestBody = null;
            return;
        }

        ResourceSnapshotHelper<HttpURLConnection, HttpURLConnection> helper = new ResourceSnapshotHelper<>(
                options.getHttpUrlConnectionResourceSnapshotProvider());
        Map<String, Object> filteredHeaders = helper
                .filterRequestHeaders(resourceParams.requestHeaderMap);

        resourceParams.filteredRequestHeaders = filteredHeaders;

        String requestBody = helper.filterRequestBody(delegate);

        resourceParams.requestBody = requestBody;

    }

    /**
     * Stores the stack trace and message, then finishes the capture, so the span ends with the
     * error attached; a second error overwrites these fields but does not trigger another report,
     * because finished is already set.
     */
    public final void recordError(IOException e) {
        resourceParams.requestErrorStack = ErrorUtil.getStackTraceString(e);
        resourceParams.requestErrorMsg = ErrorUtil.getErrorMessage(e);
        finishCapture();
    }

    /**
     * Any exception while reading headers, content type, length or body is ignored, so
     * getResponseCode still returns the code; headers are stored before captureResponseBody
     * because it filters them.
     */
    public final void recordResponseStatus(int responseCode) {
        resourceParams.resourceStatus = responseCode;
        try {
            resourceParams.responseHeaderMap = delegate.getHeaderFields();
            resourceParams.responseContentType = delegate.getContentType();
            resourceParams.responseContentLength = delegate.getContentLength();
            captureResponseBody();
        } catch (Exception ignore) {
        }
    }
}
