/*
 * Takes no arguments and returns nothing, so any paging state lives with the implementer.
 */
package com.dormelor.baseadapter.listener;

/**
 * 加载更多监听
 */
public interface ROnLoadingMoreListener {
    void onLoadingMore();
}
