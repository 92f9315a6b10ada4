/*
 * Home background choices: names and resourceName are parallel arrays, with index i naming one
 * background; DEFAULT_BG is the index-0 image.
 */
package com.elrorel.constant;

import com.elrorel.widget.R;

public interface HomePageConstant {
    String[] names = {"经典", "梦幻", "宁静", "雪景", "朦胧"};
    String[] resourceName = {"bg_main_v2", "bg_main_v2_1", "bg_main_v2_2", "bg_main_v2_3", "bg_main_v2_4"};
    int DEFAULT_BG = R.mipmap.bg_main_v2;
    String USER = "user";
}
