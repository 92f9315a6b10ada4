/*
 * Keeps the response codes that count as success and a separate list of action codes, each checked
 * by list membership.
 */
package com.elrorel.http;

import com.elrorel.constant.GlobalConstant;

import java.util.ArrayList;
import java.util.List;

public class HttpConstant {

    public static List<Integer> rightCode = new ArrayList<>();
    public static List<Integer> actionCode = new ArrayList<>();

    static {
        rightCode.add(200);
        rightCode.add(204);
        rightCode.add(201);
        rightCode.add(700002);
        rightCode.add(700004);
        rightCode.add(700006);
        actionCode.add(GlobalConstant.CODE_FIRMWARE_OTA_IN_PROGRESS);
    }

    /**
     * Linear contains over boxed Integers; ComposeHelper and MyBaseRetrofitService.checkResult use
     * it to decide between unwrapping data and reporting failure.
     */
    public static boolean isRightCode(int code) {
        return rightCode.contains(code);
    }

    public static boolean isActionCode(int code) {
        return actionCode.contains(code);
    }
}
