/*
 * Turns attribute maps from web page events into SDK events, with one path for each kind: action,
 * exception, long task, resource and view. Each handle...Event method calls processEvent with a
 * type label and a small handler. The validator checks the maps and supplies the event name, and
 * spanTracer looks up an EventBuilder for that name. Common attributes are then written, followed
 * by the kind-specific ones, all through attributeSetter. Once found, a builder is always saved,
 * even when writing attributes throws. Exceptions are logged and not rethrown. The no-argument
 * constructor wires in SpanManager, AttributeProcessor and EventNameValidator.
 */
package com.tordenix.rum.android.sdk.webview5;

import android.net.Uri;
import android.text.TextUtils;

import com.tordenix.rum.android.sdk.callback.EventEnricher;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.android.sdk.trace.EventBuilder;
import com.tordenix.rum.android.sdk.util.SdkUtils;
import com.tordenix.rum.android.sdk.event2.EventStore;
import com.tordenix.rum.android.sdk.event2.MessageListener;
import com.tordenix.rum.android.sdk.event2.Processor;
import com.tordenix.rum.android.sdk.event2.Result2;
import com.tordenix.rum.android.sdk.webview4.AttributeProcessor;
import com.tordenix.rum.android.sdk.webview4.EventNameValidator;
import com.tordenix.rum.android.sdk.webview4.SpanManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventProcessor implements EventEnricher {

	// Logging constants
	public static final String LOG_TAG = "WebView [EventProcessor]";

	/**
	 * Supplies an EventBuilder for a validated name through findEvent and takes it back through
	 * saveEvent.
	 */
	public final EventStore spanTracer;
	/**
	 * Receives every (event, key, value) write. Values are passed exactly as read from the maps,
	 * including null for keys that are missing.
	 */
	public final MessageListener attributeSetter;
	/**
	 * Checks the incoming maps and, on success, returns the event name as its payload.
	 */
	public final Processor validator;

	public EventProcessor() {
		this(new SpanManager(), new AttributeProcessor(), new EventNameValidator());
	}

	public EventProcessor(EventStore spanTracer, MessageListener attributeSetter, Processor validator) {
		this.spanTracer = spanTracer;
		this.attributeSetter = attributeSetter;
		this.validator = validator;
	}

	/**
	 * Each entry point returns nothing, so a rejected or failed event shows up only in the log.
	 */
	@Override
	public void handleActionEvent(Map<String, Object> attributes, Map<String, String> screenInfo) {
		processAction(attributes, screenInfo);
	}

	@Override
	public void handleExceptionEvent(Map<String, Object> attributes, Map<String, String> screenInfo) {
		processException(attributes, screenInfo);
	}

	@Override
	public void handleLongTaskEvent(Map<String, Object> attributes, Map<String, String> screenInfo) {
		processLongTask(attributes, screenInfo);
	}

	@Override
	public void handleResourceEvent(Map<String, Object> attributes, Map<String, String> screenInfo) {
		processResource(attributes, screenInfo);
	}

	@Override
	public void handleViewEvent(Map<String, Object> attributes, Map<String, String> screenInfo) {
		processView(attributes, screenInfo);
	}

	/**
	 * A new handler is created for each event. It holds no state of its own and calls back into
	 * this processor.
	 */
	public final void processAction(Map<String, Object> attributes, Map<String, String> screenInfo) {
		processEvent(attributes, screenInfo, "action", new ActionHandler());
	}

	public final void processException(Map<String, Object> attributes, Map<String, String> screenInfo) {
		processEvent(attributes, screenInfo, "exception", new ExceptionHandler());
	}

	public final void processLongTask(Map<String, Object> attributes, Map<String, String> screenInfo) {
		processEvent(attributes, screenInfo, "longTask", new LongTaskHandler());
	}

	public final void processResource(Map<String, Object> attributes, Map<String, String> screenInfo) {
		processEvent(attributes, screenInfo, "resource", new ResourceHandler());
	}

	public final void processView(Map<String, Object> attributes, Map<String, String> screenInfo) {
		processEvent(attributes, screenInfo, "view", new ViewHandler());
	}

	public final void processEvent(Map<String, Object> attributes, Map<String, String> screenInfo, String eventType,
			SpanCallback handler) {
		try {
			Result2 validationResult = validator.process(attributes, screenInfo);
			if (!validationResult.isSuccess()) {
				Logger.logWarning(LOG_TAG, "<processEvent> validation failed: %s", validationResult.getErrorMessage());
				return;
			}
			// The event name comes from the validation result, not from eventType; eventType is
			// written only as the event_type attribute.
			String name = validationResult.getPayload();

			EventBuilder event = spanTracer.findEvent(name);
			if (event == null) {
				Logger.logWarning(LOG_TAG, "<processEvent> failed to create span for: %s", name);
				return;
			}

			// If either write step throws, the finally block still saves the partly filled event,
			// and the outer catch logs the error.
			try {
				addCommonAttributes(event, attributes, screenInfo, eventType);
				handler.handle(event, attributes);
			} finally {
				spanTracer.saveEvent(event);
			}
		} catch (Exception e) {
			Logger.logWarning(LOG_TAG, "<processEvent> error processing %s event: %s", eventType, e.getMessage());
		}
	}

	/**
	 * The page's message field is stored as exception.caused_by, and exception.escaped is always
	 * false.
	 */
	public final void addExceptionAttributes(EventBuilder event, Map<String, Object> attributes) {
		attributeSetter.onMessage(event, "exception.escaped", false);
		attributeSetter.onMessage(event, "exception.type", attributes.get("type"));
		attributeSetter.onMessage(event, "exception.name", attributes.get("name"));
		attributeSetter.onMessage(event, "exception.caused_by", attributes.get("message"));
		attributeSetter.onMessage(event, "exception.stack", attributes.get("stack"));
		attributeSetter.onMessage(event, "exception.file", attributes.get("file"));
		attributeSetter.onMessage(event, "exception.line", attributes.get("line"));
		attributeSetter.onMessage(event, "exception.column", attributes.get("column"));
	}

	/**
	 * Copies five page fields, each under the longtask. prefix with its own key.
	 */
	public final void addLongTaskAttributes(EventBuilder event, Map<String, Object> attributes) {
		attributeSetter.onMessage(event, "longtask.binary_images", attributes.get("binary_images"));
		attributeSetter.onMessage(event, "longtask.stack", attributes.get("stack"));
		attributeSetter.onMessage(event, "longtask.source", attributes.get("source"));
		attributeSetter.onMessage(event, "longtask.type", attributes.get("type"));
		attributeSetter.onMessage(event, "longtask.message", attributes.get("message"));
	}

	public final void addResourceAttributes(EventBuilder event, Map<String, Object> attributes) {
		attributeSetter.onMessage(event, "resource.type", attributes.get("type"));
		// The three URL-derived attributes are written only when url is a String: the raw URL, its
		// scheme, and the host from Uri.parse. Any other url value is left out entirely.
		final Object url = attributes.get("url");
		if (url != null && url instanceof String) {
			attributeSetter.onMessage(event, "resource.url", (String) url);
			attributeSetter.onMessage(event, "url.scheme", SdkUtils.getUrlScheme((String) url));
			// A failure while reading the host is logged, and the remaining resource attributes
			// are still written.
			try {
				Uri uri = Uri.parse((String) url);
				attributeSetter.onMessage(event, "resource.domain", uri.getHost());
			} catch (Exception e) {
				Logger.logError(LOG_TAG, "parse url error: %s", (String) url);
			}
		}
		attributeSetter.onMessage(event, "resource.name", attributes.get("name"));
		attributeSetter.onMessage(event, "resource.method", attributes.get("method"));
		attributeSetter.onMessage(event, "resource.message", attributes.get("message"));
		attributeSetter.onMessage(event, "resource.status_code", attributes.get("status_code"));
		attributeSetter.onMessage(event, "resource.timing_data", attributes.get("timing_data"));
		attributeSetter.onMessage(event, "resource.success", attributes.get("success"));
		attributeSetter.onMessage(event, "resource.duration", attributes.get("duration"));
		attributeSetter.onMessage(event, "resource.size", attributes.get("size"));
		attributeSetter.onMessage(event, "resource.first_byte_duration", attributes.get("first_byte_duration"));
		addTraceData(event, attributes);
	}

	/**
	 * Writes resource.trace_id and resource.trace_data only when trace_data is a non-empty JSON
	 * string whose headers entry is non-empty. For example, {"headers":{"traceparent":"x"}} gives
	 * a trace_data of {"headers":{"traceparent":"x"}}, while a missing or empty headers entry
	 * writes nothing.
	 */
	public final void addTraceData(EventBuilder event, Map<String, Object> attributes) {
		// Copy the "headers" object found in trace_data onto the event
		try {
			if (attributes.get("trace_data") instanceof String) {
				String traceHeaders = (String) attributes.get("trace_data");
				if (!TextUtils.isEmpty(traceHeaders)) {
					try {
						JSONObject jo = new JSONObject(traceHeaders);
						if (jo.has("headers")) {
							Map<String, Object> headers = new HashMap<String, Object>();
							// getString returns a nested object as its JSON text, which is parsed
							// again below so the output holds an object rather than a quoted
							// string.
							String value = jo.getString("headers");
							if (!TextUtils.isEmpty(value)) {
								headers.put("headers", new JSONObject(value));
								Logger.logDebug(LOG_TAG, "handleResourceEvent: traceHeaders: " + traceHeaders);
								attributeSetter.onMessage(event, "resource.trace_id", attributes.get("trace_id"));
								attributeSetter.onMessage(event, "resource.trace_data",
										SdkUtils.mapToJson(headers).toString());
							}
						}
					} catch (JSONException e) {
						Logger.logError(LOG_TAG, "handleResourceEvent error: %s", e.getMessage());
					}
				}
			}
		} catch (Throwable throwable) {
			Logger.logWarning(LOG_TAG, "<handleTraceData> error parsing trace data: %s", throwable.getMessage());
		}
	}

	/**
	 * Every view is marked view_type h5 and non-custom. The type then picks the extra fields: pv
	 * adds loading_type, perf adds seven timing fields, webvitals adds four, and any other type
	 * adds none. A non-String type makes this cast throw, and processEvent then saves the event
	 * with only the common attributes.
	 */
	public final void addViewAttributes(EventBuilder event, Map<String, Object> attributes) {
		String screenType = (String) attributes.get("type");

		attributeSetter.onMessage(event, "view.view_type", "h5");
		attributeSetter.onMessage(event, "view.url", attributes.get("url"));
		attributeSetter.onMessage(event, "view.referrer", attributes.get("referrer"));
		attributeSetter.onMessage(event, "screen.is_custom", false);

		Logger.logDebug(LOG_TAG, "addViewSpecificAttributes: screenType: %s", screenType);

		// The match is exact and case-sensitive, so "PV" gets no extra fields.
		if ("pv".equals(screenType)) {
			attributeSetter.onMessage(event, "view.loading_type", attributes.get("loading_type"));
		} else if ("perf".equals(screenType)) {
			attributeSetter.onMessage(event, "view.dom_complete", attributes.get("dom_complete"));
			attributeSetter.onMessage(event, "view.dom_content_loaded", attributes.get("dom_content_loaded"));
			attributeSetter.onMessage(event, "view.dom_interactive", attributes.get("dom_interactive"));
			attributeSetter.onMessage(event, "view.first_contentful_paint", attributes.get("first_contentful_paint"));
			attributeSetter.onMessage(event, "view.first_paint", attributes.get("first_paint"));
			attributeSetter.onMessage(event, "view.load_event", attributes.get("load_event"));
			attributeSetter.onMessage(event, "view.snapshots", attributes.get("snapshots"));
		} else if ("webvitals".equals(screenType)) {
			attributeSetter.onMessage(event, "view.largest_contentful_paint",
					attributes.get("largest_contentful_paint"));
			attributeSetter.onMessage(event, "view.first_input_delay", attributes.get("first_input_delay"));
			attributeSetter.onMessage(event, "view.first_input_time", attributes.get("first_input_time"));
			attributeSetter.onMessage(event, "view.cumulative_layout_shift",
					attributes.get("cumulative_layout_shift"));
		}
	}

	/**
	 * session.id comes from the SDK's current session, not from the page. view.id and view.name
	 * are read from screenInfo, while timestamp and times come from the page attributes.
	 */
	public final void addCommonAttributes(EventBuilder event,
			Map<String, Object> attributes, Map<String, String> screenInfo, String eventType) {
		// Add common attributes
		attributeSetter.onMessage(event, "event_type", eventType);
		attributeSetter.onMessage(event, "session.id", SessionManager.sessionId);
		attributeSetter.onMessage(event, "timestamp", attributes.get("timestamp"));
		attributeSetter.onMessage(event, "view.id", screenInfo.get("id"));
		attributeSetter.onMessage(event, "view.name", screenInfo.get("name"));
		attributeSetter.onMessage(event, "times", attributes.get("times"));
	}

	/**
	 * action.method_info and action.target_name are both filled from the method_info value, and
	 * action.is_custom is always false for page events.
	 */
	public final void addActionAttributes(EventBuilder event, Map<String, Object> attributes) {
		attributeSetter.onMessage(event, "action.type", attributes.get("type"));
		attributeSetter.onMessage(event, "action.name", attributes.get("name"));
		attributeSetter.onMessage(event, "action.is_custom", false);
		attributeSetter.onMessage(event, "action.method_info", attributes.get("method_info"));
		attributeSetter.onMessage(event, "action.target_name", attributes.get("method_info"));
		attributeSetter.onMessage(event, "action.duration", attributes.get("duration"));
		attributeSetter.onMessage(event, "action.snapshots", attributes.get("snapshots"));
	}

	// Interface for event-specific handling
	public interface SpanCallback {
		/**
		 * Called by processEvent after the common attributes are written and before the event is
		 * saved.
		 */
		void handle(EventBuilder span, Map<String, Object> attributes);
	}

	// Handler implementations
	public class ActionHandler implements SpanCallback {
		/**
		 * These handlers are inner classes, so each one calls the enclosing processor's
		 * add...Attributes method and uses its attributeSetter.
		 */
		@Override
		public void handle(EventBuilder span, Map<String, Object> attributes) {
			addActionAttributes(span, attributes);
		}
	}

	public class ExceptionHandler implements SpanCallback {
		@Override
		public void handle(EventBuilder span, Map<String, Object> attributes) {
			addExceptionAttributes(span, attributes);
		}
	}

	public class LongTaskHandler implements SpanCallback {
		@Override
		public void handle(EventBuilder span, Map<String, Object> attributes) {
			addLongTaskAttributes(span, attributes);
		}
	}

	public class ResourceHandler implements SpanCallback {
		@Override
		public void handle(EventBuilder span, Map<String, Object> attributes) {
			addResourceAttributes(span, attributes);
		}
	}

	public class ViewHandler implements SpanCallback {
		@Override
		public void handle(EventBuilder span, Map<String, Object> attributes) {
			addViewAttributes(span, attributes);
		}
	}
}
