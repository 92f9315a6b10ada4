package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk:asms, not served): records page visits and events
 * in memory on this device, nothing is uploaded; nothing is recorded before UMConfigure.init with consent.
 */
public class MobclickAgent {
    /** How pages are collected. */
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    /** One recorded page visit or event. */
    public static final class Record {
        public final String name;
        public final Map<String, String> params;
        public final long durationMs;

        Record(String name, Map<String, String> params, long durationMs) {
            this.name = name;
            this.params = params;
            this.durationMs = durationMs;
        }
    }

    private static volatile PageMode pageMode = PageMode.AUTO;
    private static final Map<String, Long> PAGE_STARTS = new HashMap<>();
    private static final List<Record> RECORDS = new ArrayList<>();

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static synchronized void onPageStart(String page) {
        if (UMConfigure.isInit()) {
            PAGE_STARTS.put(page, SystemClock.elapsedRealtime());
        }
    }

    public static synchronized void onPageEnd(String page) {
        Long start = PAGE_STARTS.remove(page);
        if (start != null && UMConfigure.isInit()) {
            RECORDS.add(new Record(page, Collections.emptyMap(), SystemClock.elapsedRealtime() - start));
        }
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> params) {
        if (UMConfigure.isInit()) {
            RECORDS.add(new Record(eventId, params == null ? Collections.emptyMap() : new HashMap<>(params), 0));
        }
    }

    /** What has been recorded so far (page visits with their duration, events with their parameters). */
    public static synchronized List<Record> getRecords() {
        return new ArrayList<>(RECORDS);
    }
}
