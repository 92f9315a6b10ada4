/*
 * Posts each log right away as its own JSON request on a pool of daemon threads, without batching
 * or retry. addLog builds the body on the caller's thread and queues the send.
 * destroyLogProducerSync closes the pool, so it must come after the last addLog.
 */
package com.tordenix.rum.producer;

import com.tordenix.rum.android.sdk.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Sends logs to the config's endpoint on its own send thread: each added log is posted as JSON to
 * {endpoint}/logstores/{logstore}/track, with the topic. Destroying it stops sending.
 */
public class LogProducerClient {
    private static final String TAG = "LogProducerClient";
    private final LogProducerConfig config;
    private final ExecutorService sender;

    public LogProducerClient(LogProducerConfig config) {
        this.config = config;
        // Uses at least one thread, even when sendThreadCount was never set and is still 0. Daemon
        // threads do not keep the process alive.
        this.sender = Executors.newFixedThreadPool(Math.max(1, config.sendThreadCount), runnable -> {
            Thread thread = new Thread(runnable, "rum-log-producer");
            thread.setDaemon(true);
            return thread;
        });
    }

    public void addLog(Log log) {
        final JSONObject body = new JSONObject();
        try {
            body.put("__topic__", config.topic);
            // The body holds one log per request. The log's map is copied into the JSONObject now,
            // so later putContent calls do not change this request.
            body.put("__logs__", new JSONArray().put(new JSONObject(log.content)));
        } catch (Exception e) {
            Logger.logWarning(TAG, "build log failed: %s", e.getMessage());
            return;
        }
        // Throws RejectedExecutionException once destroyLogProducerSync has shut the pool down.
        sender.execute(() -> post(body.toString()));
    }

    private void post(String json) {
        HttpURLConnection connection = null;
        try {
            String base = config.endpoint.endsWith("/") ? config.endpoint.substring(0, config.endpoint.length() - 1) : config.endpoint;
            connection = (HttpURLConnection) new URL(base + "/logstores/" + config.logstore + "/track").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Any 2xx code is success. For example, 204/100 is 2, but 301/100 is 3 and gets
            // logged. Failures are logged only and the log is dropped.
            if (code / 100 != 2) {
                Logger.logWarning(TAG, "send log failed, code: %d", code);
            }
        } catch (Exception e) {
            Logger.logWarning(TAG, "send log failed: %s", e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void destroyLogProducerSync() {
        // shutdown lets already queued posts run but takes no new ones. The wait returns after 2
        // seconds even if some posts are still running.
        sender.shutdown();
        try {
            sender.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
