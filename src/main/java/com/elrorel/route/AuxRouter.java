/*
 * Navigation helpers that open a page hosted inside a container activity, by one of two routes.
 * Path-based calls build ARouter postcards for '/fine/activity', '/fine/activity1' or
 * '/base/activity', and pass the page name as the string extra 'fragment'. Class-based calls build
 * explicit intents through MyIntent to AuxFineActivity2, BaseAuxActivity or BaseAuxWebActivity,
 * and pass the fragment class under 'FRAG_CLASS'. Extra data travels either as a Bundle or as a
 * Serializable stored under 'data'. Result variants either hand the intent to an
 * ActivityResultLauncher or return an Observable of ResultData.
 */
package com.elrorel.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.dormelor.finefragment.MyIntent;
import com.dormelor.finefragment.result.ResultData;
import com.elrorel.base.BaseAuxActivity;
import com.elrorel.base.BaseAuxWebActivity;
import com.elrorel.pages.page.AuxFineActivity2;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import rx.Observable;

import zz.base.lib.log.Finelog;

/**
 * <p>描述:AUX专用路由分发类</p>
 */
public class AuxRouter {
    /**
     * ARouter route paths. By default ARouter takes the first segment of a path as its route
     * group, for example 'base' in '/base/webpage/pdf', so each path starts with '/'.
     */
    public final static String ROUTE_WEBPAGE_SCENE = "/fragment/scene";
    public final static String ROUTE_WEBPAGE_BASE = "/base/webpage/base";
    public final static String ROUTE_WEBPAGE_BRIDGE_BASE = "/fragment/webpage/bridge";
    public final static String ROUTE_WEBPAGE_PERMISSION = "/base/webpage/permission";
    public final static String ROUTE_WEBPAGE_AI = "/base/webpage/ai";
    public final static String ROUTE_WEBPAGE_PDF = "/base/webpage/pdf";
    public final static String ROUTE_WEBPAGE_NEW = "/base/webpage/new";

    public final static String ROUTE_ESHOP_WEBPAGE = "/eshop/webpage";
    public final static String ROUTE_ESHOP_SEARCH = "/eshop/search";

    public final static String ROUTE_BASE_WEBPAGE = "/base/webpage";

    public final static String ROUTE_SHARE_SCENE_QR = "/app/scene/qr";
    public final static String ROUTE_CONFIGNET_INFO5G = "/info/5g";
    public final static String ROUTE_BIND_FAIL_PAGE = "/msg/config/fail";

    public final static String ROUTE_ACTIVITY_SCAN = "/activity/scan";
    public final static String ROUTE_ACTIVITY_SHARE = "/share/center";
    public final static String ROUTE_ACTIVITY_FAMILYCENTER= "/family/center";

    public final static String ROUTE_ACTIVITY_IR_CONTROL = "/my_profile/ir_control";

    public final static String ROUTE_AFTERSALE_ALLLIST = "/aftersale/alllist";
    public final static String ROUTE_AFTERSALE_WORKLIST = "/aftersale/worklist";
    public final static String ROUTE_AFTERSALE_INSTALL = "/aftersale/install";
    public final static String ROUTE_AFTERSALE_REPAIR = "/aftersale/repair";

    public final static String ROUTE_SCENE_LOG_PAGE = "/scene/log";
    public final static String ROUTE_SCENE_SHARE = "/scene/share";

    public final static String ROUTE_VOICE_PRINT_USER_PAGE = "/voice_print/user";
    public final static String ROUTE_DEVICE_SHARE = "/share/devices";
    public final static String ROUTE_DEVICE_SELECT_PAGE = "/scene/select";
    public final static String ROUTE_DEVICE_AMAP_PAGE = "/amap/amappage";

    public final static String ROUTE_DEVICE_CENTRALIZE_SELECT = "/scene/centralize/select";
    public final static String ROUTE_WEBPAGE_MUSIC_MEMBER = "/base/webpage/music_member";

    public final static String ROUTE_SLEEP_DETAIL_PAGE = "/sleep/detail";
    public final static String LOGIN_REGISTER_PAGE = "/fragment/loginRegister";

    public final static String ROUTE_WEBPAGE_VOICE_MESSAGE = "/fragment/voice_message";

    public final static String ROUTE_USER_ACCOUNT_MANAGER = "/account/detail";

    public final static String ROUTE_ELDER_MODE_DETAIL = "/elder/elderModeDetail";
    
    public final static String ROUTE_ELDER_MODE = "/elder/elderMode";

    public final static String ROUTE_OLD_ACCOUNT_SAFE = "/old/accountSafe";

    public final static String ROUTE_FEEDBACK_INDEX = "/feedback/index";
    public final static String ROUTE_USER_INFO = "/user/info";

    public final static String ROUTE_FEEDBACK_WEBPAGE = "/feedback/webpage";

    /**
     * 宠物定制页面
     * */
    public final static String ROUTE_CONTROL_PET = "/control/webpage/pet";
    public final static String ROUTE_EXECUTE_FUNCTION_SERVICE = "/service/executeFunction";
    public final static String ROUTE_QUERY_STATE = "/setting/state_query";

    public final static String ROUTE_LOGIN_SERVICE = "/service/login";

    public static final void toAuxFineActivity(CharSequence webPath) {
        // Example: webPath 'home' becomes the URI '/fine/activity?fragment=home', so the page name
        // reaches the activity as the 'fragment' extra.
        AuxRouter.buildRouter(webPath).navigation();
    }

    public static final void toAuxFineWeb(CharSequence webPath) {
        // Works like toAuxFineActivity(CharSequence), but goes through buildRouterWeb, whose route
        // is '/fine/activity1'.
        AuxRouter.buildRouterWeb(webPath).navigation();
    }
    public static final void toAuxFineActivity(CharSequence webPath, Bundle bundle) {
        // The bundle is applied first and the 'fragment' string after it, so webPath overwrites
        // any 'fragment' key already in the bundle. A null webPath throws on toString.
        ARouter.getInstance().build("/fine/activity").with(bundle).withString("fragment", webPath.toString()).navigation();
    }

    public static final void toAuxFineActivityForResult(CharSequence webPath, Bundle bundle, Activity host, int requestCode) {
        // With a requestCode of 0 or more, ARouter starts the page for a result on host, and the
        // result comes back to host with that code. A negative code starts it as a plain launch.
        ARouter.getInstance().build("/fine/activity").with(bundle).withString("fragment", webPath.toString()).navigation(host,requestCode);
    }
    public static final void toAuxFineActivity(Class fragmentClass) {
        MyIntent.buildIntent(AuxFineActivity2.class)
                .put("FRAG_CLASS", fragmentClass)
                .start();
    }

    public static final void toAuxFineActivityTrans(Class fragmentClass) {
        MyIntent.buildIntent(AuxFineActivity2.class)
                .put("FRAG_CLASS", fragmentClass)
                .start();
    }

    public static final void toAuxFineActivity(Class fragmentClass, Serializable data) {
        Bundle bun = new Bundle();
        // data is wrapped in its own Bundle under the key 'data', so the page reads it back under
        // that key.
        bun.putSerializable("data", data);
        MyIntent.buildIntent(AuxFineActivity2.class)
                .put(bun)
                .put("FRAG_CLASS", fragmentClass)
                .start();
    }

    public static final void toAuxFineActivity(Class fragmentClass, Bundle bundle) {
        MyIntent.buildIntent(AuxFineActivity2.class)
                .put(bundle)
                .put("FRAG_CLASS", fragmentClass)
                .start();
    }

    public static void toAuxActivity(CharSequence fragmentName) {
        // Path form of the BaseAuxActivity launch: the ARouter route '/base/activity', with the
        // page name as the 'fragment' extra.
        ARouter.getInstance().build("/base/activity").withString("fragment", fragmentName.toString()).navigation();
    }

    public static void toAuxActivity(Class fragmentClass) {
        MyIntent.buildIntent(BaseAuxActivity.class)
                .put("FRAG_CLASS", fragmentClass)
                .start();
    }

    public static void toAuxActivity(Class fragmentClass, Bundle bundle) {
        MyIntent.buildIntent(BaseAuxActivity.class)
                .put(bundle)
                .put("FRAG_CLASS", fragmentClass)
                .start();
    }

    /**
     * 支持加载web的page
     */
    public static void toAuxWebActivity(CharSequence fragmentName) {
        // Goes through buildWebRouter, whose route is '/base/activity', the same route
        // toAuxActivity(CharSequence) opens. Only the Class overload below targets
        // BaseAuxWebActivity.
        AuxRouter.buildWebRouter(fragmentName).navigation();
    }

    /**
     * 支持加载web的page
     */
    public static void toAuxWebActivity(Class fragmentClass, Bundle bundle) {
        MyIntent.buildIntent(BaseAuxWebActivity.class)
                .put(bundle)
                .put("FRAG_CLASS", fragmentClass)
                .start();
    }

    public static void toAuxActivity(Class fragmentClass, Serializable data) {
        Bundle bun = new Bundle();
        bun.putSerializable("data", data);
        MyIntent.buildIntent(BaseAuxActivity.class)
                .put(bun)
                .put("FRAG_CLASS", fragmentClass)
                .start();
    }

    public static void toAuxActivityForResult(Class fragmentClass, Bundle bundle, ActivityResultLauncher<Intent> launcher) {
        // The launcher must already be registered by its owner, and the page's result arrives in
        // that launcher's callback.
        MyIntent.buildIntent(BaseAuxActivity.class)
                .put(bundle)
                .put("FRAG_CLASS", fragmentClass)
                .startForResult(launcher);
    }

    public static Observable<ResultData> toAuxActivityForResult(Class fragmentClass, Bundle arguments, Context mContext) {
        // A null arguments is replaced with an empty Bundle, so MyIntent always receives one. The
        // Bundle is logged before launch.
        if (arguments == null) {
            arguments = new Bundle();
        }
        Finelog.d("toAuxFineActivityForResult  start clazz " + fragmentClass);
        Finelog.d(arguments);
        // The returned Observable comes from MyIntent.startForResult(mContext) and carries the
        // page's ResultData.
        return MyIntent.buildIntent(BaseAuxActivity.class)
                .put(arguments)
                .put("FRAG_CLASS", fragmentClass)
                .startForResult(mContext);
    }

    public static void toAuxFineActivityForResult(Class fragmentClass, Bundle bundle, ActivityResultLauncher<Intent> launcher) {
        // Has the same null handling as the Observable overloads, but launches AuxFineActivity2
        // through the launcher.
        if (bundle == null) {
            bundle = new Bundle();
        }
        Finelog.d("toAuxFineActivityForResult  start clazz " + fragmentClass);
        Finelog.d(bundle);
        MyIntent.buildIntent(AuxFineActivity2.class)
                .put(bundle)
                .put("FRAG_CLASS", fragmentClass)
                .startForResult(launcher);
    }

    /**
     * Observable variant for AuxFineActivity2. It mirrors toAuxActivityForResult(Class, Bundle,
     * Context) except for the target activity.
     */
    public static final Observable<ResultData> toAuxFineActivityForResult(Class fragmentClass, Bundle arguments, Context mContext) {
        if (arguments == null) {
            arguments = new Bundle();
        }
        Finelog.d("toAuxFineActivityForResult  start clazz " + fragmentClass);
        Finelog.d(arguments);
        return MyIntent.buildIntent(AuxFineActivity2.class)
                .put(arguments)
                .put("FRAG_CLASS", fragmentClass)
                .startForResult(mContext);
    }

    public static final Postcard buildRouter(CharSequence webPath) {
        // webPath is appended without encoding, so a '&' inside it splits the query. Example:
        // webPath 'list&tab=2' gives '/fine/activity?fragment=list&tab=2', which parses to
        // fragment='list' and tab='2'.
        String path = "/fine/activity" + "?fragment=" + webPath;
        Uri uri = Uri.parse(path.toString());
        Postcard postcard = ARouter.getInstance().build(uri);
        // splitQueryParameters reads every query pair of the URI. The loop copies each pair as a
        // string extra on the postcard, so the page sees 'fragment' and any other pair as extras.
        Map<String, String> params = com.alibaba.android.arouter.utils.TextUtils.splitQueryParameters(uri);
        Iterator<Map.Entry<String, String>> patameter = params.entrySet().iterator();
        while (patameter.hasNext()) {
            Map.Entry<String, String> entry = patameter.next();
            postcard.withString(entry.getKey(), entry.getValue());
        }
        return postcard;
    }

    public static final Postcard buildRouterWeb(CharSequence webPath) {
        // Identical to buildRouter except for the route '/fine/activity1'.
        String path = "/fine/activity1" + "?fragment=" + webPath;
        Uri uri = Uri.parse(path.toString());
        Postcard postcard = ARouter.getInstance().build(uri);
        Map<String, String> params = com.alibaba.android.arouter.utils.TextUtils.splitQueryParameters(uri);
        Iterator<Map.Entry<String, String>> patameter = params.entrySet().iterator();
        while (patameter.hasNext()) {
            Map.Entry<String, String> entry = patameter.next();
            postcard.withString(entry.getKey(), entry.getValue());
        }
        return postcard;
    }

    public static final Postcard buildWebRouter(CharSequence webPath) {
        // Identical to buildRouter except for the route '/base/activity', which
        // toAuxActivity(CharSequence) also opens.
        String path = "/base/activity" + "?fragment=" + webPath;
        Uri uri = Uri.parse(path.toString());
        Postcard postcard = ARouter.getInstance().build(uri);
        Map<String, String> params = com.alibaba.android.arouter.utils.TextUtils.splitQueryParameters(uri);
        Iterator<Map.Entry<String, String>> patameter = params.entrySet().iterator();
        while (patameter.hasNext()) {
            Map.Entry<String, String> entry = patameter.next();
            postcard.withString(entry.getKey(), entry.getValue());
        }
        return postcard;
    }
}
