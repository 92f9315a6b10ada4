/*
 * Builds and caches the client for the cloud and turns the app's arguments into request payloads
 * for it. Each call builds its payload either with params, from alternating key and value
 * arguments, or with fields, from a bean flattened through Gson. It then hands the service call to
 * one of the inherited wrappers: checkAll, checkAllNoDialog or checkAll4OtherRequest. showDialog
 * and dismissDialog share the loading view held in progress. The smart-power switches chain a
 * second request that fetches the setting afresh, and downloadFile skips the wrappers and streams
 * a response body straight to disk.
 */
package com.elrorel.http;

import android.content.Context;

import com.elrorel.app.HttpConfig;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.req.CommonControl;
import com.elrorel.http.req.FourSideControlData;
import com.elrorel.smarthome.auxacnetwork.AUXTlvDataInfo;
import com.elrorel.smarthome.bean.BLPower;
import com.elrorel.smarthome.bean.BLTodayPower;
import com.elrorel.smarthome.bean.DateChart;
import com.elrorel.smarthome.bean.DeleteSceneUserRequest;
import com.elrorel.smarthome.bean.OrderParams;
import com.elrorel.smarthome.bean.QrBean;
import com.elrorel.smarthome.bean.SceneQrRequest;
import com.elrorel.smarthome.bean.SceneUserBean;
import com.elrorel.smarthome.bean.ShareDevice;
import com.elrorel.smarthome.bean.ShareFriendBean;
import com.elrorel.smarthome.bean.ShareUserBean;
import com.elrorel.smarthome.bean.SleepDiy;
import com.elrorel.smarthome.bean.SmartPower;
import com.elrorel.smarthome.bean.UpdateImageResponse;
import com.elrorel.smarthome.bean.user.User;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * The app's cloud API: getApi() is the AuxService that pages compose themselves; getInstance()
 * adds the calls that wrap a request in the shared checks (result code, loading dialog, error
 * routing to serverError). Built once, against HttpConfig.BASE_URL.
 */
public class AuxApi extends MyBaseRetrofitService<AuxService> {

    /**
     * The cached client. It is replaced, not reused, once HttpConfig.BASE_URL no longer matches
     * builtFor.
     */
    private static AuxApi instance;
    /**
     * The base URL the cached instance was built against. Comparing against it is how getInstance
     * notices a server switch.
     */
    private static String builtFor;

    /**
     * The loading view opened by showDialog. It is null when none is showing.
     */
    private IProgressImpl progress;

    /**
     * Synchronized so two threads that see a changed BASE_URL at the same moment do not each build
     * an instance. The second caller reuses the first one's instance.
     */
    public static synchronized AuxApi getInstance() {
        // rebuilt when the setting points the app at another server
        if (instance == null || !HttpConfig.BASE_URL.equals(builtFor)) {
            builtFor = HttpConfig.BASE_URL;
            instance = new AuxApi();
        }
        return instance;
    }

    /**
     * Goes through getInstance on every call, so a service fetched after the server setting
     * changes comes from the rebuilt instance. A reference kept from before still points at the
     * old one.
     */
    public static AuxService getApi() {
        return getInstance().getmService();
    }

    @Override
    protected String getBaseUrl() {
        return HttpConfig.BASE_URL;
    }

    /**
     * A null context means no loading view is shown, which lets a request run without a page
     * behind it.
     */
    @Override
    protected void showDialog(Context context) {
        if (context != null) {
            progress = new IProgressImpl(context);
            progress.showLoadingView();
        }
    }

    @Override
    protected void dismissDialog() {
        if (progress != null) {
            progress.cancelLoadingView();
            // Clearing the field makes a second dismiss do nothing instead of cancelling the same
            // view twice.
            progress = null;
        }
    }

    /** The non-null top-level fields of a request bean, as form or query values. */
    private static Map<String, Object> fields(Object bean) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Gson turns a null bean into JsonNull, and getAsJsonObject then throws. Callers must pass
        // a bean that serializes to an object.
        JsonObject o = new Gson().toJsonTree(bean).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (!v.isJsonNull()) {
                // Primitives keep their plain text, so the number 3 becomes "3". Nested objects
                // and arrays are sent as JSON text, so a list of 1 and 2 becomes "[1,2]". The
                // LinkedHashMap keeps Gson's field order.
                map.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        return map;
    }

    /**
     * Takes alternating keys and values; an odd count of arguments fails on the last key with an
     * index error. Pairs with a null value are dropped, so params("id", "7", "on", null) gives
     * only id=7. This lets optional arguments simply be left out.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            // Values keep their own type, such as Boolean, Integer or a list. Only the keys are
            // cast, so each even position must hold a String.
            if (keyValues[i + 1] != null) {
                map.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    // ---- account ----

    public Observable<Object> logout(Context context) {
        return checkAllNoDialog(mService.logout(), context);
    }

    /**
     * Null tokens or ids are left out of the request rather than sent as empty values.
     */
    public Observable<User> thirdPartLogin(String type, String code, String accessToken, String openId, Context context) {
        return checkAll(mService.thirdPartLogin(params("type", type, "code", code,
                "access_token", accessToken, "openid", openId)), context);
    }

    /** The same sign-in, asking the cloud to open an account for a new third-party user. */
    public Observable<User> thirdPartRegister(String type, String code, String accessToken, String openId, Context context) {
        // Uses the same endpoint as thirdPartLogin. The only difference is the extra register=true
        // pair.
        return checkAll(mService.thirdPartLogin(params("type", type, "code", code,
                "access_token", accessToken, "openid", openId, "register", true)), context);
    }

    public Observable<UpdateImageResponse> updateHeadIcon(String path, Context context) {
        File file = new File(path);
        // The description is sent as its own form part next to the file part.
        RequestBody description = RequestBody.create("head icon", MediaType.parse("multipart/form-data"));
        // The image goes in the part named "file" under its own file name and is always labelled
        // image/jpeg, whatever its format.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(file, MediaType.parse("image/jpeg")));
        return checkAll(mService.uploadHeadIcon(description, part), context);
    }

    // ---- sharing ----

    public Observable<QrBean> getQrContent(String deviceId, int userTag, Context context) {
        // The single deviceId is sent under the plural key deviceIds. userTag travels as an
        // Integer.
        return checkAll(mService.getShareQr(params("deviceIds", deviceId, "userTag", userTag)), context);
    }

    public Observable<List<ShareFriendBean>> getShareFamily(Context context) {
        return checkAll(mService.getShareFamily(), context);
    }

    public Observable<List<ShareFriendBean>> getShareFriends(Context context) {
        return checkAll(mService.getShareFriends(), context);
    }

    public Observable<Object> relieveUser(String uid, String userTag, String qrBatch, String deviceId, Context context) {
        return checkAll(mService.relieveUser(params("uid", uid, "userTag", userTag, "qrBatch", qrBatch,
                "deviceId", deviceId)), context);
    }

    public Observable<Object> deleteShare(String shareId, Context context) {
        return checkAll(mService.deleteShare(shareId), context);
    }

    public Observable<List<ShareUserBean>> getShareUserList(String deviceId, Context context) {
        return checkAll(mService.getShareList(params("deviceId", deviceId)), context);
    }

    public Observable<List<ShareDevice>> getShareDevice(String uid, String userTag, String qrBatch, Context context) {
        return checkAll(mService.getShareDevice(params("uid", uid, "userTag", userTag, "qrBatch", qrBatch)), context);
    }

    public Observable<List<SceneUserBean>> getSceneUserList(String sceneId, Context context) {
        return checkAll(mService.getSceneUserList(sceneId), context);
    }

    public Observable<Object> deleteSharedSceneUser(String uid, Context context) {
        DeleteSceneUserRequest request = new DeleteSceneUserRequest();
        request.setUid(uid);
        return checkAll(mService.deleteSharedScene(request), context);
    }

    public Observable<QrBean> getSharedSceneQrContent(String sceneId, String uid, Context context) {
        SceneQrRequest request = new SceneQrRequest();
        request.setSceneId(sceneId);
        request.setUid(uid);
        return checkAll(mService.getSceneShareQr(request), context);
    }

    // ---- timers ----

    public Observable<ArrayList<OrderParams>> getOrderList(String deviceId, int dst, Context context) {
        return checkAll(mService.getOrderList(deviceId, dst), context);
    }

    public Observable<Object> orderAdd(OrderParams order, Context context) {
        // The whole OrderParams bean is flattened by fields, so every non-null property becomes a
        // form value.
        return checkAll(mService.orderAdd(fields(order)), context);
    }

    public Observable<Object> orderUpdate(OrderParams order, Context context) {
        // The id goes in the call's own argument and also inside the flattened fields whenever it
        // is not null.
        return checkAll(mService.orderUpdate(order.id, fields(order)), context);
    }

    /**
     * on is sent as a Boolean, so the map holds true or false rather than 1 or 0.
     */
    public Observable<String> openOrder(String id, boolean on, Context context) {
        return checkAll(mService.openOrder(params("id", id, "on", on)), context);
    }

    public Observable<String> deleteOrder(String id, Context context) {
        return checkAll(mService.deleteOrder(params("id", id)), context);
    }

    // ---- sleep curves ----

    public Observable<List<SleepDiy>> getSleepDiys(String deviceId, Context context) {
        return checkAll(mService.getSleepDiys(params("deviceId", deviceId)), context);
    }

    public Observable<SleepDiy> addSleepDiy(SleepDiy sleepDiy, Context context) {
        return checkAll(mService.addSleepDiy(fields(sleepDiy)), context);
    }

    public Observable<Object> editSleepDiy(SleepDiy sleepDiy, Context context) {
        return checkAll(mService.editSleepDiy(fields(sleepDiy)), context);
    }

    public Observable<Object> sleepDiySwitch(String sleepDiyId, int on, Context context) {
        return checkAll(mService.sleepSwitch(params("sleepDiyId", sleepDiyId, "on", on)), context);
    }

    // ---- energy ----

    public Observable<SmartPower> getSmartPowerNoDialog(String deviceId, Context context) {
        return checkAllNoDialog(mService.getSmartPower(deviceId), context);
    }

    /** Switches smart power off, then answers with the device's smart-power setting as it now is. */
    public Observable<SmartPower> closeSmartPower(String deviceId, Context context) {
        // flatMap starts the fetch only after the switch-off call emits. If the first call fails,
        // the fetch never runs and the error reaches the subscriber. The fetch uses no dialog of
        // its own.
        return checkAll(mService.closeSmartPower(deviceId), context)
                .flatMap(o -> checkAllNoDialog(mService.getSmartPower(deviceId), context));
    }

    public Observable<SmartPower> openSmartPower(String mac, String deviceId, String startTime, String endTime,
                                                 int power, int mode, int repeat, Context context) {
        // The app's names map to the cloud's keys here: power is sent as totalElec and repeat as
        // executeCycle.
        return checkAll(mService.openSmartPower(params("mac", mac, "deviceId", deviceId, "startTime", startTime,
                "endTime", endTime, "totalElec", power, "mode", mode, "executeCycle", repeat)), context)
                .flatMap(o -> checkAllNoDialog(mService.getSmartPower(deviceId), context));
    }

    public Observable<BLPower> getBlPower(Context context, String mac, String type, DateChart start, DateChart end) {
        // Passes a full URL built from BASE_URL, for the endpoints that go through
        // checkAll4OtherRequest rather than checkAll.
        return checkAll4OtherRequest(mService.getBLPower(HttpConfig.BASE_URL + "bl/power",
                params("mac", mac, "type", type, "start", date(start), "end", date(end))), context);
    }

    public Observable<BLTodayPower> getBlTodayPower(Context context, String mac) {
        return checkAll4OtherRequest(mService.getBLTodayPower(HttpConfig.BASE_URL + "bl/power/today",
                params("mac", mac)), context);
    }

    private static String date(DateChart d) {
        // Zero-pads to a four-digit year and two-digit month and day, so month 3 becomes "03". The
        // month is used as stored, with no offset. A null DateChart throws here before any request
        // is sent.
        return String.format("%04d-%02d-%02d", d.getYear(), d.getMonth(), d.getDay());
    }

    // ---- device control through the cloud ----

    public Observable<Object> commonControl(Context context, CommonControl control) {
        return checkAllNoDialog(mService.commonControl(control), context);
    }

    public Observable<Object> controlHumanDetectionAutoEco(Context context, String deviceId, int dst, int value) {
        CommonControl control = new CommonControl();
        control.setDeviceId(deviceId);
        control.setDst(dst);
        HashMap<String, Object> tags = new HashMap<>();
        // Produces the nested tags {"human_detection": {"auto_eco": value}}.
        tags.put("human_detection", params("auto_eco", value));
        control.setTags(tags);
        return checkAllNoDialog(mService.commonControl(control), context);
    }

    /** Sets the swing of each air outlet, up-down or left-right, together or one by one. */
    public Observable<Object> controlFourSideState(Context context, String deviceId, int dst, boolean upDown,
                                                   boolean unifiedControl,
                                                   List<AUXTlvDataInfo.FourSwingArrBean> swingArr) {
        FourSideControlData data = new FourSideControlData();
        data.setDeviceId(deviceId);
        data.setDst(dst);
        HashMap<String, Object> tags = new HashMap<>();
        // upDown picks which swing the tags describe. A null swingArr is dropped by params,
        // leaving only unified_control.
        tags.put(upDown ? "up_down_swing" : "left_right_swing",
                params("unified_control", unifiedControl, "swing_arr", swingArr));
        data.setTags(tags);
        return checkAll(mService.controlFourSideState(data), context);
    }

    // ---- files ----

    /** Saves the file at url to path; answers the HTTP status (200 when saved). */
    public Observable<Integer> downloadFile(String url, String path) {
        // Bypasses the checking wrappers, so network errors reach the subscriber unchanged and no
        // dialog is shown.
        return mService.downloadFileWithUrl(url).map(body -> {
            File file = new File(path);
            // Creates any missing folders, since FileOutputStream fails when the parent directory
            // does not exist.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                // Copies in 8 KB chunks until read reports no more bytes.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } catch (java.io.IOException e) {
                // Wrapping the checked exception lets it escape the map lambda and arrive as the
                // Observable's error.
                throw new RuntimeException(e);
            } finally {
                body.close();
            }
            // This is reached only when the whole copy finished without an exception.
            return 200;
        });
    }
}
