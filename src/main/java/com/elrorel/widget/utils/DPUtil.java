package com.elrorel.widget.utils;

/** The widget module's name for com.elrorel.utils.DPUtil. */
public class DPUtil extends com.elrorel.utils.DPUtil {
}
