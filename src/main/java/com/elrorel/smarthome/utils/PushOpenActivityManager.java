/*
 * Turns a push "scheme" JSON into in-app navigation, reached either from a tapped notification's
 * extras or from a message-list item's params. Both entry points hand a scheme string to
 * handlePush. handlePush parses it into UmengNoticeSchemeResp and stops unless target and action
 * are both set. It then dispatches on action: "local" picks a page by matching target against the
 * TYPE_ constants, and "web" opens target as a URL. Device pages go through findDeviceByDeviceId,
 * which waits 500 ms on the main looper, resolves params.deviceId through VDeviceManager and only
 * then runs the page-opening callback.
 */
package com.elrorel.smarthome.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dormelor.AuxApp;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.activity.control.ErrorInfoFragment;
import com.elrorel.smarthome.activity.control.v2.control.clean.CleanVisiblePage;
import com.elrorel.smarthome.activity.control.v2.setting.ControlRecordFragment;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.auxacnetwork.Utils;
import com.elrorel.smarthome.feedback.FeedbackRecordDetialPage;
import com.elrorel.smarthome.push.v2.MessagePushCenterPage;
import com.elrorel.smarthome.push.v2.MessagePushCommonDeatilPage;
import com.elrorel.smarthome.push.v2.UmengNoticeSchemeResp;
import com.elrorel.smarthome.scene.pages.scene.scene_log.SceneLogFragment;
import com.elrorel.smarthome.ui.control.ControlFragmentV2;
import com.elrorel.smarthome.util.Action;
import com.google.gson.Gson;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;

import zz.base.lib.log.Finelog;

public class PushOpenActivityManager {

    public final static String TAG = "友盟推送-Manager";

    public final static String ACTION_WEB = "web";//打开网页
    /**
     * Action value that makes handlePush choose an in-app page by target; ACTION_WEB instead
     * treats target as a URL.
     */
    public final static String ACTION_LOCAL = "local";

    /**
     * Target values are matched only under the local action. The app homepage target returns
     * without navigating, so after the notification path has cleared the stack the user is left on
     * MainActivity.
     */
    public final static String TYPE_APP_HOMEPAGE = "app_homepage";//APP首页
    public final static String TYPE_DEVICE_CONTROL = "device_control";//设备控制页
    public final static String TYPE_SCENE_HISTORY = "scene_history";//场景历史
    public final static String TYPE_SYSTEM_MESSAGE = "page/system/message";//系统消息
    public final static String TYPE______ = "TYPE______TYPE______TYPE______TYPE______TYPE______TYPE______TYPE______";

    public final static String TYPE_MSG_CENTER = "msg_center";//消息中心
    public final static String TYPE_FEEDBACK_DETAIL = "feedback_detail";//反馈详情
    public final static String TYPE_SMART_CLEAN = "smart_clean";//智清结页面
    public final static String TYPE_FAULT_INFO = "fault_info";//故障信息页面
    public final static String TYPE_DEVICE_LOG = "device_log";//设备日志
    public final static String TYPE_PERIOD_REMIND = "period_remind";//周期提醒

    /**
     * 打开消息列表页中的页面跳转
     */
    public static void openPageFromMsgList(String params, String msgType) {
        // An empty or null params string does nothing. Malformed JSON or a missing "scheme" key
        // throws inside JSONObject, the empty catch drops it, and no page opens.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String scheme = jsonObject.getString("scheme");

                // false keeps the current activity stack. msgType is passed on and is read only by
                // the feedback-detail page.
                handlePush(false, scheme, msgType);
            }catch (Exception e){}
        }
    }

    /**
     * 打开手机通知栏的页面跳转
     */
    public static void openPageFromUmengNotion(UMessage uMessage) {
        Finelog.e(TAG, "openPageFromUmengNotion, launchApp=");

        if (uMessage == null) return;
        Map<String, String> map = uMessage.extra;

        // Only logs each extra; navigation below uses just the "scheme" entry.
        for (Map.Entry<String, String> item : map.entrySet()) {
            String key = item.getKey();
            String string = item.getValue();
            Finelog.e(TAG, "launchApp-Key: " + key + ", Value: " + string);
        }

        String msgId = map.get("msgId");//消息id
        String notifyType = map.get("notifyType");//消息类型
        String scheme = map.get("scheme");//跳转标识

        Log.e(TAG,"scheme="+scheme+",msg.getTitle()="+uMessage.getTitle());
        // true finishes every open activity except MainActivity before navigating, and the
        // notification title is passed as msgType.
        handlePush(true, scheme, uMessage.getTitle());

    }


    /**
     * isClearActi decides whether activities other than MainActivity are finished first, and
     * scheme must be JSON that Gson maps onto UmengNoticeSchemeResp. Each matched local target
     * returns after starting its page or scheduling its device lookup. An unmatched local target,
     * an unknown action or an empty scheme ends without navigating.
     */
    public static void handlePush(boolean isClearActi, String scheme, String msgType) {
        if (!TextUtils.isEmpty(scheme)) {

            UmengNoticeSchemeResp umengNoticeSchemeResp = new Gson().fromJson(scheme, UmengNoticeSchemeResp.class);
            Log.e(TAG, "resp=" + umengNoticeSchemeResp);

            // Both fields are checked before any clearing, so an incomplete scheme leaves the
            // activity stack untouched.
            if (TextUtils.isEmpty(umengNoticeSchemeResp.getTarget()) ||
                    TextUtils.isEmpty(umengNoticeSchemeResp.getAction())) {
                return;
            }

            // Clearing runs synchronously here, before any delayed device lookup, so those device
            // pages are started after the stack has been reduced.
            if (isClearActi) {
                //关闭所有界面,只留mainActi
                if (AuxApp.activities != null) {
                    for (Activity activity : AuxApp.activities) {
                        // instanceof keeps every MainActivity instance, subclasses included.
                        if (!(activity instanceof MainActivity)) {
                            activity.finish();
                        }
                    }
                }
            }

            String target = umengNoticeSchemeResp.getTarget();
            if (ACTION_LOCAL.equals(umengNoticeSchemeResp.getAction())) {
                Log.e(TAG, "本地=" + umengNoticeSchemeResp.getAction() + ",target=" + target);

                if (TYPE_APP_HOMEPAGE.equals(target)) {
                    return;
                }
                if (TYPE_DEVICE_CONTROL.equals(target)) {
                    //设备控制
                    enterDeviceControlPage(umengNoticeSchemeResp);
                    return;
                }
                if (TYPE_SCENE_HISTORY.equals(target)) {
                    //场景历史
                    AuxRouter.toAuxFineActivity(SceneLogFragment.class);
                    return;
                }
                if (TYPE_SYSTEM_MESSAGE.equals(target)) {
                    //系统消息
                    MessagePushCommonDeatilPage.enter(100);
                    return;
                }


                if (TYPE_MSG_CENTER.equals(target)) {
                    //消息中心
                    AuxRouter.toAuxActivity(MessagePushCenterPage.class);
                    return;
                }
                // If params or feedbackId is missing, this block falls through. No later check
                // matches this target, so nothing opens.
                if (TYPE_FEEDBACK_DETAIL.equals(target)) {
                    //反馈详情
                    if (umengNoticeSchemeResp != null && umengNoticeSchemeResp.getParams() != null) {
                        if (!TextUtils.isEmpty(umengNoticeSchemeResp.getParams().getFeedbackId())) {

                            String feedbackId = umengNoticeSchemeResp.getParams().getFeedbackId();
                            FeedbackRecordDetialPage.enterDetai(feedbackId, msgType);
                            return;
                        }
                    }
                }


                if (TYPE_SMART_CLEAN.equals(target)) {
                    //智清结页面
                    Finelog.e(TAG, "智清结页-1");
                    // The lambda runs 500 ms later and only if the device is found, while the
                    // return below happens immediately.
                    findDeviceByDeviceId(umengNoticeSchemeResp, d -> {
                        Finelog.e(TAG, "智清结页-2");
                        Bundle bundle = new Bundle();
                        bundle.putString("mac", d.getMac());
                        AuxRouter.toAuxFineActivity(CleanVisiblePage.class, bundle);
                    });
                    return;
                }


                if (TYPE_DEVICE_LOG.equals(target)) {
                    // The bundle carries the device's ids, its netDevice user tag and whether its
                    // auxacDevice is a BL Wi-Fi device.
                    findDeviceByDeviceId(umengNoticeSchemeResp, d -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("deviceId", d.getDeviceId());
                        bundle.putString("did", d.getDid());
                        bundle.putInt("userTag", d.netDevice.getUserTag());
                        bundle.putBoolean("isBLDevice", Utils.isBLWifiDevice(d.auxacDevice));

                        AuxRouter.toAuxActivity(ControlRecordFragment.class, bundle);
                    });
                    return;
                }


                if (TYPE_FAULT_INFO.equals(target)) {
                    Finelog.e(TAG, "故障信息页");
                    findDeviceByDeviceId(umengNoticeSchemeResp, d -> {

                        Bundle bundle = new Bundle();
                        // The MAC goes under the key "data", not the "mac" key that the
                        // smart-clean and control pages use.
                        bundle.putString("data", d.getMac());
                        AuxRouter.toAuxActivity(ErrorInfoFragment.class, bundle);

                    });
                    return;
                }

            } else if (ACTION_WEB.equals(umengNoticeSchemeResp.getAction())) {
                Log.e(TAG, "网页=" + umengNoticeSchemeResp.getAction());
                // For the web action, target itself is the URL.
                enterWeb(target);
            } else {
                Log.e(TAG, "其他=" + umengNoticeSchemeResp.getAction());
            }
        }
    }

    /**
     * Opens url with an ACTION_VIEW intent. A null url, or no app that can handle the intent, ends
     * in the catch log.
     */
    private static void enterWeb(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starts the browser from the last entry in AuxApp.activities, taken as the top
            // activity. An empty or null list throws, and the catch logs it, so the link does
            // not open.
            AuxApp.activities.get(AuxApp.activities.size() - 1).startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "enterWeb: cannot open url=" + url, e);
        }
    }

    /**
     * Opens ControlFragmentV2 for the device named by params.deviceId, passing its MAC and type 1.
     */
    private static void enterDeviceControlPage(UmengNoticeSchemeResp umengNoticeSchemeResp) {
        findDeviceByDeviceId(umengNoticeSchemeResp, d -> {
                Bundle bundle = new Bundle();
                bundle.putString("mac", d.getMac());
                bundle.putInt("type", 1);
                AuxRouter.toAuxActivity(ControlFragmentV2.class, bundle);

        });
    }

    /**
     * Returns at once, and both the lookup and the action run later on the main looper. If params,
     * deviceId or the device is missing, or action is null, nothing happens and the caller is not
     * told.
     */
    public static void findDeviceByDeviceId(UmengNoticeSchemeResp umengNoticeSchemeResp, Action<VDevice> action) {
        //延时500ms后再查找设备
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            if (umengNoticeSchemeResp != null && umengNoticeSchemeResp.getParams() != null) {
                String deviceId = umengNoticeSchemeResp.getParams().getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    VDevice device = VDeviceManager.findByDeviceId(deviceId);
                    if (device != null && action != null) {
                        action.onAction(device);
                    }
                }
            }
        }, 500);
    }
}
