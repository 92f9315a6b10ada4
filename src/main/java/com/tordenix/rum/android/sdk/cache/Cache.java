package com.tordenix.rum.android.sdk.cache;

import java.util.Map;

/**
 * 缓存接口
 * @param <K> 键类型
 * @param <V> 值类型
 */
public interface Cache<K, V> {


    /**
     * 获取缓存最大容量
     */
    int getMaxSize();

    /**
     * 返回当前缓存内容快照
     */
    Map<K, V> snapshot();

    /**
     * 清空缓存
     */
    void clear();

    /**
     * 检查是否存在指定key
     */
    boolean containsKey(K key);

    /**
     * 获取指定key的值
     */
    V get(K key);

    /**
     * 添加或更新指定key的值
     * @return 旧值（如果存在）
     */
    V put(K key, V value);

    /**
     * 移除指定key
     * @return 被移除的值（如果存在）
     */
    V remove(K key);

    /**
     * 获取当前缓存大小
     */
    int size();
}
