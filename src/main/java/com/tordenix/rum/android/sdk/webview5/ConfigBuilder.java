/*
 * Builds the javascript: URL that passes the SDK's web configuration to a page through
 * window.__ALRBridge.handleMessageFromNative. lookup answers a getConfig request and echoes its
 * callback id, while current sends an updateConfig message. Both wrap the map from buildData,
 * serialized as JSON. buildData reads the monitor and RUM settings from the shared Options
 * instance on every call, so each message reflects the settings at that moment. When conversion
 * fails, the result is an empty string.
 */
package com.tordenix.rum.android.sdk.webview5;

import android.text.TextUtils;

import com.tordenix.rum.android.sdk.callback.ValueLookup;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.monitor.CaptureRule;
import com.tordenix.rum.android.sdk.monitor.FlagSet;
import com.tordenix.rum.android.sdk.monitor.RuleSet;
import com.tordenix.rum.android.sdk.monitor.RumConfig;
import com.tordenix.rum.android.sdk.monitor.SettingEntry;
import com.tordenix.rum.android.sdk.util.SdkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigBuilder implements ValueLookup {

	public static final String LOG_TAG = "WebView [ConfigBuilder]";

	public final Options sdk;

	public ConfigBuilder(Options options) {
		this.sdk = options;
	}

	@Override
	public String lookup(String callbackId) {
		return buildResponse("getConfig", callbackId);
	}

	@Override
	public String current() {
		return buildResponse("updateConfig", "123123123");
	}

	/**
	 * callback_id is added only for getConfig, compared ignoring case, so the fixed id passed by
	 * current never appears in the output.
	 */
	public final String buildResponse(String method, String id) {
		Map<String, Object> container = new HashMap<>();
		container.put("type", method);
		if (method.equalsIgnoreCase("getConfig")) {
			container.put("callback_id", id);
		}
		container.put("data", buildData());
		try {
			JSONObject json = SdkUtils.mapToJson(container);
			if (json == null) {
				// Both a null result from mapToJson and a JSONException give the caller an empty
				// string instead of a URL.
				return "";
			}
			Logger.logDebug(LOG_TAG, "buildGetConfigResponse: " + json);
			// For example, a getConfig call yields
			// javascript:window.__ALRBridge.handleMessageFromNative('{"type":"getConfig","callback_id":...,"data":{...}}').
			return String.format("javascript:window.__ALRBridge.handleMessageFromNative('%s')", json);
		} catch (JSONException e) {
			return "";
		}
	}

	/**
	 * Produces up to five keys: spaMode, collectors, session, tracing and reportConfig. The last
	 * three are present only when a RumConfig exists.
	 */
	public static Map<String, Object> buildData() {

		Map<String, Object> data = new HashMap<>();
		RumConfig rumConfig = Options.InstanceHolder.getInstance().getRumConfig();
		SettingEntry monitorConfig = Options.InstanceHolder.getInstance().getMonitorConfig();
		if (monitorConfig != null) {
			data.put("spaMode", monitorConfig.getSpaMode());
			Map<String, Boolean> collectorConfig = new HashMap<>();
			FlagSet flagSet = monitorConfig.getFlagSet();
			if (flagSet != null) {
				// Each web collector key is read from the FlagSet getter named after it (api from
				// isNetworkEnabled).
				collectorConfig.put("perf",flagSet.isPerfEnabled());
				collectorConfig.put("webVitals",flagSet.isWebVitalsEnabled());
				collectorConfig.put("api",flagSet.isNetworkEnabled());
				collectorConfig.put("staticResource",flagSet.isStaticResourceEnabled());
				collectorConfig.put("consoleError",flagSet.isConsoleErrorEnabled());
				collectorConfig.put("jsError",flagSet.isJsErrorEnabled());
				collectorConfig.put("action",flagSet.isActionEnabled());
			}
			// With a monitor config but a null FlagSet, collectors is sent as an empty map, not
			// with the all-true defaults used below.
			data.put("collectors", collectorConfig);
		} else {
			// With no monitor config, all collectors default to true; spaMode follows a
			// "routechange" capture, or "auto" without a RumConfig, and stays absent when the
			// RumConfig has no such capture.
			if (rumConfig != null) {
				// spaMode is only set when a "routechange" capture is configured
				for (CaptureConfig captureConfig : rumConfig.getCaptures()) {
					// Only the first capture with this name decides the value: enabled gives
					// "auto", disabled gives the string "false".
					if (captureConfig.getName().equals("routechange")) {
						data.put("spaMode", captureConfig.isEnabled() ? "auto" : "false");
						break;
					}
				}
			} else {
				data.put("spaMode", "auto");
			}
			Map<String, Boolean> collectorConfig = new HashMap<>();
			collectorConfig.put("perf",true);
			collectorConfig.put("webVitals",true);
			collectorConfig.put("api",true);
			collectorConfig.put("staticResource",true);
			collectorConfig.put("consoleError",true);
			collectorConfig.put("jsError",true);
			collectorConfig.put("action",true);
			data.put("collectors", collectorConfig);
		}

		// Session, tracing and report settings are sent only when a RumConfig exists; the values
		// besides the rule set are fixed.
		if (rumConfig != null) {
			final Map<String, String> session = new HashMap<String, String>();
			session.put("sampleRate", "1");
			session.put("storage", "localStorage");
			data.put("session", session);
			final Map<String, Object> tracing = new HashMap<String, Object>();
			final List<Map<String, Object>> allowedUrls = new ArrayList<Map<String, Object>>();
			tracing.put("tracestate", true);
			tracing.put("sample", 100);
			final RuleSet ruleSet = rumConfig.getRuleSet();
			// Without a RuleSet, enable is false, but allowedUrls is still sent as an empty list.
			if (ruleSet != null) {
				tracing.put("enable", ruleSet.isEnabled());
				final List<CaptureRule> rules = ruleSet.getRules();
				if (rules != null && !rules.isEmpty()) {
					for (CaptureRule rule : rules) {
						final String path = rule.getMatch();
						if (!TextUtils.isEmpty(path)) {
							final Map<String, Object> urls = new HashMap<String, Object>();
							urls.put("match", "https://" + path);
							List<String> headers = rule.getProtocols();
							List<String> propagatorTypes = new ArrayList<String>();
							if (headers != null && !headers.isEmpty()) {
								for (String header : headers) {
									// "w3c" is renamed to "tracecontext" and other protocol names
									// pass through, so protocols [w3c, b3] give propagatorTypes
									// [tracecontext, b3].
									if ("w3c".equals(header)) {
										propagatorTypes.add("tracecontext");
									} else {
										propagatorTypes.add(header);
									}
								}
							}
							// A rule with no protocols still gets an entry, with an empty
							// propagatorTypes list.
							urls.put("propagatorTypes", propagatorTypes);
							allowedUrls.add(urls);
						}
					}
				}
			} else {
				tracing.put("enable", false);
			}
			tracing.put("allowedUrls", allowedUrls);
			data.put("tracing", tracing);
			final Map<String, Object> reportConfig = new HashMap<String, Object>();
			reportConfig.put("flushTime", 3000);
			reportConfig.put("maxEventCount", 20);
			data.put("reportConfig", reportConfig);
		}

		return data;
	}
}
