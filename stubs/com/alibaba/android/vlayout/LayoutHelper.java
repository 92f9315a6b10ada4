package com.alibaba.android.vlayout;

/**
 * Stand-in for vlayout's LayoutHelper (com.alibaba.android:vlayout, not served): how one sub-adapter's items are
 * laid out. This stand-in lays every section out as a vertical list, one item per row.
 */
public class LayoutHelper {
}
