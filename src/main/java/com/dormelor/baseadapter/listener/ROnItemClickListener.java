/*
 * Callback that receives the clicked view together with its position index.
 */
package com.dormelor.baseadapter.listener;

import android.view.View;

/**
 * 点击事件接口
 */
public interface ROnItemClickListener {
    void onItemClick(View view, int postion);
}
