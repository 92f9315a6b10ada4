/*
 * Turns a message-center response into a flat list of mixed row objects, formats push times, maps
 * the four category codes 100 to 103 to titles and icons, and sends read-state updates to the
 * server. getDataByRecordList emits four category rows, in the order scene, system, operation and
 * interaction. They are followed by a device header and then either an empty placeholder or the
 * device messages plus a closing PushMsgBottomDieverData row. The read methods call AuxApi through
 * ComposeHelper, and the two bulk ones post a MsgArriveEvent on success so listeners can refresh.
 */
package com.elrorel.smarthome.push.v2;

import androidx.fragment.app.Fragment;

import com.dormelor.event.FineEventBus;
import com.elrorel.base.BaseViewModel;
import com.elrorel.event.MsgArriveEvent;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.req.PushMsgBottomDieverData;
import com.elrorel.http.req.PushMsgCenterData;
import com.elrorel.http.req.PushMsgDeviceInfoData;
import com.elrorel.http.req.PushMsgEmptyData;
import com.elrorel.widget.R;
import com.velrodex.rxlife1.RxLife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import zz.base.lib.log.Finelog;

public class MessagePushCenterViewModel extends BaseViewModel {


    /**
     * The raw List mixes CommonMsgBean, PushMsgDeviceInfoData, device messages and placeholder or
     * end rows. A null argument gives an empty list. With no device messages the result has 6
     * items; with 3 device messages it has 4 + 1 + 3 + 1 = 9.
     */
    public List getDataByRecordList(PushMsgCenterData pushMsgCenterData) {

        List dataList = new ArrayList<>();
        if(pushMsgCenterData != null) {
            PushMsgCenterData.CommonMsgBean sceneMsg;
            if (pushMsgCenterData.getLatestSceneMsg() != null) {
                sceneMsg = pushMsgCenterData.getLatestSceneMsg();
            } else {
                // A missing latest message becomes an empty bean, so the category row still
                // appears with its unread count.
                sceneMsg = new PushMsgCenterData.CommonMsgBean();
            }
            // The bean taken from the response is changed in place. These codes match
            // getTitleByCommonTypeMsg and getIconByCommonTypeMsg: 101 scene, 100 system, 103
            // activity, 102 interaction.
            sceneMsg.setNotifyType(101);
            sceneMsg.setNotReadCount(pushMsgCenterData.getSceneNotReadCount());
            dataList.add(sceneMsg);
            PushMsgCenterData.CommonMsgBean systemMsg;
            if (pushMsgCenterData.getLatestSystemMsg() != null) {
                systemMsg = pushMsgCenterData.getLatestSystemMsg();
            } else {
                systemMsg = new PushMsgCenterData.CommonMsgBean();
            }
            systemMsg.setNotifyType(100);
            systemMsg.setNotReadCount(pushMsgCenterData.getSystemNotReadCount());
            dataList.add(systemMsg);
            PushMsgCenterData.CommonMsgBean operationMsg;
            if (pushMsgCenterData.getLatestOperationMsg() != null) {
                operationMsg = pushMsgCenterData.getLatestOperationMsg();
            } else {
                operationMsg = new PushMsgCenterData.CommonMsgBean();
            }
            operationMsg.setNotifyType(103);
            operationMsg.setNotReadCount(pushMsgCenterData.getOperationNotReadCount());
            dataList.add(operationMsg);
            PushMsgCenterData.CommonMsgBean interactionMsg;
            if (pushMsgCenterData.getLatestInteractionMsg() != null) {
                interactionMsg = pushMsgCenterData.getLatestInteractionMsg();
            } else {
                interactionMsg = new PushMsgCenterData.CommonMsgBean();
            }
            interactionMsg.setNotifyType(102);
            interactionMsg.setNotReadCount(pushMsgCenterData.getInteractionNotReadCount());
            dataList.add(interactionMsg);


            PushMsgDeviceInfoData pushMsgDeviceInfoData = new PushMsgDeviceInfoData();
            pushMsgDeviceInfoData.setTitle("设备信息");

            // A null or empty device list gives a header that cannot be cleared, followed by one
            // empty placeholder row.
            if (pushMsgCenterData.getDeviceMessages() == null || pushMsgCenterData.getDeviceMessages().size() == 0) {
                //无消息
                pushMsgDeviceInfoData.setCanClear(false);
                dataList.add(pushMsgDeviceInfoData);
                PushMsgEmptyData pushMsgEmptyData = new PushMsgEmptyData();
                dataList.add(pushMsgEmptyData);
            } else {
                // The header can be cleared only when device messages follow it.
                pushMsgDeviceInfoData.setCanClear(true);
                dataList.add(pushMsgDeviceInfoData);
                dataList.addAll(pushMsgCenterData.getDeviceMessages());
                PushMsgBottomDieverData pushMsgBottomDieverData = new PushMsgBottomDieverData();
                dataList.add(pushMsgBottomDieverData);
            }
        }
        return dataList;
    }


    public String getTimeByPushTime(long pushTime) {
        // 创建一个SimpleDateFormat对象，并设置日期时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(pushTime));
    }

    /**
     * Zero means there is no time and gives an empty string. A future timestamp gives a negative
     * difference and falls into the "just now" case.
     */
    public String formatTimestamp(long timestamp) {
        if (timestamp == 0) {
            return "";
        }
        Finelog.e("时间="+timestamp);
        // 计算时间差（毫秒）
        long difference = System.currentTimeMillis() - timestamp;

        // 转换时间差为分钟、小时和天
        long minutes = difference / (60 * 1000);
        // Each unit comes from truncating division. For a timestamp 90 minutes old, minutes is 90
        // and hours is 1, giving "1小时前". For one 3 days 23 hours old, days is 3, giving "3天前".
        // From 4 full days on, the plain date is shown.
        long hours = minutes / 60;
        long days = hours / 24;

        // 格式化输出
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (hours < 24) {
            return hours + "小时前";
        } else if (days < 4) {
            return days + "天前";
        } else {
            // 创建一个 SimpleDateFormat 对象，并设置日期格式
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return sdf.format(new Date(timestamp));
        }
    }


    /**
     * Unknown codes get the scene title, the same as 101.
     */
    public String getTitleByCommonTypeMsg(int type) {
        String title = "";
        switch (type) {
            case 100:
                title = "系统消息";
                break;
            case 101:
                title = "场景日志";
                break;
            case 102:
                title = "互动消息";
                break;
            case 103:
                title = "活动消息";
                break;
            default:
                title = "场景日志";
                break;
        }
        return title;
    }

    /**
     * Unknown codes get the scene icon, the same as 101.
     */
    public int getIconByCommonTypeMsg(int type) {
        int iconResource = 0;
        switch (type) {
            case 100:
                iconResource = R.mipmap.notice_icon_system;
                break;
            case 101:
                iconResource = R.mipmap.notice_icon_scene;
                break;
            case 102:
                iconResource = R.mipmap.notice_icon_interaction;
                break;
            case 103:
                iconResource = R.mipmap.notice_icon_activity;
                break;
            default:
                iconResource = R.mipmap.notice_icon_scene;
                break;
        }
        return iconResource;
    }

    /**
     * With isDevice true, the device's messages are marked read by deviceId and type is ignored.
     * Unlike readSingleMsgLog, these subscriptions are not tied to any lifecycle.
     */
    public void readMsgLog(boolean isDevice, int type, String deviceId) {
        if (isDevice) {
            Map<String, Object> querys = new HashMap<>();
            querys.put("deviceId", deviceId);
            AuxApi.getApi().updateReadStateByDevice(querys)
                    .compose(ComposeHelper.response(null, new OnDataFail()))
                    .subscribe(aVoid -> {
                        FineEventBus.post(new MsgArriveEvent());
                    });
            return;
        }

        // Types 102, 103 and 0 send no request, so only 100, 101 and other nonzero codes reach the
        // server.
        if (type == 102 || type == 103 || type == 0) {
            return;
        }
        Map<String, Object> querys = new HashMap<>();
        querys.put("notifyType", type);
        AuxApi.getApi().updateReadStateByType(querys)
                .compose(ComposeHelper.response(null, new OnDataFail()))
                .subscribe(aVoid -> {
                    FineEventBus.post(new MsgArriveEvent());
                });
    }

    /**
     * The request is bound to the fragment's destroy event. A success posts no MsgArriveEvent,
     * unlike readMsgLog.
     */
    public void readSingleMsgLog(Fragment fragment, String recordId) {
        Map<String, Object> querys = new HashMap<>();
        querys.put("recordId", recordId);
        AuxApi.getApi().updateSingleReadState(querys)
                .compose(ComposeHelper.response(null, new OnDataFail()))
                .compose(RxLife.with(fragment).bindOnDestroy())
                .subscribe(aVoid -> {

                });
    }
}
