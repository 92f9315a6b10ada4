/*
 * Maps WebViews to their WebViewRecord through a static, replaceable Cache keyed by the string
 * WebViewIdentifiers.getKey returns. Every read of the cache field or its contents happens inside
 * the shared lock, so getOrCreateRecord's check-then-put is atomic with respect to the other
 * registry calls. The WebView-based methods return null or false when the view or its key is null;
 * the ByKey methods use the given key directly. The default store is an LruMemoryCache of 20
 * entries, so a record can be evicted once more views are registered.
 */
package com.tordenix.rum.android.sdk.cache;

import android.webkit.WebView;

import com.tordenix.rum.android.sdk.util.WebViewIdentifiers;

import java.util.Map;

/**
 * WebViewRecord的LRU注册表（线程安全）
 * 管理WebView实例与监控数据的映射关系
 */
public final class WebViewRecordRegistry {
    /** 默认缓存大小 */
    public static final int DEFAULT_CACHE_SIZE = 20;


    /** LRU缓存存储，访问时由lock保护 */
    public static Cache<String,WebViewRecord> cache = new LruMemoryCache<>(DEFAULT_CACHE_SIZE);

    /** 同步锁 */
    public static final Object lock = new Object();



    /**
     * 设置自定义缓存实现
     */
    public static void setCache(Cache<String,WebViewRecord> cache) {
        synchronized (lock) {
            // Records are not moved across; later lookups see only what the new cache holds.
            WebViewRecordRegistry.cache = cache;
        }
    }

    /**
     * 获取指定WebView的记录
     */
    public static WebViewRecord getRecord(WebView webView) {
        if (webView == null) return null;

        String key = WebViewIdentifiers.getKey(webView);
        if (key == null) return null;

        synchronized (lock) {
            return cache.get(key);
        }
    }

    /**
     * 获取当前缓存实例
     */
    public static Cache<String,WebViewRecord> getCache() {
        synchronized (lock) {
            return cache;
        }
    }


    /**
     * 移除指定WebView的记录
     */
    public static WebViewRecord removeRecord(WebView webView) {
        if (webView == null) return null;

        String key = WebViewIdentifiers.getKey(webView);
        if (key == null) return null;

        synchronized (lock) {
            return cache.remove(key);
        }
    }

    /**
     * 重置缓存到默认状态
     */
    public static void resetCache() {
        synchronized (lock) {
            // Discards any cache set through setCache along with all of its records, and restores
            // the 20-entry LRU store.
            cache = new LruMemoryCache<>(DEFAULT_CACHE_SIZE);
        }
    }

    /**
     * 获取当前缓存大小
     */
    public static int getCacheSize() {
        synchronized (lock) {
            return cache.size();
        }
    }

    /**
     * 获取所有缓存记录的快照
     */
    public static Map<String, WebViewRecord> getAllRecords() {
        synchronized (lock) {
            return cache.snapshot();
        }
    }

    /**
     * 获取或创建WebView记录（原子操作）
     */
    public static WebViewRecord getOrCreateRecord(WebView webView) {
        if (webView == null) return null;


        String key = WebViewIdentifiers.getKey(webView);
        if (key == null) return null;

        synchronized (lock) {
            // Lookup and insertion happen under one hold of the lock, so two threads asking for
            // the same WebView get the same record instead of each creating one.
            WebViewRecord record = cache.get(key);
            if (record == null) {
                record = new WebViewRecord(webView,key);
                cache.put(key, record);
            }
            return record;
        }
    }

    /**
     * 检查是否已注册
     */
    public static boolean hasRecord(WebView webView) {
        if (webView == null) return false;
        String key = WebViewIdentifiers.getKey(webView);
        if (key == null) return false;

        synchronized (lock) {
            // With the default store this check counts as an access and refreshes the record's LRU
            // position.
            return cache.containsKey(key);
        }
    }

    /**
     * 清空所有记录
     */
    public static void clearAll() {
        synchronized (lock) {
            cache.clear();
        }
    }

    /**
     * 获取缓存容量
     */
    public static int getCacheCapacity() {
        synchronized (lock) {
            return cache.getMaxSize();
        }
    }

    public static WebViewRecord removeRecordByKey(String key) {
        if (key == null) return null;

        synchronized (lock) {
            return cache.remove(key);
        }
    }

    /**
     * 通过key获取WebView记录
     * @param key WebView的唯一标识符
     * @return 匹配的WebViewRecord，不存在时返回null
     */
    public static WebViewRecord getRecordByKey(String key) {
        if (key == null) return null;

        synchronized (lock) {
            return cache.get(key);
        }
    }

    /**
     * 通过key直接添加记录
     * 若key已存在则更新记录
     */
    public static void putRecord(String key, WebViewRecord record) {
        // A null key or record is ignored rather than stored; an existing record under the same
        // key is replaced.
        if (key == null || record == null) return;

        synchronized (lock) {
            cache.put(key, record);
        }
    }
}
