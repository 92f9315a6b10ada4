/*
 * Adapts android.util.LruCache to the Cache interface by passing each call to one LruCache built
 * with the given maximum size. LruCache's default per-entry size of 1 is not overridden, so the
 * limit is an entry count and the least recently used entry is evicted when the cache is full.
 */
package com.tordenix.rum.android.sdk.cache;

import java.util.Map;

/**
 * 基于Android LruCache实现的内存缓存
 * @param <K> 键类型
 * @param <V> 值类型
 */
public class LruMemoryCache<K, V> implements Cache<K, V> {
    public final int maxSize;
    public final android.util.LruCache<K, V> cache;

    public LruMemoryCache(int maxSize) {
        this.maxSize = maxSize;
        this.cache = new android.util.LruCache<>(maxSize);
    }

    @Override
    public int getMaxSize() {
        return maxSize;
    }

    @Override
    public Map<K, V> snapshot() {
        return cache.snapshot();
    }

    @Override
    public void clear() {
        cache.evictAll();
    }

    @Override
    public boolean containsKey(K key) {
        // The check is made through get, so it counts as an access and moves an existing entry to
        // most recently used. It relies on LruCache never holding null values.
        return cache.get(key) != null;
    }

    @Override
    public V get(K key) {
        return cache.get(key);
    }

    @Override
    public V put(K key, V value) {
        return cache.put(key, value);
    }

    @Override
    public V remove(K key) {
        return cache.remove(key);
    }

    @Override
    public int size() {
        return cache.size();
    }


}
