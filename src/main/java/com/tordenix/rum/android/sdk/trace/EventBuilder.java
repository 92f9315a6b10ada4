package com.tordenix.rum.android.sdk.trace;

import com.tordenix.rum.android.sdk.config2.Options;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds one telemetry event. traceId and spanId are created lazily, and each uses its own lock,
 * so generating one never waits on the other.
 */
public class EventBuilder {
    public volatile String traceId;
    public volatile String spanId;
    public ConcurrentHashMap<String,Object> attributes = new ConcurrentHashMap<>();
    public final Object traceLock = new Object();
    public final Object spanLock = new Object();
    public volatile String eventName;
    public final static SecureRandom random = new SecureRandom();
    /**
     * Constructs a new EventBuilder with the provided event attributes; entries with a null key or value are skipped.
     *
     * @param eventAttributes the attributes to attach to this event
     * @param eventName Event name
     */
    public EventBuilder(Map<String, Object> eventAttributes,String eventName) {
        this.eventName = eventName;
        if (eventAttributes!=null){
            for (Map.Entry<String,Object> entry : eventAttributes.entrySet()){
                if (entry.getKey()!=null&&entry.getValue()!=null){
                    attributes.put(entry.getKey(),entry.getValue());
                }
            }
        }
        // The constructor generates the spanId at once and stores it as "event_id". A later
        // setSpanId changes spanId but leaves this attribute as it was.
        putAttribute("event_id",getSpanId());
    }

    /**
     * Adds the specified boolean attribute to this event.
     *
     * @param key the key for this attribute
     * @param value the value for this attribute
     * @return this builder
     */
    public EventBuilder putAttribute(String key, boolean value) {
        if (key == null) {
            return this;
        }
        attributes.put(key, value);
        return this;
    }

    public Map<String, Object> getAttributes(){
        return this.attributes;
    }

    public String getSpanId() {
        // Double-checked locking. It is correct only because spanId is volatile, so another thread
        // never sees a partly published value.
        if (spanId == null) {
            synchronized (spanLock) {
                if (spanId == null) {
                    while (true) {
                        long nextLong = random.nextLong();
                        // Zero is rejected, so the id is never "0000000000000000". The loop draws
                        // again until it gets a non-zero value.
                        if (nextLong != 0L) {
                            spanId = toHexId(nextLong);
                            break;
                        }
                    }
                }
            }
        }

        return spanId;
    }

    public String getEventName(){
        return this.eventName;
    }

    /**
     * 获取 traceId（首次调用时生成）
     * @return traceId
     */
    public String getTraceId() {
        if (traceId == null) {  // 第一次检查，避免不必要的同步
            synchronized (traceLock) {  // 锁对象
                if (traceId == null) {  // 第二次检查
                    // A random UUID without its dashes, so 32 lowercase hex characters.
                    traceId = UUID.randomUUID().toString().replace("-", "");
                    // Creating a traceId also overwrites the trace id in Options with
                    // that value.
                    Options.InstanceHolder.getInstance().setTraceId(traceId);
                }
            }
        }
        return traceId;
    }

    @Override
    public String toString() {
        return eventName+'{'
                + "\n"
                +"attributes = " + attributes
                + "\n"
                +", traceId = " + traceId
                +"\n"
                +", spanId = " + spanId
                +"\n"+'}';
    }
    /**
     * 向事件添加属性（自动过滤 null 值）
     */
    public EventBuilder putAttribute(String key, Object value) {
        if (key != null && value != null) {
            attributes.put(key, value);
        }
        return this;
    }

    /** 设置自定义 traceId（同样需要同步） */
    public void setTraceId(String traceId) {
        // Null and empty ids are ignored, so the current id stays in place.
        if (traceId != null && traceId.length() != 0) {
            synchronized (traceLock) {
                this.traceId = traceId;
            }
            // This runs outside the lock, so two concurrent setters can leave traceId and the
            // Options trace id holding different values.
            Options.InstanceHolder.getInstance().setTraceId(traceId);
        }
    }

    /**
     * 向事件添加属性（自动过滤 null 值）
     */
    public EventBuilder putAttribute(String key, String value) {
        if (key != null && value != null) {
            attributes.put(key, value);
        }
        return this;
    }

    /**
     * 向事件添加属性（自动过滤 null 值）
     */
    public EventBuilder putAttribute(String key, Long value) {
        if (key != null && value != null) {
            attributes.put(key, value);
        }
        return this;
    }
    /**
     * 向事件添加属性（自动过滤 null 值）
     */
    public EventBuilder putAttribute(String key, Integer value) {
        if (key != null && value != null) {
            attributes.put(key, value);
        }
        return this;
    }
    /**
     * 向事件添加属性（自动过滤 null 值）
     */
    public EventBuilder putAttribute(String key, Double value) {
        if (key != null && value != null) {
            attributes.put(key, value);
        }
        return this;
    }

    /** 设置自定义 spanId（同样需要同步） */
    public void setSpanId(String spanId) {
        if (spanId != null && spanId.length() != 0) {
            synchronized (spanLock){
                this.spanId = spanId;
            }
        }

    }

    /**
     * Renders the long as 16 lowercase hex digits, padded with leading zeros and treated as
     * unsigned. For example, 255 gives "00000000000000ff" and -1 gives "ffffffffffffffff".
     */
    public static String toHexId(long id) {
        char[] result = new char[16];
        for (int i = 15; i >= 0; --i) {
            int nibble = (int) (id & 0xF);
            result[i] = (char) (nibble < 10 ? nibble + '0' : nibble + 'a' - 10);
            // An unsigned shift is used so that a negative id still ends after exactly 16 nibbles
            // without sign bits being copied in.
            id >>>= 4;
        }
        return new String(result);
    }

    public void noop() {}
}
