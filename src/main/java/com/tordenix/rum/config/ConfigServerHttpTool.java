/*
 * Sends an HTTP request and turns the outcome into a LogHttpResponse. When a NetworkInterface has
 * been set, the request goes through it; otherwise it goes through HttpURLConnection. Both paths
 * pass the response headers to updateTimeFromResponse, which parses the Date header and calibrates
 * the clock. Both paths also use shouldRetrySendData, which sets the status code to -1 when the
 * x-log-requestid header is missing, or when a 400 arrives without a request id. Any exception on
 * the HttpURLConnection path also gives status -1, with the exception message kept as the error
 * text.
 */
package com.tordenix.rum.config;

import android.text.TextUtils;
import android.util.Log;

import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.text.LogMessage;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.producer.utils.TimeUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ConfigServerHttpTool {

    private static final String TAG = "ConfigServerHttpTool";

    /**
     * When null, android_http_post goes straight to HttpURLConnection. Because the field is
     * static, one assignment applies to every later caller of this class.
     */
    private static NetworkInterface sNetworkInterface = null;

    /**
     * Result returned by a NetworkInterface. android_http_post reads its headers map for Date and
     * x-log-requestid. An empty or null errorMessage becomes an empty string before it is copied,
     * and body is passed through as is, even when null.
     */
    public static class NetworkResponse {
        public int statusCode;
        public Map<String, List<String>> headers;
        public String errorMessage = "";
        public byte[] body = null;
    }

    /**
     * The headers argument is the same flat name/value array that createConnection reads in pairs.
     */
    public interface NetworkInterface {
        NetworkResponse send(String url, String method, String[] headers, byte[] body);
    }

    /**
     * Passing null sends later requests back to the HttpURLConnection path.
     */
    public static void setNetworkInterface(NetworkInterface networkInterface) {
        sNetworkInterface = networkInterface;
    }

    /**
     * Overload that always uses the POST method.
     */
    public static LogHttpResponse android_http_post(String urlString, String[] headers, byte[] body) {
        return android_http_post(urlString, "POST", headers, body);
    }

    public static LogHttpResponse android_http_post(String urlString,
                                                    String method,
                                                    String[] headers,
                                                    byte[] body) {
        Logger.logDebug(TAG, "android_http_post urlString: %s, header length: %d, body length: %d", urlString, headers != null ? headers.length : 0, body != null ? body.length : 0);

        // A null response from the interface is not treated as an error: control falls through and
        // the same request goes out over HttpURLConnection.
        if (sNetworkInterface != null) {
            NetworkResponse networkResponse = sNetworkInterface.send(urlString, method, headers, body);
            if (networkResponse != null) {
                updateTimeFromResponse(networkResponse.headers);

                // Here the check runs on every status, including 2xx, so a success without
                // x-log-requestid also becomes -1. processResponse applies the same check only to
                // non-2xx codes.
                if (shouldRetrySendData(networkResponse.statusCode, networkResponse.headers)) {
                    networkResponse.statusCode = -1;
                }

                String requestId = getRequestIdFromResponse(networkResponse.headers);

                LogHttpResponse logResponse = new LogHttpResponse();
                logResponse.setStatusCode(networkResponse.statusCode);
                logResponse.setErrorMessage(TextUtils.isEmpty(networkResponse.errorMessage) ? "" : networkResponse.errorMessage);
                logResponse.setRequestId(TextUtils.isEmpty(requestId) ? "" : requestId);
                logResponse.setBody(networkResponse.body);
                return logResponse;
            }
        }

        try {
            // Order matters: the method and properties are set before writeToConnection opens the
            // output stream, and header fields are read only after the body is sent. Any exception
            // from URL parsing, connecting, writing or reading lands in the catch and becomes
            // status -1.
            HttpURLConnection httpURLConnection = createConnection(urlString, method, headers);
            writeToConnection(httpURLConnection, method, body);
            updateTimeFromResponse(httpURLConnection.getHeaderFields());
            return processResponse(httpURLConnection);
        } catch (Exception e) {
            Log.w(TAG, LogMessage.newBuilder("exception: ").append(e.getLocalizedMessage()).toString());
            LogHttpResponse logResponse = new LogHttpResponse();
            logResponse.setStatusCode(-1);
            logResponse.setRequestId("");
            logResponse.setErrorMessage(e.getMessage() != null ? e.getMessage() : "");
            return logResponse;
        }
    }

    /**
     * Headers are read as pairs, with the name at an even index and its value next. With length 5,
     * headerCount is 2, so entries 0 to 3 are applied and the last is ignored. A repeated name
     * replaces its earlier value.
     */
    public static HttpURLConnection createConnection(String urlString, String method, String[] headers) throws Exception {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Only POST, in any letter case, enables output; setRequestMethod still receives the
        // method string unchanged.
        if ("post".equalsIgnoreCase(method)) {
            connection.setDoOutput(true);
        }
        connection.setRequestMethod(method);

        if (headers != null) {
            int headerCount = headers.length / 2;

            for (int i = 0; i < headerCount; i++) {
                connection.setRequestProperty(headers[2 * i], headers[2 * i + 1]);
            }
        }

        return connection;
    }

    /**
     * Nothing is written for non-POST methods. A null body makes write throw, and
     * android_http_post reports that as status -1. The stream is closed in finally even when the
     * write fails.
     */
    public static void writeToConnection(HttpURLConnection connection, String method, byte[] body) throws Exception {
        if ("post".equalsIgnoreCase(method)) {
            final OutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            try {
                outputStream.write(body);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        }
    }
    public static LogHttpResponse processResponse(HttpURLConnection connection) throws Exception {
        String requestId = connection.getHeaderField("x-log-requestid");
        // A missing request id becomes an empty string, so the response never carries a null
        // request id.
        requestId = requestId == null ? "" : requestId;
        LogHttpResponse response = new LogHttpResponse();
        response.setRequestId(requestId);
        response.setErrorMessage("");

        int code = connection.getResponseCode();
        response.setStatusCode(code);
        // Integer division makes this true for every code from 200 through 299.
        if (code / 100 == 2) {
            Logger.logDebug(TAG, "code: " + code);
            InputStream inputStream = connection.getInputStream();
            // In this case the method returns null rather than the response object, so the caller
            // receives null.
            if (inputStream == null) {
                Logger.logWarning(TAG, "return null");
                return null;
            }

            ByteArrayOutputStream bytestreams = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[1024];
                int nRead;
                // Copies the body in 1024-byte chunks until read returns -1.
                while ((nRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    bytestreams.write(buffer, 0, nRead);
                }
            } finally {
                inputStream.close();
            }
            bytestreams.flush();
            response.setBody(bytestreams.toByteArray());
            return response;
        }

        StringBuilder errorMessage = new StringBuilder();
        InputStream errorStream = connection.getErrorStream();
        if (errorStream != null) {
            // Error lines are joined with no separator, so line breaks in the server message are
            // lost. The reader decodes with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
            String line;
            while ((line = reader.readLine()) != null) {
                errorMessage.append(line);
            }
            reader.close();
        }
        response.setErrorMessage(errorMessage.toString());

        // A non-2xx code that fails the request-id check is reported as -1, and the collected
        // error text is kept.
        if (ConfigServerHttpTool.shouldRetrySendData(code, connection.getHeaderFields())) {
            // 命中黑白名单，外层会重试
            Logger.logWarning(TAG, "request may have been blocked. it will be retried. errorCode: " + errorMessage);
            response.setStatusCode(-1);
            return response;
        }

        Logger.logWarning(TAG, "code: " + code + ", response: " + errorMessage);

        return response;
    }

    // transform date
    public static long getTimestampWithSimpleDateFormat(String datestring) {
        // Returns epoch milliseconds, or -1 for null, empty or unparseable input.
        // DateFormat.parse(String) may stop before the end of the text, so a trailing ", " like
        // the one updateTimeFromResponse appends is ignored. With several values, only the first
        // date is read.
        if (datestring == null || datestring.isEmpty()) {
            return -1;
        }
        DateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return df.parse(datestring).getTime();
        } catch (ParseException e) {
            Logger.logError(TAG, "Error parsing date string: " + datestring);
        }
        return -1;
    }

    /**
     * Any failure, including null or out-of-range input, yields 0 instead of throwing.
     */
    public static long toLong(String str) {
        try {
            return Long.parseLong(str);
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Joins every x-log-requestid value with ", " and strips the final separator, so values a and
     * b become "a, b". Returns null when the headers are null or the value list is missing or
     * empty.
     */
    private static String getRequestIdFromResponse(Map<String, List<String>> headers) {
        if (headers == null) {
            return null;
        }
        String requestId = null;
        List<String> values_requestId = headers.get("x-log-requestid");
        if (values_requestId != null && !values_requestId.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String s : values_requestId) {
                sb.append(s).append(", ");
            }
            requestId = sb.substring(0, sb.length() - 2);
        }

        return requestId;
    }


    /**
     * Returns true for null headers or a missing or empty x-log-requestid list. A list holding a
     * single empty value joins to an empty id: that triggers a retry only when the code is 400,
     * and any other code returns false.
     */
    public static boolean shouldRetrySendData(int code, Map<String, List<String>> headers) {
        if (headers == null) {
            return true;
        }
        boolean shouldRetry = false;
        String requestId = null;
        List<String> values_requestId = headers.get("x-log-requestid");
        if (values_requestId != null && !values_requestId.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String s : values_requestId) {
                sb.append(s).append(", ");
            }
            requestId = sb.substring(0, sb.length() - 2);
        } else {
            shouldRetry = true;
        }

        if (400 == code && TextUtils.isEmpty(requestId)) {
            shouldRetry = true;
        }
        return shouldRetry;
    }

    /**
     * Joins all Date values with ", ", parses the result, and passes it to TimeUtils and
     * TimeSource only when it lies strictly inside the accepted window. A parse failure gives -1,
     * which falls outside the window and is dropped. TimeSource.calibrate receives the same
     * instant multiplied by 1000.
     */
    public static void updateTimeFromResponse(Map<String, List<String>> headers) {
        if (headers == null) {
            return;
        }
        List<String> values_date = headers.get("Date");
        if(values_date == null || values_date.isEmpty()) {
            Logger.logDebug(TAG, "updateTimeFromResponse Date is null ");
            return;
        }

        StringBuilder dateSb = new StringBuilder();
        for (String s : values_date) {
            dateSb.append(s).append(", ");
        }
        String date = dateSb.toString();

        if (date == null || date.isEmpty()) {
            return;
        }
        long dateInMs = getTimestampWithSimpleDateFormat(date);

        Logger.logDebug(TAG, "updateTimeFromResponse Date ms: " + dateInMs);
        if (dateInMs > 1500000000000L && dateInMs < 4294967294000L) {

            Logger.logDebug(TAG, "updateTimeFromResponse serverTime ms: " + dateInMs);
            TimeUtils.getInstance().updateServerTime(dateInMs);
            TimeSource.calibrate(dateInMs * 1000L);
        }
    }

}
