/*
 * Callback that receives the long-pressed view together with its position index.
 */
package com.dormelor.baseadapter.listener;

import android.view.View;

/**
 * 长按事件接口
 */
public interface ROnItemLongClickListener {
    void onItemLongClick(View view, int postion);
}
