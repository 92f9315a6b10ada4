/*
 * Turns do-not-disturb times and month lists into display labels, builds request maps for each
 * setting type, sends them to the server and picks icons for the message-settings pages. Type
 * codes run from 0 (do-not-disturb) to 5 (device). getMapByType and the pages that call it rely on
 * the same codes. Callers build a map with getMapByType, pass it to setPushUser, and learn success
 * or failure through the Action callback.
 */
package com.elrorel.smarthome.push.v2;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.elrorel.base.BaseViewModel;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.util.Action;
import com.elrorel.widget.R;
import com.velrodex.rxlife1.RxLife;

import java.util.HashMap;
import java.util.Map;

public class MessagePushSettingViewModel extends BaseViewModel {

    /**
     * Pads to at least two digits, so 7 becomes "07" and 15 stays "15".
     */
    public String formatMinutes(int minutes) {
        return String.format("%02d", minutes);
    }


    /**
     * The input is a comma-separated list of month numbers, and null or empty gives the
     * smart-reminder label. A full year is checked before quarters, so "1,...,12" never gets
     * listed month by month. "3,6,9,12" gives the quarterly label, and anything else is listed in
     * input order, e.g. "1,5" becomes "1月1号、5月1号".
     */
    public String getMonthTime(String month) {
        if (TextUtils.isEmpty(month)) return "智能提醒";

        String[] months;

        boolean hasComma = month.contains(",");
        if (hasComma) {
            months = month.split(",");
        }
        else {
            months = new String[]{month};
        }

        // Both checks parse every entry with Integer.parseInt when the count is 12 or 4, so an
        // entry like " 3" or "x" then throws NumberFormatException.
        if (containsAllMonths(months)) return "每月1号";
        if (containsQuarters(months)) return "每季1号";

        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < months.length; index++) {
            builder.append(months[index] + "月1号");

            if (index != months.length - 1) {
                builder.append("、");
            }

        }
        return builder.toString();
    }


    /**
     * It needs exactly four entries and must find each of 3, 6, 9 and 12 among them, so a list
     * with a repeated month such as "3,3,6,9" fails.
     */
    private boolean containsQuarters(String[] array) {
        if (array.length != 4) return false;
        int[] quarters = {3, 6, 9, 12};

        for (int quarter : quarters) {
            boolean hasQuarter = false;
            for (String month : array) {
                if (Integer.parseInt(month) == quarter) {
                    hasQuarter = true;
                    break;
                }
            }
            if (!hasQuarter) {
                return false; // 不满足每季条件
            }
        }
        return true; // 每季条件满足
    }


    /**
     * It needs exactly twelve entries covering 1 through 12, so any repeated month means some
     * other month is missing and the check fails.
     */
    private boolean containsAllMonths(String[] array) {
        if (array.length != 12) return false;
        for (int month = 1; month <= 12; month++) {
            boolean hasMonth = false;
            for (String m : array) {
                if (Integer.parseInt(m) == month) {
                    hasMonth = true;
                    break;
                }
            }
            if (!hasMonth) {
                return false; // 缺少某个月，不满足每月条件
            }
        }
        return true; // 每月条件满足
    }

    public String getTime(int startHours, int startT,int endH,int endT) {
        // For example, (22, 0, 7, 0) gives "22:00-07:00".
        return String.format("%02d:%02d-%02d:%02d", startHours,startT,endH,endT);
    }

    public String getTime(int startHours, int startT) {
        return String.format("%02d:%02d", startHours, startT);
    }

    public Map<String, Object> getMapByType(int type, boolean isSelected) {
        // All four time values are -1 here, and only type 0 writes them into the map.
        return getMapByType(type, isSelected,-1,-1,-1,-1);
    }

    /**
     * Only the key for the given type is written. Type 0 also writes the four window values, and a
     * type outside 0–5 gives an empty map.
     */
    public Map<String, Object> getMapByType(int type, boolean isSelected,int startHours,int startMinus,int endHours,int endMinus) {
        Map<String, Object> map = new HashMap<>();
        switch (type) {
            case 0:
                map.put("disturb", isSelected);
                map.put("disturbStartHour", startHours);
                map.put("disturbStartMinute", startMinus);
                map.put("disturbEndHour", endHours);
                map.put("disturbEndMinute", endMinus);
                break;
            case 1:
                map.put("scenePush", isSelected);
                break;
            case 2:
                map.put("systemPush", isSelected);
                break;
            case 3:
                map.put("operationPush", isSelected);
                break;
            case 4:
                map.put("interactionPush", isSelected);
                break;
            case 5:
                map.put("devicePush", isSelected);
                break;
        }

        return map;
    }

    public void setPushUser(Context context, LifecycleOwner lifecycleOwner, Action<Boolean> onAction, Map<String, Object> map) {
        // A failure first runs the base toast handling and then reports false, and only a success
        // reports true. The progress object is built from the context, and RxLife ties the
        // subscription to the owner's destroy event.
        AuxApi.getApi().pushV2UserSetting(map).compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail() {
            @Override
            public void onFail(String error) {
                super.onFail(error);
                onAction.onAction(false);
            }
        })).compose(RxLife.with(lifecycleOwner).bindOnDestroy()).subscribe(data -> {
            onAction.onAction(true);
        });
    }

    public int getIconByCommonTypeMsg(int type) {
        // Type 1 and any unknown type share the scene icon.
        switch (type) {
            case 1:
                return R.mipmap.setting_scene_icon_scene;
            case 2:
                return R.mipmap.setting_notice_icon_system;
            case 3:
                return R.mipmap.setting_notice_icon_activity;
            case 4:
                return R.mipmap.setting_notice_icon_interaction;
            default:
                return R.mipmap.setting_scene_icon_scene;
        }
    }

}
