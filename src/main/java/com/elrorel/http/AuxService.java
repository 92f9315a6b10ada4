/*
 * Declares the app's HTTP calls to its cloud backend as one Retrofit interface. Each method's
 * annotations set the verb, the path (relative to the base URL, or a full address via @Url) and
 * where each argument goes: query string, form fields, a converted @Body or multipart parts. Most
 * payloads come back wrapped in MyResponse with a typed data field, while a few external or raw
 * calls return their own type or a ResponseBody. The methods keep no state of their own, so any
 * order between calls, such as asking for an SMS code before a code-based login or request, is up
 * to the callers.
 */
package com.elrorel.http;

import com.elrorel.http.req.AiCtlResp;
import com.elrorel.http.req.BindInfoBean;
import com.elrorel.http.req.BindThirdPartyRequest;
import com.elrorel.http.req.CleanTimeRep;
import com.elrorel.http.req.CommonControl;
import com.elrorel.http.req.CommonSmartTcDiyVo;
import com.elrorel.http.req.CommonUrlResp;
import com.elrorel.http.req.ConfigIntentBean;
import com.elrorel.http.req.ConfigResultRep;
import com.elrorel.http.req.ControlFragranceBean;
import com.elrorel.http.req.ControlIntentRequest;
import com.elrorel.http.req.DealerBindInfoBean;
import com.elrorel.http.req.DeviceConnectInfo;
import com.elrorel.http.req.DeviceEleUrlBean;
import com.elrorel.http.req.DevicePhysicalDto;
import com.elrorel.http.req.ECOTimeRep;
import com.elrorel.http.req.EightDegreeHotControlData;
import com.elrorel.http.req.EncryptDataBean;
import com.elrorel.http.req.ExaminationDetailBean;
import com.elrorel.http.req.FaultDetailBean;
import com.elrorel.http.req.FeedbackBean;
import com.elrorel.http.req.FeedbackDetialBean;
import com.elrorel.http.req.FeedbackReplyBean;
import com.elrorel.http.req.FeedbackRequest;
import com.elrorel.http.req.FourSideControlData;
import com.elrorel.http.req.HeatPumpErrorBean;
import com.elrorel.http.req.HeatPumpSmartTcDiyAddDto;
import com.elrorel.http.req.LoginSmsResp;
import com.elrorel.http.req.MusicMember;
import com.elrorel.http.req.NewAirWindSchedule;
import com.elrorel.http.req.OtaProgress;
import com.elrorel.http.req.PowerCurveData;
import com.elrorel.http.req.PresetPowerOnRep;
import com.elrorel.http.req.PushMsgCenterData;
import com.elrorel.http.req.PushMsgCommonListData;
import com.elrorel.http.req.PushMsgSettingDetailData;
import com.elrorel.http.req.PushMsgSettingDeviceSettingData;
import com.elrorel.http.req.ReportResp;
import com.elrorel.http.req.ScanQrCodeResp;
import com.elrorel.http.req.SupportVoiceBean;
import com.elrorel.http.req.UnbindThirdPartyRequest;
import com.elrorel.http.req.VoiceSceneDetailBean;
import com.elrorel.http.req.VoiceSceneListResp;
import com.elrorel.http.req.WifiSoftwareResp;
import com.elrorel.http.req.WifiVersionResp;
import com.elrorel.smarthome.IntroRsp;
import com.elrorel.smarthome.ModelDetail;
import com.elrorel.smarthome.SetPassWordRequest;
import com.elrorel.smarthome.SubDeviceBean;
import com.elrorel.smarthome.VoiceFirmware;
import com.elrorel.smarthome.VoiceFirmwareDto;
import com.elrorel.smarthome.auxacnetwork.bean.BleBindBean;
import com.elrorel.smarthome.auxacnetwork.bean.BleOtaVersionBean;
import com.elrorel.smarthome.auxacnetwork.bean.BleUpdateConfigBean;
import com.elrorel.smarthome.auxacnetwork.bean.FourSideEightHeatResp;
import com.elrorel.smarthome.auxacnetwork.bean.HumanAiEcoGetResp;
import com.elrorel.smarthome.bean.AdsBean;
import com.elrorel.smarthome.bean.AirLevel;
import com.elrorel.smarthome.bean.AppNextTimer;
import com.elrorel.smarthome.bean.AppSingleSchedule;
import com.elrorel.smarthome.bean.BLPower;
import com.elrorel.smarthome.bean.BLTodayPower;
import com.elrorel.smarthome.bean.BaseConfigBean;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.CommonControlBean;
import com.elrorel.smarthome.bean.CommonControlResp;
import com.elrorel.smarthome.bean.CommonQueryBean;
import com.elrorel.smarthome.bean.CommonQueryData;
import com.elrorel.smarthome.bean.CommonQueryDto;
import com.elrorel.smarthome.bean.ControlRecordResp;
import com.elrorel.smarthome.bean.CustomerDevFuncsReq;
import com.elrorel.smarthome.bean.DeleteSceneUserRequest;
import com.elrorel.smarthome.bean.DeviceDayReportResp;
import com.elrorel.smarthome.bean.DeviceModel;
import com.elrorel.smarthome.bean.DeviceOtherInfo;
import com.elrorel.smarthome.bean.DevicesType;
import com.elrorel.smarthome.bean.EShopURLConfig;
import com.elrorel.smarthome.bean.ErrorBean;
import com.elrorel.smarthome.bean.GroupControlFunction;
import com.elrorel.smarthome.bean.GuoWangLimitStatusBean;
import com.elrorel.smarthome.bean.HeatPumpSupportBean;
import com.elrorel.smarthome.bean.HeatPumpTempRangeBean;
import com.elrorel.smarthome.bean.HomePageInfo;
import com.elrorel.smarthome.bean.HomePageSettingBean;
import com.elrorel.smarthome.bean.ModelCategoryBean;
import com.elrorel.smarthome.bean.MutexConfigBean;
import com.elrorel.smarthome.bean.OrderParams;
import com.elrorel.smarthome.bean.PeakValley;
import com.elrorel.smarthome.bean.PeakValleyBean;
import com.elrorel.smarthome.bean.PowerChartBean;
import com.elrorel.smarthome.bean.QrBean;
import com.elrorel.smarthome.bean.RegionBean;
import com.elrorel.smarthome.bean.ScanSnDto;
import com.elrorel.smarthome.bean.SceneQrRequest;
import com.elrorel.smarthome.bean.SceneUserBean;
import com.elrorel.smarthome.bean.ShareDevice;
import com.elrorel.smarthome.bean.ShareFriendBean;
import com.elrorel.smarthome.bean.ShareUserBean;
import com.elrorel.smarthome.bean.SleepDiy;
import com.elrorel.smarthome.bean.SleepDiyDefault;
import com.elrorel.smarthome.bean.SmartPower;
import com.elrorel.smarthome.bean.SortDeviceRequest;
import com.elrorel.smarthome.bean.SpeechScene;
import com.elrorel.smarthome.bean.ThemeBean;
import com.elrorel.smarthome.bean.Token;
import com.elrorel.smarthome.bean.UnbindBean;
import com.elrorel.smarthome.bean.UnbindDeviceAndSceneRequest;
import com.elrorel.smarthome.bean.UpdateImageResponse;
import com.elrorel.smarthome.bean.VersionBean;
import com.elrorel.smarthome.bean.VoicePrintStartup;
import com.elrorel.smarthome.bean.VoicePrintStartupDetail;
import com.elrorel.smarthome.bean.VoicePrintUser;
import com.elrorel.smarthome.bean.push.PushRecordVo;
import com.elrorel.smarthome.bean.scene.RecommendBean;
import com.elrorel.smarthome.bean.scene.SceneCentralItem;
import com.elrorel.smarthome.bean.scene.SceneHistory;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.bean.scene.SceneItemV2;
import com.elrorel.smarthome.bean.scene.ScenesPart;
import com.elrorel.smarthome.bean.user.AppUserBean;
import com.elrorel.smarthome.bean.user.PrivateVersionBean;
import com.elrorel.smarthome.bean.user.User;
import com.elrorel.smarthome.bean.voice.DistributionVoice;
import com.elrorel.smarthome.bean.voice.NoDisturb;
import com.elrorel.smarthome.bean.voice.VoiceFirmwareListVo;
import com.elrorel.smarthome.bean.voice.VoiceInfo;
import com.elrorel.smarthome.bean.voice.VoiceParamsDto;
import com.elrorel.smarthome.bean.voice.VoiceSettingRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface AuxService {



    /**
     * 修改设备名称
     * @param mac
     */
    @FormUrlEncoded
    @PUT("device/{mac}")
    Observable<MyResponse<Object>> changeDeviceName(@Path("mac") String mac, @FieldMap Map<String, Object> params);
    /**
     * 删除设备
     * @param deviceId
     * @return
     */
    @DELETE("device_bindings")
    Observable<MyResponse<Object>> deleteDevice(@Query("deviceId") String deviceId);

    /**
     * 获取绑定设备列表
     * @param getStatus
     * @return
     */
    @GET("device_bindings")
    Observable<MyResponse<List<BindDevice>>> getBindDevices1(@Query("getStatus") boolean getStatus);

    /**
     * 检查设备能否解绑
     * @param request
     * @return
     */
    @POST("device/checkCanUnbind")
    Observable<MyResponse<UnbindBean>> checkCanUnBind(@Body UnbindDeviceAndSceneRequest request);

    /**
     * 添加定时
     * @param params
     * @return
     */
    @POST("schedule")
    Observable<MyResponse<Object>> orderAdd(@QueryMap Map<String, Object> params);

    /**
     * 删除定时
     * @param params
     * @return
     */
    @DELETE("schedule")
    Observable<MyResponse<String>> deleteOrder(@QueryMap Map<String, Object> params);

    /**
     * 获取基础配置
     * @return
     */
    @GET("getConfig?id=baseConfig")
    Observable<MyResponse<BaseConfigBean>> getBaseConfig();

    /**
     * 获取配网提示配置
     * @return
     */
    @GET("getConfig?id=nearConfigToastInfo")
    Observable<MyResponse<BaseConfigBean>> getNearConfigToastInfo();

    /**
     * 获取支持的设备
     * @return
     */
    @GET("getConfig?id=supportDevice")
    Observable<MyResponse<BaseConfigBean>> getSupportDevice();

    /**
     * 获取设备互斥配置
     * @return
     */
    @GET("getConfig?id=deviceMutex")
    Observable<MyResponse<MutexConfigBean>> getMutexConfig();

    /**
     * 获取介绍配置
     * @return
     */
    @GET("getConfig?id=introductionConfig")
    Observable<MyResponse<IntroRsp>> getIntroConfig();

    /**
     * 获取识别码
     * @return identifier
     */
    @GET("getIdentifier")
    Observable<MyResponse<String>> getIdentifier();

    /**
     * Paged push history in its first form. page and size are boxed Integers, so a null one is
     * dropped from the query and the server default applies. For example, page=2 and size=20
     * produce pushRecord/list?page=2&size=20, and page=null gives pushRecord/list?size=20.
     */
    @GET("pushRecord/list")
    Observable<MyResponse<PushRecordVo>> getPushRecordList(@Query("page") Integer page, @Query("size") Integer size);

    /**
     * Deletes the records named in the map body, which the Retrofit converter serializes; the keys
     * have to match what the endpoint expects. A null map throws before sending, and an empty map
     * is still sent as a body.
     */
    @POST("pushRecord/deletePushRecord")
    Observable<MyResponse<Object>> deletePushRecord(@Body HashMap<String, Object> params);

    /**
     * Takes no arguments at all. Because Retrofit requires a body for POST, it sends an empty one,
     * so the request names no record and acts on the signed-in user's whole push history.
     */
    @POST("pushRecord/deleteAllPushRecord")
    Observable<MyResponse<Object>> deleteAllPushRecord();

    /**
     * First-form read marker that takes a map body; the per-type and per-device versions are the
     * v2 methods further down. Whatever identifies the records must be put in the map by the
     * caller.
     */
    @POST("pushRecord/updateReadState")
    Observable<MyResponse<Object>> updateReadState(@Body HashMap<String, Object> params);

    /**
     * Bodiless POST like deleteAllPushRecord, so it applies to every record of the account rather
     * than to chosen ones.
     */
    @POST("pushRecord/updateAllReadState")
    Observable<MyResponse<Object>> updateAllReadState();

    /**
     * The count arrives as a boxed Integer inside MyResponse. If the data field is missing it is
     * null, and auto-unboxing it into an int would throw NullPointerException.
     */
    @GET("pushRecord/notReadCount")
    Observable<MyResponse<Integer>> getNotReadCount();

    /**
     * Toggles push delivery from a map body. The reply is typed as PushRecordVo, the same type
     * that getPushRecordList returns, so it is parsed with the list's structure.
     */
    @POST("appPushLimit/switch")
    Observable<MyResponse<PushRecordVo>> switchPushMsg(@Body HashMap<String, Object> params);

    /**
     * PushLimitReq serves as both the request body and the response data, so the server's echo of
     * the silence window is parsed back into the same class the caller sent.
     */
    @POST("appPushLimit/setSilenceTime")
    Observable<MyResponse<PushLimitReq>> appPushLimit_setSilenceTime(@Body PushLimitReq request);

    /**
     * Map<String, String> restricts every body value to a string, so a numeric or boolean token
     * field has to be converted to text before the call.
     */
    @POST("appPush/uploadUmDeviceToken")
    Observable<MyResponse<Object>> uploadUmDeviceToken(@Body Map<String, String> params);

    /**
     * 消息中心
     * @return
     */
    @GET("pushRecord/v2/getPushMsgCenterInfo")
    Observable<MyResponse<PushMsgCenterData>> getPushMsgV2CenterInfo();

    /**
     * The v2 per-device message list. page and size are primitive ints, so they are always sent (0
     * when unset), unlike the nullable Integer paging of getPushRecordList. Example: deviceId
     * "d1", page 1, size 10 gives ?deviceId=d1&page=1&size=10.
     */
    @GET("pushRecord/v2/listByDevice")
    Observable<MyResponse<PushMsgCommonListData>> getPushMsgV2ListByDevice(@Query("deviceId") String deviceId,
                                                                           @Query("page") int page,
                                                                           @Query("size") int size);

    /**
     * The same paged v2 listing keyed by a numeric message type instead of a device. It shares the
     * PushMsgCommonListData result type with getPushMsgV2ListByDevice, so one parser serves both.
     */
    @GET("pushRecord/v2/listByType")
    Observable<MyResponse<PushMsgCommonListData>> getPushMsgV2ListByType(@Query("type") int type,
                                                                         @Query("page") int page,
                                                                         @Query("size") int size);

    /**
     * 无参版本请求的是全部已读接口
     * @return
     */
    @POST("pushRecord/v2/updateAllReadState")
    Observable<MyResponse<Object>> deleteAllByDevice();

    /**
     * Only this map overload reaches pushRecord/v2/deleteAllByDevice. Calling deleteAllByDevice
     * with no argument selects the other overload and its different path, so the caller must pass
     * the map to clear one device's messages.
     */
    @POST("pushRecord/v2/deleteAllByDevice")
    Observable<MyResponse<Object>> deleteAllByDevice(@Body Map<String, Object> params);

    /**
     * Type-scoped counterpart of deleteAllByDevice; the map carries the message type the server
     * should clear.
     */
    @POST("pushRecord/v2/deleteAllByType")
    Observable<MyResponse<Object>> deleteAllByType(@Body Map<String, Object> params);

    /**
     * Bodiless POST (Retrofit sends an empty body), so it names no device and covers every device
     * message of the account.
     */
    @POST("pushRecord/v2/deleteAllDeviceMsg")
    Observable<MyResponse<Object>> deleteAllDeviceMsg();

    /**
     * Marks read in v2 for one device, with the device given in the map body; it is paired with
     * getPushMsgV2ListByDevice.
     */
    @POST("pushRecord/v2/updateReadStateByDevice")
    Observable<MyResponse<Object>> updateReadStateByDevice(@Body Map<String, Object> params);

    /**
     * Marks read in v2 for one message type, with the type given in the map body; it is paired
     * with getPushMsgV2ListByType.
     */
    @POST("pushRecord/v2/updateReadStateByType")
    Observable<MyResponse<Object>> updateReadStateByType(@Body Map<String, Object> params);

    /**
     * Single-message read marker on the v2 path. It is separate from updateReadState, which posts
     * to the first-form pushRecord/updateReadState.
     */
    @POST("pushRecord/v2/updateReadState")
    Observable<MyResponse<Object>> updateSingleReadState(@Body Map<String, Object> params);

    /**
     * Account-wide push settings, read without parameters; per-device detail comes from
     * getPushMsgV2SettingDeviceDetail.
     */
    @GET("appPush/setting/info")
    Observable<MyResponse<PushMsgSettingDetailData>> getPushMsgV2SettingDetail();

    /**
     * Per-device push settings. Its result type is the same one pushV2DeviceSetting returns, so a
     * screen can show either the fetched or the saved state with one model.
     */
    @GET("appPush/device/detail")
    Observable<MyResponse<PushMsgSettingDeviceSettingData>> getPushMsgV2SettingDeviceDetail(@Query("deviceId") String deviceId);

    /**
     * Saves per-device push options from a map body and answers with the device's updated
     * PushMsgSettingDeviceSettingData, which saves a follow-up fetch.
     */
    @POST("appPush/device/setting")
    Observable<MyResponse<PushMsgSettingDeviceSettingData>> pushV2DeviceSetting(@Body Map<String, Object> params);

    /**
     * Saves account-level push options; the reply data is untyped Object, so callers only look at
     * the response status.
     */
    @POST("appPush/user/setting")
    Observable<MyResponse<Object>> pushV2UserSetting(@Body Map<String, Object> params);

    /**
     * 上传晒单
     * @param params
     * @return
     */
    @POST("upload/shopping_order")
    Observable<MyResponse<Object>> shoppingOrder(@Body Map<String, Object> params);

    /**
     * 获取定时
     * @param deviceId
     * @param dst
     * @return order list
     */
    @GET("schedule")
    Observable<MyResponse<ArrayList<OrderParams>>> getOrderList(@Query("deviceId") String deviceId, @Query("dst") int dst);

    /**
     * https
     * @return
     */
    @GET("https://saas-app.oss-cn-hangzhou.aliyuncs.com/app/config/EShop_Url_Config_https.json")
    Observable<EShopURLConfig> auxConfig();

    /**
     * getArtersaleChanneltypeConfig
     * @return
     */
    @GET("https://saas-app.oss-cn-hangzhou.aliyuncs.com/app/config/Artersale_Channeltype_Config.json")
    Observable<ArtersaleChanneltypeConfig> getArtersaleChanneltypeConfig();

    /**
     * 修改cron
     * @param params
     * @return order_id
     */
    @PUT("schedule")
    Observable<MyResponse<String>> openOrder(@QueryMap Map<String, Object> params);

    /**
     * 每日定时
     * @param params
     * @return
     */
    @PUT("schedules/{id}/")
    Observable<MyResponse<Object>> orderUpdate(@Path("id") String id, @QueryMap Map<String, Object> params);


    /**
     * 获取服务器图片列表
     */
    @GET("ads/list")
    Observable<MyResponse<List<AdsBean>>> getAdsList(@Query("longitude") String longitude, @Query("latitude") String latitude);

    /**
     * 获取主题
     * @return
     */
    @GET("themes/current")
    Observable<MyResponse<ThemeBean>> getCurrentTheme();

    /**
     * 获取服务器版本
     *
     * @return
     */
    @GET("app_version")
    Observable<MyResponse<VersionBean>> getLatestVersion();

    /**
     * Reads the private version record with no parameters; it is separate from getLatestVersion,
     * which reads app_version into a VersionBean.
     */
    @GET("private_version")
    Observable<MyResponse<PrivateVersionBean>> getPrivateVersion();

    /**
     * 开机欢迎页广告
     * @return
     */
    @GET("welcomeAds")
    Observable<MyResponse<AdvertisementData>> getWelcomeAds();


    /**
     * 获取自动分时段
     * @param deviceId
     * @param dst
     * @return
     */
    @GET("peak_valley")
    Observable<MyResponse<PeakValley>> getPeakValley(@Query("deviceId") String deviceId, @Query("dst") int dst);

    /**
     * 修改自动分时段
     * @param params
     * @return code
     */
    @PUT("peak_valley")
    Observable<MyResponse<Object>> changePeakValley(@QueryMap Map<String, Object> params);

    /**
     * 添加自动分时段
     * @param params
     * @return code
     */
    @POST("peak_valley")
    Observable<MyResponse<Object>> addPeakValley(@QueryMap Map<String, Object> params);

    /**
     * 获取智能分时设备用电数据曲线数据
     * @param params
     * @return
     */
    @GET("peak_valley_curve")
    Observable<MyResponse<PowerChartBean>> getPowerChart(@QueryMap Map<String, Object> params);

    /**
     * 获取用电数据曲线数据
     * @param dateType
     * @param did
     * @param time
     * @return
     */
    @GET("electricity/curve")
    Observable<MyResponse<PowerCurveData>> getPowerChartV2(@Query("dateType") String dateType,
                                                           @Query("did") String did,
                                                           @Query("time") String time);

    /**
     * 获取首页信息
     * @return
     */
    @GET("newest_index_page")
    Observable<MyResponse<HomePageInfo>> getHomePageInfo();

    /**
     * 修改设备型号
     * @param params
     * @return
     */
    @POST("updateDeviceModel")
    Observable<MyResponse<DeviceModel>> updateDeviceModel(@Body Map<String, Object> params);

    /**
     * Updates the device serial number from a map body. It returns DeviceModel like
     * updateDeviceModel, so the reply can refresh the same model object.
     */
    @POST("updateDeviceSn")
    Observable<MyResponse<DeviceModel>> updateDeviceSn(@Body Map<String, Object> params);

    /**
     * 绑定设备
     * @param deviceBind
     * @return
     */
    @POST("device_bindings")
    Observable<MyResponse<Object>> bindDevice(@Body BindDevice deviceBind);

    /**
     * 绑定经销商
     * @param params
     * @return
     */
    @POST("device/bindDealer")
    Observable<MyResponse<Object>> bindDealer(@Body Map<String, String> params);

    /**
     * 解绑经销商
     * @param params
     * @return
     */
    @POST("device/unbindDealer")
    Observable<MyResponse<Object>> unbindDealer(@Body Map<String, String> params);

    /**
     * 获取经销商绑定信息
     * @param deviceId
     * @return
     */
    @GET("device/getDealer")
    Observable<MyResponse<DealerBindInfoBean>> getDealer(@Query("deviceId") String deviceId);

    /**
     * 获取配置列表
     * @return
     */
    @GET("getConfigInfo")
    Observable<MyResponse<ConfigResultRep>> getConfigInfo(@Query("apcode") String apcode, @Query("mac") String mac, @Query("configId") String configId);

    /**
     * 获取设备型号信息 sn
     * @param snCode
     * @return
     */
    @GET("device/model/{model}")
    Observable<MyResponse<DeviceModel>> getModeIdByModel(@Path("model") String snCode);

    /**
     * 获取硬件信息modeId sn
     * @param url
     * @return
     */
    @GET
    Observable<MyResponse<DeviceModel>> getModeIdBySn(@Url String url);

    /**
     * One of several model lookups: by model string in the path (getModeIdByModel), by a
     * caller-built full address (getModeIdBySn), by MAC (getDeviceModelByMac), and here by posting
     * a scanned ScanSnDto.
     */
    @POST("device/modelByUrl")
    Observable<MyResponse<DeviceModel>> getModelByUrl(@Body ScanSnDto scanSnDto);

    @GET
    Observable<ResponseBody> downloadFileWithUrl(@Url String url);

    /**
     * 获取设备型号分类 modelCategory
     * @return
     */
    @GET("products/model_category")
    Observable<MyResponse<List<ModelCategoryBean>>> getProductsModelCategory();

    /**
     * Full model list filtered by configId. It uses the same DevicesType element type as
     * getConfigRecord, so history and catalogue can share one adapter.
     */
    @GET("products/all_models")
    Observable<MyResponse<List<DevicesType>>> getDevicesTypeList(@Query("configId") String configId);

    /**
     * 获取设备型号信息 mac
     * @param mac
     * @return
     */
    @GET("device/model/byMac")
    Observable<MyResponse<DeviceModel>> getDeviceModelByMac(@Query("mac") String mac);

    /**
     * The body is a raw, untyped Map, so key and value types are not checked at compile time; the
     * converter serializes whatever the caller puts in.
     */
    @POST("device_model_history/add")
    Observable<MyResponse<Object>> addConfigRecord(@Body Map params);

    /**
     * Reads back the records stored through addConfigRecord, filtered by the same configId, as a
     * list of DevicesType.
     */
    @GET("device_model_history/list")
    Observable<MyResponse<List<DevicesType>>> getConfigRecord(@Query("configId") String configId);

    /**
     * new
     * 获取新ac型号信息
     *
     * @return
     */
    @POST("electronicUrlNew")
    Observable<MyResponse<DeviceEleUrlBean>> getElectronicUrl(@Body ExternalApiDto externalApiDto);

    /**
     * new
     * 获取新air型号信息
     *
     * @return
     */
    @GET("electronicUrlsNew/{version}")
    Observable<MyResponse<List<DeviceEleUrlBean>>> getAllElectronicUrl(@Path("version") String version);

    /**
     * 提交配网意向
     *
     * @return
     */
    @POST("config_network_desire/upload")
    Observable<MyResponse<Object>> uploadConfigDesire(@Body ConfigIntentBean configIntentBean);

    /**
     * 发送 设备连接信息
     *
     * @param deviceConnectInfo
     * @return
     */
    @POST("device_connect_json")
    Observable<MyResponse<ReportResp>> device_connect_json(@Body DeviceConnectInfo deviceConnectInfo);

    /**
     * 更新 设备连接信息
     *
     * @return
     */
    @POST("update_device_connect_json")
    Observable<MyResponse<Object>> update_device_connect_json(@Body Map<String, Object> params);

    /**
     * 上传控制意向给服务器
     *
     * @param controlIntentControlRequest
     * @return
     */
    @POST("device/control")
    Observable<MyResponse<Object>> uploadControlIntent(@Body ControlIntentRequest controlIntentControlRequest);

    /**
     * 获取控制记录
     *
     * @return
     */
    @GET("device/control/list")
    Observable<MyResponse<ControlRecordResp>> getControlList(@Query("deviceId") String deviceId,
                                                             @Query("page") Integer page,
                                                             @Query("size") Integer size,
                                                             @Query("startDate") String startDate,
                                                             @Query("endDate") String endDate);

    /**
     * 删除控制记录
     *
     * @param params
     * @return
     */
    @POST("device/control/delete")
    Observable<MyResponse<Object>> deleteControlLog(@Body Map<String, Object> params);

    /**
     * 更新快照
     *
     * @param params
     * @return
     */
    @POST("reConfigNet")
    Observable<MyResponse<Object>> updateNetHash(@Body Map<String, Object> params);

    /**
     * rom版本升级
     *
     * @param params
     * @return
     */
    @POST("device/wifi_software/upgrade")
    Observable<MyResponse<WifiSoftwareResp>> upgradeWifiSoftware(@Body Map<String, String> params);

    /**
     * 获取rom升级最新信息
     *
     * @param deviceId
     * @return
     */
    @GET("device/wifi_software/upgradeInfo")
    Observable<MyResponse<WifiSoftwareResp>> getWifiSoftwareUpgradeInfo(@Query("deviceId") String deviceId);

    /**
     * 获取wifi模组固件版本
     *
     * @param did
     * @return
     */
    @GET("device/wifi_version")
    Observable<MyResponse<WifiVersionResp>> getWifiVersion(@Query("did") String did);

    /**
     * mcu 升级
     *
     * @param deviceId
     * @return
     */
    @POST("device/mcu_software/upgrade")
    Observable<MyResponse<WifiSoftwareResp>> requestMcuUpgrade(@Body Map<String, String> deviceId);

    /**
     * 获取mcu升级信息
     *
     * @param deviceId
     * @return
     */
    @GET("device/mcu_software/upgradeInfo")
    Observable<MyResponse<WifiSoftwareResp>> getMcuUpgradeInfo(@Query("deviceId") String deviceId,
                                                               @Query("type") int type);

    /**
     * 获取升级进度
     *
     * @param deviceId
     * @return
     */
    @GET("device/getOtaProgress")
    Observable<MyResponse<OtaProgress>> requestOtaProgress(@Query("deviceId") String deviceId);

    /**
     * 用户登录（默认密码登录）
     * @param phoneNum
     * @param password
     * @return
     */
    @POST("login/v2")
    @FormUrlEncoded
    Observable<MyResponse<User>> login(@Field("phone") String phoneNum, @Field("password") String password);

    /**
     * Login through the mobile operator's number check. It returns the same User type as the
     * password and SMS logins, so the sign-in handling after it can be shared.
     */
    @POST("auth/loginByMobileOperator")
    Observable<MyResponse<User>> loginByMobileOperator(@Body Map<String, Object> params);

    /**
     * 手机号 验证码 登录
     * @param param
     * @return
     */
    @POST("auth/loginBySms")
    Observable<MyResponse<User>> loginBySms(@Body Map param);

    /**
     * 手机号 密码 登录
     * @param param
     * @return
     */
    @POST("auth/login/pwd")
    Observable<MyResponse<User>> loginByPassword(@Body Map param);

    /**
     * 第三方登录
     *
     * @return
     */
    @POST("thirdPartLogin")
    @FormUrlEncoded
    Observable<MyResponse<User>> thirdPartLogin(@FieldMap Map<String, Object> params);

    /**
     * The JSON-body third-party login under auth/. thirdPartLogin posts the same kind of data as
     * form fields to a different path, and both return User.
     */
    @POST("auth/thirdPartLogin")
    Observable<MyResponse<User>> loginByThirdParty(@Body Map params);

    @FormUrlEncoded
    @POST("user_access")
    Observable<MyResponse<Token>> user_access(@Field("clientId") String clientId, @Field("appid") String appId);

    /**
     * Carries no parameters and an empty body, so nothing in this method identifies the session;
     * its untyped Object reply is read only for its status.
     */
    @POST("user/access")
    Observable<MyResponse<Object>> refreshToken();


    /**
     * 获取设备型号详情
     * @param modelId
     * @return
     */
    @GET("device/model/detail")
    Observable<MyResponse<ModelDetail>> getModelDetail(@Query("modelId") String modelId);

    /**
     * 获取登录短信验证码
     *
     * @param phone
     * @return
     */
    @FormUrlEncoded
    @POST("login_sms_code")
    Observable<MyResponse<LoginSmsResp>> getSmsLoginCode(@Field("phone") String phone);

    /**
     * sms 验证码登录
     *
     * @param name
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("loginBySms")
    Observable<MyResponse<User>> smsLogin(@Field("phone") String name, @Field("code") String code);

    /**
     * sms 验证码登录 设置密码
     *
     * @param name
     * @param code
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("createPwdBySms")
    Observable<MyResponse<Object>> smsLoginSetPwd(@Field("phone") String name, @Field("password") String password, @Field("registerCode") String code);

    /**
     * 找回密码获取验证码
     *
     * @param phone
     * @return
     */
    @FormUrlEncoded
    @POST("pwd_sms_code")
    Observable<MyResponse<Object>> pwdSmsCode(@Field("phone") String phone);

    /**
     * 重置密码
     *
     * @param params
     * @return
     */
    @POST("auth/reset_password")
    Observable<MyResponse<Object>> resetPassword(@Body Map<String, Object> params);

    /**
     * 注销用户获取验证码
     *
     * @param phone
     * @return
     */
    @FormUrlEncoded
    @POST("delete_sms_code")
    Observable<MyResponse<Object>> deleteSmsCode(@Field("phone") String phone);

    /**
     * 注销用户
     *
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("delete_user")
    Observable<MyResponse<Object>> delete_user(@Field("code") String code);

    /**
     * Account deletion with an EncryptDataBean body, unlike delete_user, which form-posts a plain
     * SMS code field.
     */
    @POST("delete_user_unsafe")
    Observable<MyResponse<Object>> delete_user_unsafe(@Body EncryptDataBean encryptDataBean);

    /**
     * 更换手机号获取验证码
     * newPhone
     * next
     * @param params
     * @return
     */
    @POST("change_phone_sms_code")
    Observable<MyResponse<Object>> changePhoneSmsCode(@Body Map params);

    /**
     * 更换手机号验证码验证
     *
     * @param params
     * @return
     */
    @POST("change_phone_validate")
    Observable<MyResponse<Object>> changePhoneValidate(@Body Map params);

    /**
     * 修改手机号码
     *
     * @param params
     * @return
     */
    @POST("change_phone")
    Observable<MyResponse<Object>> changePhone(@Body Map params);

    /**
     *绑定设备获取短信验证码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("bind_sms_code")
    Observable<MyResponse<Object>> bindSmsCode(@Field("phone") String phone);

    /**
     * 绑定第三方账号
     * @param request
     * @return
     */
    @POST("bind_third_account")
    Observable<MyResponse<Object>> bindThirdPartyAccount(@Body BindThirdPartyRequest request);

    /**
     * 同一手机号绑定设备
     * @return
     */
    @FormUrlEncoded
    @POST("bindOtherSkipPhone")
    Observable<MyResponse<Object>> bindOtherSkipPhone(@Field("phone") String phone, @Field("smsCode") String smsCode);

    /**
     * 解绑第三方账号
     * @param request
     * @return
     */
    @POST("unbind_third_account")
    Observable<MyResponse<Object>> unbindThirdPartyAccount(@Body UnbindThirdPartyRequest request);

    /**
     * 获取绑定账户信息
     * @return
     */
    @GET("get_binding_accounts")
    Observable<MyResponse<BindInfoBean>> getBindInfo();

    /**
     * 获取意见反馈列表
     *
     * @return
     */
    @GET("feedback/list")
    Observable<MyResponse<List<FeedbackBean>>> feedback_list();

    /**
     * 获取 意见反馈 详情
     *
     * @param feedbackId
     * @return
     */
    @GET("feedback/detail/{feedbackId}")
    Observable<MyResponse<FeedbackDetialBean>> feedback_detial(@Path("feedbackId") String feedbackId,
                                                               @Query("page") String page,
                                                               @Query("size") String size);

    /**
     * 回复意见反馈
     *
     * @param feedbackReplyBean
     * @return
     */
    @POST("feedback/reply")
    Observable<MyResponse<Object>> feedback_reply(@Body FeedbackReplyBean feedbackReplyBean);

    /**
     * 新增意见反馈 FeedbackRequest
     *
     * @param request
     * @return
     */
    @POST("feedback_log")
    Observable<MyResponse<Object>> feedback_log(@Body FeedbackRequest request);

    /**
     * 新增意见反馈 FeedbackRequest
     *
     * @param request
     * @return
     */
    @POST("v2/feedback_log")
    Observable<MyResponse<Object>> feedback_log(@Header("version") String version,
                                                @Header("signature") String signature,
                                                @Header("nonce") String nonce,
                                                @Body FeedbackRequest request);

    /**
     * 获取故障历史
     *
     * @param deviceId
     */
    @GET("faultHistory/v2")
    Observable<MyResponse<List<ErrorBean>>> getErrorList(@Query("deviceId") String deviceId);

    /**
     * 通过 faultType code 和 faultCode code 获取message
     * @param faultType
     * @param faultCode
     * @return
     */
    @GET("devices/faultLabel")
    Observable<MyResponse<FaultDetailBean>> getFaultDetail(@Query("deviceModel") int deviceModel,
                                                           @Query("faultType") int faultType,
                                                           @Query("faultCode") int faultCode);

    /**
     * Batch fault lookup. Unlike getFaultDetail's three numeric query parameters, the keys come in
     * a map body and the reply is a list of HeatPumpErrorBean, one per matched fault.
     */
    @POST("faultLabels/v2")
    Observable<MyResponse<List<HeatPumpErrorBean>>> getFaults(@Body Map<String, Object> params);

    /**
     * 用户登出
     *
     * @return
     */
    @GET("logout")
    Observable<MyResponse<Object>> logout();

    /**
     * 更新用户信息
     *
     * @param params
     * @return
     */
    @POST("update_user")
    Observable<MyResponse<AppUserBean>> updateUser(@Body Map<String, Object> params);

    /**
     * 获取用户信息
     *
     * @return
     */
    @GET("users")
    Observable<MyResponse<AppUserBean>> getUserInfo();

    /**
     * 更新用户头像
     * multipartTypeValue =
     * "multipart/form-data";
     * paramsName = "file";
     *
     * @param description
     * @param file
     * @return
     */
    @POST("alicloud/uploadFile")
    @Multipart
    Observable<MyResponse<UpdateImageResponse>> uploadHeadIcon(
            @Part("description") RequestBody description,
            @Part MultipartBody.Part file
    );

    /**
     * 重置密码检测验证码是否正确
     *
     * @return
     */
    @POST("user/setPwdWithoutCode")
    Observable<MyResponse<Object>> setPasswordWithoutCode(@Body Map params);

    /**
     * 设置密码
     *
     * @param params
     */
    @POST("setPwdWithoutCode/v2")
    Observable<MyResponse<Object>> setPassword(@Body SetPassWordRequest params);

    /**
     * 获取推荐场景列表
     *
     * @return
     */
    @GET("scenes/recommendation/list")
    Observable<MyResponse<List<RecommendBean>>> requestRecommendScene();

    /**
     * 获取个人场景列表
     *
     * @return
     */
    @GET("scenes/ownerPart")
    Observable<MyResponse<ScenesPart>> scenes_ownerPart();

    /**
     * 获取首页显示的场景
     *
     * @return
     */
    @GET("scenes/ownerHomepage")
    Observable<MyResponse<List<SceneItemV2>>> getHomePageScenes();

    /**
     * 场景首页显示设置
     *
     * @param homePageSettingBean
     * @return
     */
    @POST("scenes/homepage/setting")
    Observable<MyResponse<SceneItem>> scenes_update_home_flag(@Body HomePageSettingBean homePageSettingBean);

    /**
     * 场景执行历史
     *
     * @return
     */
    @GET("scene_history")
    Observable<MyResponse<SceneHistory>> scene_history(@Query("page") String page, @Query("size") String size);

    /**
     * 删除场景执行历史
     *
     * @return
     */
    @POST("scenes/deleteUserHistory")
    Observable<MyResponse<Object>> deleteUserSceneHistory();

    /**
     * 手动执行个人场景
     *
     * @return
     */
    @POST("scenes/Manual/{sceneId}")
    Observable<MyResponse<SceneItem>> scenes_Manual(@Path("sceneId") String sceneId);

    /**
     * 开启关闭个人 场景
     */
    @PUT("scenes/{sceneId}/onOff")
    Observable<MyResponse<SceneItem>> scenes_onoff(@Path("sceneId") String sceneId,
                                                   @Query("state") String state);

    /**
     * 最新版本 删除个人场景
     *
     * @param sceneId
     * @return
     */
    @DELETE("scenes/{sceneId}")
    Observable<MyResponse<Object>> scenes_delete(@Path("sceneId") String sceneId);

    /**
     * 最新版本 重命名场景
     *
     * @param sceneId sceneId
     * @param params  params
     * @return SceneItem
     */
    @FormUrlEncoded
    @PUT("scenes/{sceneId}/rename")
    Observable<MyResponse<SceneItem>> scenes_rename(@Path("sceneId") String sceneId,
                                                    @FieldMap Map<String, Object> params);

    /**
     * 最新版本 NFC属性修改
     *
     * @param sceneId     sceneId
     * @param triggerType nfcFlag
     * @return
     */
    @POST("scenes/nfc/updateFlag/{sceneId}")
    Observable<MyResponse<Object>> scenes_update_nfc(@Path("sceneId") String sceneId,
                                                     @Query("nfcFlag") boolean triggerType);

    /**
     * 获取单个场景
     *
     * @param sceneId sceneId
     * @return SceneItem
     */
    @GET("scenes/{sceneId}")
    Observable<MyResponse<SceneItem>> scenes_one(@Path("sceneId") String sceneId);


    /**
     * 获取开机推荐场景
     *
     * @return
     */
    @GET("scenes/openPlace")
    Observable<MyResponse<List<SceneItem>>> scenes_openPlace();

    /**
     * nfc 触发场景
     *
     * @param sceneId     ID
     * @return
     */
    @POST("scenes/place/{sceneId}")
    Observable<MyResponse<Object>> scenes_place(@Path("sceneId") String sceneId);

    /**
     * 最新版本 nfc创建场景
     *
     * @param sceneItem
     * @return
     */
    @POST("scenes")
    Observable<MyResponse<SceneItem>> scenes_add(@Body SceneItem sceneItem);

    /**
     * 中央空调最新版本 nfc创建场景
     *
     * @param sceneItem
     * @return
     */
    @POST("scenes_central")
    Observable<MyResponse<SceneItem>> scenes_central_add(@Body SceneCentralItem sceneItem);

    /**
     * centerUpdate
     *
     * @param sceneId   sceneId
     * @param sceneItem sceneItem
     * @return SceneItem
     */
    @PUT("scenes_central/{sceneId}")
    Observable<MyResponse<SceneItem>> scenes_central_update(@Path("sceneId") String sceneId,
                                                            @Body SceneCentralItem sceneItem);

    /**
     * 最新版本 nfc更新场景
     *
     * @param sceneId   sceneId
     * @param sceneItem sceneItem
     * @return SceneItem
     */
    @PUT("scenes/{sceneId}")
    Observable<MyResponse<SceneItem>> scenes_update(@Path("sceneId") String sceneId,
                                                    @Body SceneItem sceneItem);

    /**
     * 最新版本 nfc更新触发方式
     *
     * @param sceneId     sceneId
     * @param triggerType triggerType
     * @return
     */
    @POST("scenes/nfc/{sceneId}")
    Observable<MyResponse<Object>> scenes_nfc(@Path("sceneId") String sceneId,
                                              @Query("triggerType") int triggerType);


    /**
     * 改变指定设备属性
     *
     * @return
     */
    @POST("device/v2/control")
    Observable<MyResponse<Object>> remoteControl(@Body Map<String, Object> value);

    /**
     * 该接口只支持电子版wifi控制
     *
     * @param request
     * @return
     */
    @POST("device/through/commonControl")
    Observable<MyResponse<Object>> commonControl(@Body CommonControl request);

    /**
     * Posts to the same device/through/json2uart path as queryThrough. The two differ only in body
     * type, CommonControlBean here and CommonQueryBean there, and both parse the reply as
     * CommonControlResp.
     */
    @POST("device/through/json2uart")
    Observable<MyResponse<CommonControlResp>> controlThrough(@Body CommonControlBean request);

    /**
     * 通用查询
     *
     * @param request
     * @return
     */
    @POST("device/through/commonQuery")
    Observable<MyResponse<CommonQueryData>> commonQuery(@Body CommonQueryDto request);

    /**
     * 透传查询
     *
     * @param request
     * @return
     */
    @POST("device/through/json2uart")
    Observable<MyResponse<CommonControlResp>> queryThrough(@Body CommonQueryBean request);

    /**
     * 香氛控制
     *
     * @param request
     * @return
     */
    @POST("common/controlFragrance")
    Observable<MyResponse<Object>> controlFragrance(@Body ControlFragranceBean request);

    /**
     * 通用查询
     * @param params
     * @return
     */
    @POST("device/through/commonQuery")
    Observable<MyResponse<HumanAiEcoGetResp>> commonQuery(@Body Map<String, Object> params);

    /**
     * 清洗滤网
     *
     * @return
     */
    @POST("cleanAirFilter")
    Observable<MyResponse<Object>> cleanAirFilter(@Body Map<String, Object> params);

    /**
     * 获取清洗用电时间
     * @param did
     * @param dst
     * @return
     */
    @GET("clean/getCleaningTime")
    Observable<MyResponse<CleanTimeRep>> queryCleaningTime(@Query("did") String did, @Query("dst") int dst);

    /**
     * 经济模式
     * query eco mode
     *
     * @param did
     * @param dst
     * @return
     */
    @GET("eco/getEcoTime")
        Observable<MyResponse<ECOTimeRep>> getEcoTime(@Query("did") String did,
                                                      @Query("dst") int dst
    );

    /**
     * 获取设备日报
     * @param deviceId
     * @param did
     */
    @GET("device/report/day")
    Observable<MyResponse<DeviceDayReportResp>> getDeviceDayReport(@Query("deviceId") String deviceId,
                                                                   @Query("did") String did);

    /*******************************************************************************************
     *  空调自动分时段
     */

    /**
     * 最新获取自动分时段接口
     * @param deviceId
     * @param dst
     * @return
     */
    @GET("v2/peak_valley")
    Observable<MyResponse<PeakValleyBean>> getNewPeakValley(@Query("deviceId") String deviceId, @Query("dst") int dst);

    /**
     * 获取自动分时地区
     * @return
     */
    @GET("v2/peak_valley/region/list")
    Observable<MyResponse<List<RegionBean>>> getPeakValleyRegion();

    /**
     * 自动分时开关
     * @return
     */
    @POST("v2/peak_valley/switch")
    Observable<MyResponse<Object>> switchNewPeakValley(@Body Map<String,Object> map);

    /**
     * 更换地区
     * @param params
     * @return
     */
    @POST("v2/peak_valley/changeRegion")
    Observable<MyResponse<Object>> peakValleyChangeRegion(@Body Map<String,Object> params);

    /**
     * 添加自定义时段
     * @param params
     * @return
     */
    @POST("v2/peak_valley/diy_time/add")
    Observable<MyResponse<Object>> addDiyPeakValleyTime(@Body Map<String,Object> params);

    /**
     * 编辑自定义时段
     * @param params
     * @return
     */
    @POST("v2/peak_valley/diy_time/update")
    Observable<MyResponse<Object>> updateDiyPeakValleyTime(@Body Map<String,Object> params);

    /**
     * 删除自定义时段
     * @param params
     * @return
     */
    @POST("v2/peak_valley/diy_time/delete")
    Observable<MyResponse<Object>> deleteDiyPeakValleyTime(@Body Map<String,Object> params);

    /**
     * 切换自定义时段开关
     * @param params
     * @return
     */
    @POST("v2/peak_valley/time/switch")
    Observable<MyResponse<Object>> switchDiyPeakValleyTime(@Body Map<String,Object> params);
   /**
    * sort device
    */
    @POST("sort_devices")
    Observable<MyResponse<Object>> sortDevice(@Body List<SortDeviceRequest> body);

    /**
     * 扫码预绑定设备
     * @param params
     * @return
     */
    @POST("scan_qr_code")
    Observable<MyResponse<ScanQrCodeResp>> scanQrCode(@Body Map<String,String> params);

    /**
     * 扫码绑定设备
     * @param params
     * @return
     */
    @PUT("devices/sharing/qrcode")
    Observable<MyResponse<Object>> scanQrcode(@QueryMap Map<String, Object> params);

    /**
     * 场景扫码绑定
     * @param
     * @return
     */
    @POST("scenes/sharing/qrcode")
    Observable<MyResponse<Object>> scanSceneQrcode(@Body QrBean params);

    /**
     * 创建设备转移二维码
     * @param params
     * @return
     */
    @POST("devices/sharing/transfer_owner")
    Observable<MyResponse<QrBean>> getTransferOwnerQr(@Body Map<String, Object> params);

    /**
     * 用户分享二维码生成
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("devices/sharing")
    Observable<MyResponse<QrBean>> getShareQr(@FieldMap Map<String, Object> params);

    /**
     * 场景分享二维码生成
     * @param
     * @return
     */
    @POST("scenes/createShareClipbord")
    Observable<MyResponse<QrBean>> createSceneShareClipboard(@Body SceneQrRequest request);

    /**
     * 场景分享二维码生成
     * @param
     * @return
     */
    @POST("scenes/createShareCode")
    Observable<MyResponse<QrBean>> getSceneShareQr(@Body SceneQrRequest request);

    /**
     * 设备分享二维码生成
     * @param
     * @return
     */
    @POST("devices/sharing/createClipbordShare")
    Observable<MyResponse<QrBean>> createClipbordShare(@QueryMap Map<String, Object> params);

    /**
     * 场景分享列表
     * @param
     * @return
     */
    @GET("scenes/sharing/list")
    Observable<MyResponse<List<SceneUserBean>>> getSceneUserList(@Query("sceneId") String sceneId);

    /**
     * 用户分享用户信息列表获取
     * @param params
     * @return
     */
    @GET("devices/sharing/list")
    Observable<MyResponse<List<ShareUserBean>>> getShareList(@QueryMap Map<String, Object> params);

    /**
     * 用户分享注册用户信息查找
     * @return
     */
    @GET("devices/sharing/family_center/family")
    Observable<MyResponse<List<ShareFriendBean>>> getShareFamily();

    /**
     * 用户分享好友用户信息查找
     * @return
     */
    @GET("devices/sharing/family_center/friends")
    Observable<MyResponse<List<ShareFriendBean>>> getShareFriends();

    /**
     * 用户分享设备列表获取
     * @return
     */
    @GET("devices/sharing/family_center/devices")
    Observable<MyResponse<List<ShareDevice>>> getShareDevice(@QueryMap Map<String, Object> map);

    /**
     * 删除分享用户
     * singleDeviceCRMRelieve
     *
     * @param shareId shareId
     * @return
     */
    @DELETE("devices/sharing/{shareId}")
    Observable<MyResponse<Object>> deleteShare(@Path("shareId") String shareId);

    /**
     * 家庭中心解除分享关系 relieveUser
     *
     * @return
     */
    @DELETE("devices/sharing/family_center/devices/relieve")
    Observable<MyResponse<Object>> relieveUser(@QueryMap Map<String, Object> map);

    /**
     * 解除场景分享关系
     * multiSceneRelieve
     *
     * @return
     */
    @POST("scenes/sharing/relieve")
    Observable<MyResponse<Object>> deleteSharedScene(@Body DeleteSceneUserRequest map);

    /**
     * 获取公钥
     * <p>
     * getPublicKey
     *
     * @return
     */
    @GET("auth/getPubkey")
    Observable<MyResponse<String>> getPublicKey();

    /**
     * 用户定时
     */

    @GET("sleep")
    Observable<MyResponse<List<SleepDiy>>> getSleepDiys(@QueryMap Map<String, Object> map);

    /**
     * 保存用户定时
     */
    @FormUrlEncoded
    @POST("sleep")
    Observable<MyResponse<SleepDiy>> addSleepDiy(@FieldMap Map<String, Object> map);

    /**
     * 删除用户定时
     */
    @DELETE("sleep")
    Observable<MyResponse<Object>> deleteSleepDiy(@Query("sleepDiyId") String sleepDiyId);

    /**
     * 保存
     */
    @FormUrlEncoded
    @PUT("sleep")
    Observable<MyResponse<Object>> editSleepDiy(@FieldMap Map<String, Object> map);

    /**
     * 用户定时开关
     */
    @PUT("sleep/switch")
    Observable<MyResponse<Object>> sleepSwitch(@QueryMap Map<String, Object> map);

    /**
     * 获取常用定时
     */
    @GET("sleep/common")
    Observable<MyResponse<List<SleepDiyDefault>>> getSleepCommon(@Query("deviceId") String deviceId, @Query("dst") int dst);

    /** The common sleep curves without a device address (the recommended quiet-sleep scene pages). */
    @GET("sleep/common")
    Observable<MyResponse<List<SleepDiyDefault>>> getSleepCommon(@Query("deviceId") String deviceId);

    /**
     * 开启关闭常用定时
     */
    @FormUrlEncoded
    @POST("sleep/common/open")
    Observable<MyResponse<Object>> openSleepCommon(@Field("commonSleepDiyId") String commonSleepDiyId,
                                                   @Field("deviceId") String deviceId,
                                                   @Field("on") boolean on,
                                                   @Field("dst") int dst
    );

    /**
     * 创建物理实验成绩
     */
    @POST("physical/score")
    Observable<MyResponse<ExaminationDetailBean>> createExamineData(@Body DevicePhysicalDto dto);

    /**
     * 获取最新的物理实验成绩
     *
     * @param deviceId
     * @return
     */
    @GET("physical/latestScore")
    Observable<MyResponse<ExaminationDetailBean>> getExamineData(@Query("deviceId") String deviceId);

    /**
     * 获取单次定时
     * @param deviceId
     * @param dst
     * @return
     */
    @GET("getSingleSchedule")
    Observable<MyResponse<AppSingleSchedule>> getSingleSchedule(@Query("deviceId") String deviceId,
                                                                @Query("dst") Integer dst);

    /**
     * 创建单次定时
     * @param appSingleSchedule
     * @return
     */
    @POST("createSingleSchedule")
    Observable<MyResponse<AppSingleSchedule>> createSingleSchedule(@Body AppSingleSchedule appSingleSchedule);

    /**
     * 删除单次定时
     * @param deviceId
     * @param dst
     * @return
     */
    @DELETE("deleteSingleSchedule")
    Observable<MyResponse<AppSingleSchedule>> deleteSingleSchedule(@Query("deviceId") String deviceId,
                                                                   @Query("dst") Integer dst);

    /**
     * 获取下次开关机时间
     * @param deviceId
     * @param dst
     * @return
     */
    @GET("getDeviceNextCron")
    Observable<MyResponse<AppNextTimer>> getDeviceNextCron(@Query("deviceId") String deviceId, @Query("dst") Integer dst);

    /**
     * 关闭设备定时
     * @param params
     * @return
     */
    @POST("closeDeviceCron")
    Observable<MyResponse<Object>> closeDeviceCron(@Body Map<String, Object> params);

    /**
     * 获取Ai设置
     * @param deviceId
     * @param dst
     * @return
     */
    @GET("ai/get-ai-ctl")
    Observable<MyResponse<AiCtlResp>> getAiCtlInfo(@Query("deviceId") String deviceId, @Query("dst") Integer dst);

    /**
     * Enables AI control from a map body. The current state is read with getAiCtlInfo, which is
     * keyed by deviceId and dst, so the same keys are the natural map entries.
     */
    @POST("ai/open-ai-ctl")
    Observable<MyResponse<Object>> openAiCtl(@Body Map<String, Object> params);

    /**
     * Mirror of openAiCtl on its own path; the map body identifies the device the same way and the
     * reply is untyped.
     */
    @POST("ai/close-ai-ctl")
    Observable<MyResponse<Object>> closeAiCtl(@Body Map<String, Object> params);
    /**
     * 获取功能详情
     * @param deviceId
     * @param dst
     * @return
     */
    @GET("multi/getFeature")
    Observable<MyResponse<String>> getFeature(@Query("deviceId") String deviceId, @Query("dst") Integer dst);

    /**
     * 获取滤网状态
     * @param
     * @return
     */
    @GET("multi/getAirFilterList")
    Observable<MyResponse<Map<Integer,Boolean>>> getAirFilter(@Query("deviceId") String deviceId);

    /**
     * The multi-unit filter reset. getAirFilter returns a Map<Integer, Boolean> of filter states,
     * and this call takes the device and unit choice in its map body.
     */
    @POST("multi/cleanAirFilter")
    Observable<MyResponse<Object>> multiCleanAirFilter(@Body Map<String, Object> params);

    /**
     * 获取子设备列表
     */
    @GET("multi/getSubDevList")
    Observable<MyResponse<List<SubDeviceBean>>> getSubDeviceList(@Query("deviceId") String deviceId);

    /**
     * Reorders the sub-devices that getSubDeviceList returns; the new order and the parent device
     * go in the map body.
     */
    @POST("multi/sortSubDevices")
    Observable<MyResponse<Object>> sortSubDevice(@Body Map<String, Object> params);

    /**
     * Renames one sub-device; the map body has to identify both the parent device and the
     * sub-device entry.
     */
    @POST("multi/editSubDevName")
    Observable<MyResponse<Object>> updateSubDeviceName(@Body Map<String, Object> params);

    /**
     * 获取群控功能列表
     */
    @GET("multi_function_list/list")
    Observable<MyResponse<List<GroupControlFunction>>> getGroupFunction();

    /**
     * 中央空调智能控制
     */
    @POST("device/through/commonControl")
    Observable<MyResponse<Object>> controlFourSideState(@Body FourSideControlData fourSideControlData);

    /**
     * getFourSideEightHotState
     * // C8404 自定义温区状态get
     */
    @POST("device/through/commonQuery")
    Observable<MyResponse<FourSideEightHeatResp>> getFourSideEightHotState(@Body Map<String, Object> params);

    /**
     * 8度自定义温区状态set
     */
    @POST("device/through/commonControl")
    Observable<MyResponse<Object>> controlEightDegreeHot(@Body EightDegreeHotControlData eightDegreeHotControlData);


    /**
     * 音箱分布式获取别名 getVoiceAlias
     * @return
     */
    @GET("baidu_voice/distributed-control/alias")
    Observable<MyResponse<List<String>>> getVoiceAlias();

    /**
     * 音箱分布式获取状态 getDistribution
     * @return id
     */
    @GET("baidu_voice/distributed-control/info")
    Observable<MyResponse<DistributionVoice>> getDistributionVoiceInfo(@Query("deviceId") String deviceId);

    /**
     * 音箱分布式设置状态 set  distribution voice
     * @return
     */
    @POST("baidu_voice/distributed-control/switch")
    Observable<MyResponse<Object>> setDistributionVoiceInfo(@Body DistributionVoice distributionVoice);

    /**
     * 获取媒体播放状态
     */
    @GET("baidu-voice/media/get-status")
    Observable<MyResponse<Object>> getMediaStatus(@Query("deviceId") String deviceId);

    /**
     * 媒体控制
     */
    @POST(" baidu-voice/media/control")
    Observable<MyResponse<Object>> requestControlMedia(@Body Map<String, String> params);

    /**
     * 获取音乐会员信息
     */
    @GET("baidu-voice/music/get-user-info")
    Observable<MyResponse<MusicMember>> getMusicUserInfo(@Query("deviceId") String deviceId);

    /**
     * 获取是否支持语音 getSupportVoice
     *
     * @return
     */
    @GET("voice/isSupportVoice")
    Observable<MyResponse<SupportVoiceBean>> requestVoiceSupport(@Query("deviceId") String deviceId);
    /**
     * 获取音色列表
     *
     * @return
     */
    @GET("voice/device/voiceBroadcastFirmwareList")
    Observable<MyResponse<VoiceFirmwareListVo>> getTimbreLists(@Query("deviceId") String deviceId);

    /**
     * 调整音箱音色 firmwareStart
     *
     * @return
     */
    @POST("voice/setBroadcastFirmware")
    Observable<MyResponse<Object>> setFirmwareTimbre(@Body VoiceFirmwareDto dto);

    /**
     * 调整音箱音色获取音色列表 pattern
     *
     * @return
     */
    @GET("voice/device/voiceBroadcastFirmwareListByAdCode")
    Observable<MyResponse<List<VoiceFirmware>>> getVoiceListByAdCode(@Query("deviceId") String deviceId, @Query("adcode") String adcode);

    /**
     * 音箱 nfc 列表
     * @return
     */
    @GET("voice/scene/list")
    Observable<MyResponse<VoiceSceneListResp>> getVoiceSceneList(@Query("deviceId") String deviceId);

    /**
     * 音箱 nfc 删除
     * @param sceneId
     * @return
     */
    @POST("voice/scene/delete")
    Observable<MyResponse<List<SpeechScene>>> deleteSpeechScene(@Body Map<String,Object> sceneId);

    /**
     * 音箱 nfc 开关
     * @return
     */
    @POST("voice/scene/switch")
    Observable<MyResponse<Object>> switchSpeechScene(@Body Map<String,Object> params);

    /**
     * 音箱 nfc 执行
     * @param params
     * @return
     */
    @POST("voice/scene/execute")
    Observable<MyResponse<Object>> executeSpeechScene(@Body Map<String,Object> params);

    /**
     * 音箱 nfc 详情
     * @return
     */
    @GET("voice/scene/detail")
    Observable<MyResponse<VoiceSceneDetailBean>> getVoiceSceneDetail(@Query("sceneId") String sceneId);

    /**
     * 音箱 nfc 更新
     */
    @POST("voice/scene/update")
    Observable<MyResponse<Object>> updateSpeechScene(@Body VoiceSceneDetailBean voiceSceneDetailBean);

    /**
     * 音箱 nfc 创建
     * @param
     * @return
     */
    @POST("voice/scene/create")
    Observable<MyResponse<VoiceSceneDetailBean>> createSpeechScene(@Body VoiceSceneDetailBean params);

    /**
     * 音箱 nfc 操作历史
     * @param
     * @return SceneHistory
     */
    @GET("voice/scene/history")
    Observable<MyResponse<SceneHistory>> getVoiceSceneHistory(@Query("deviceId") String deviceId,
                                                              @Query("page") String page,
                                                              @Query("size") String size);


    /**
     * 音箱勿扰模式设置
     * @param noDisturb
     * @return
     */
    @POST("voice/setupVoiceNoDisturb")
    Observable<MyResponse<Object>> setupVoiceNoDisturb(@Body NoDisturb noDisturb);

    /**
     * 音箱音量参数设置接口 VoiceParamsDto
     * @param voiceParamsDto
     * @return VoiceSettingRes
     */
    @POST("voice/setupVoiceParams")
    Observable<MyResponse<VoiceSettingRes>> setupVoiceParams(@Body VoiceParamsDto voiceParamsDto);

    /**
     * getSmartPower power
     */
    @GET("smart_electricity")
    Observable<MyResponse<SmartPower>> getSmartPower(@Query("deviceId") String deviceId);
    /**
     * openSmartPower
     */
    @FormUrlEncoded
    @POST("smart_electricity")
    Observable<MyResponse<Object>> openSmartPower(@FieldMap Map<String, Object> params);

    /**
     * closeSmartPower
     */
    @DELETE("smart_electricity")
    Observable<MyResponse<Object>> closeSmartPower(@Query("deviceId") String deviceId);

    /**
     * app设备管理
     */
    @GET("v2/deviceOtherInfo")
    Observable<MyResponse<DeviceOtherInfo>> deviceOtherInfo(@Query("deviceId") String deviceId);

    /**
     * 获取用户自定义功能
     */
    @GET("getCustomerDevFuncs")
    Observable<MyResponse<CustomerDevFuncsReq>> getCustomerDevFuncs(@Query("deviceId") String deviceId);

    /**
     * 设置用户自定义功能
     */
    @POST("settingCustomerDevFuncs")
    Observable<MyResponse<Object>> setCustomFunc(@Body CustomerDevFuncsReq request);

    /**
     * The data is a boxed Boolean. A missing value arrives as null, so unboxing it into a boolean
     * throws NullPointerException unless the caller checks for null first.
     */
    @GET("device/pet/switch/info")
    Observable<MyResponse<Boolean>> getDevicePetSwitchInfo(@Query("deviceId") String deviceId);

    /**
     * 获取限电状态
     */
    @GET("powerlimit/status")
    Observable<MyResponse<GuoWangLimitStatusBean>> getGuoWangLimitStatus(@Query("deviceId") String deviceId);

    /**
     * 取消限电
     */
    @POST("powerlimit/cancel")
    Observable<MyResponse<Object>> cancelGuoWangLimit(@Body HashMap<String, String> params);

    /**
     * @param url
     * @param params
     * @return
     */
    @GET
    Observable<BLPower> getBLPower(@Url() String url, @QueryMap Map<String,Object> params);

    /**
     * @param url
     * @param params
     * @return
     */
    @GET
    Observable<BLTodayPower> getBLTodayPower(@Url() String url, @QueryMap Map<String,Object> params);

    /**
     * 新风定时
     */
    @GET("ventilate/schedule")
    Observable<MyResponse<List<NewAirWindSchedule>>> getAirWindScheduleList(@Query("deviceId") String deviceId);

    /**
     * Creates a ventilation schedule and returns the created NewAirWindSchedule, which carries any
     * server-assigned id that later edit, switch and delete calls need.
     */
    @POST("ventilate/schedule")
    Observable<MyResponse<NewAirWindSchedule>> createAirWindSchedule(@Body NewAirWindSchedule schedule);

    /**
     * PUT edit with the id in the path and the full schedule as the body. A null id throws
     * IllegalArgumentException in Retrofit rather than producing an empty path segment.
     */
    @PUT("ventilate/schedule/{id}")
    Observable<MyResponse<Object>> editAirWindSchedule(@Path("id") String id, @Body NewAirWindSchedule schedule);

    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * part of the base URL, unlike the relative ventilate/schedule paths beside it. The schedule
     * here travels only in the POST body.
     */
    @POST("/app/ventilate/updateSchedule")
    Observable<MyResponse<Object>> editAirWindScheduleNew(@Body NewAirWindSchedule schedule);

    /**
     * Turns a schedule on or off through query parameters. on is a boxed Boolean, so a null value
     * is dropped from the URL and only id is sent.
     */
    @PUT("ventilate/schedule")
    Observable<MyResponse<Object>> switchAirWindSchedule(@Query("id") String id, @Query("on") Boolean on);

    /**
     * Deletes by id in the query string; a null id is omitted rather than rejected, so the request
     * goes out without it.
     */
    @DELETE("ventilate/schedule")
    Observable<MyResponse<Object>> deleteAirWindSchedule(@Query("id") String id);

    /**
     * 净化定时
     */
    @GET("purify/schedule")
    Observable<MyResponse<List<NewAirWindSchedule>>> getPurifyScheduleList(@Query("deviceId") String deviceId);

    /**
     * Purification schedules reuse the NewAirWindSchedule model; creation returns the stored
     * schedule, as with createAirWindSchedule.
     */
    @POST("purify/schedule")
    Observable<MyResponse<NewAirWindSchedule>> createPurifySchedule(@Body NewAirWindSchedule schedule);

    /**
     * Unlike the ventilation edits, this POSTs the whole schedule to an update path and parses the
     * reply as NewAirWindSchedule rather than Object.
     */
    @POST("purify/updateSchedule")
    Observable<MyResponse<NewAirWindSchedule>> editPurifySchedule(@Body NewAirWindSchedule schedule);

    /**
     * Same shape as switchAirWindSchedule: id and a nullable on flag in the query, with a null
     * flag left out of the URL.
     */
    @PUT("purify/schedule")
    Observable<MyResponse<Object>> switchPurifySchedule(@Query("id") String id, @Query("on") Boolean on);

    @DELETE("purify/schedule")
    Observable<MyResponse<Object>> deletePurifySchedule(@Query("id") String id);

    /**
     * 添加热泵自定义时段
     *
     * @return
     */
    @POST("heatpump/smartTcDiy/add")
    Observable<MyResponse<Object>> addHeatPumpDiy(@Body HeatPumpSmartTcDiyAddDto dto);

    /**
     * 更新热泵自定义时段
     *
     * @return
     */
    @POST("heatpump/smartTcDiy/update")
    Observable<MyResponse<Object>> updateHeatPumpDiy(@Body HeatPumpSmartTcDiyAddDto dto);


    /**
     * 删除热泵自定义时段
     *
     * @return
     */
    @POST("heatpump/smartTcDiy/delete")
    Observable<MyResponse<Object>> deleteHeatPumpDiy(@Body HeatPumpSmartTcDiyAddDto dto);

    /**
     * 热泵自定义时段重命名
     *
     * @return
     */
    @POST("heatpump/smartTcDiy/rename")
    Observable<MyResponse<Object>> renameHeatPumpDiy(@Body HeatPumpSmartTcDiyAddDto dto);


    /**
     * 获取热泵支持的功能
     *
     * @return
     */
    @GET("heatpump/supportFunction")
    Observable<MyResponse<HeatPumpSupportBean>> getHeatPumpSupportFunction(@Query("deviceId") String deviceId);

    /**
     * 获取热泵温度范围
     *
     * @return
     */
    @GET("heatpump/temperatureRange")
    Observable<MyResponse<List<HeatPumpTempRangeBean>>> getHeatPumpTemperatureRange(@Query("deviceId") String deviceId);

    /**
     * 热泵常用时段开关
     *
     * @return
     */
    @POST("heatpump/smartTcDiy/common/switch")
    Observable<MyResponse<Object>> switchHeatPumpCommon(@Body CommonSmartTcDiyVo vo);

    /**
     * 热泵自定义时段开关
     *
     * @return
     */
    @POST("heatpump/smartTcDiy/switch")
    Observable<MyResponse<Object>> switchHeatPumpDiy(@Body HeatPumpSmartTcDiyAddDto vo);

    /**
     * 获取热泵自定义时段列表
     *
     * @return
     */
    @GET("heatpump/smartTcDiy/list")
    Observable<MyResponse<List<HeatPumpSmartTcDiyAddDto>>> getHeatPumpDiyList(@Query("deviceId") String deviceId);

    /**
     * 获取热泵常用时段列表
     *
     * @return
     */
    @GET("heatpump/smartTcDiy/common/list")
    Observable<MyResponse<List<CommonSmartTcDiyVo>>> getHeatPumpDiyCommonList(@Query("deviceId") String deviceId,
                                                                              @Query("endType") Integer endType);

    /**
     * 获取音箱信息
     */
    @GET("voice/getVoiceInfo")
    Observable<MyResponse<VoiceInfo>> getVoiceInfo(@Query("deviceId") String deviceId);

    /**
     * 设置开机预设
     *
     * @return
     */
    @POST("device/startup/setting")
    Observable<MyResponse<Object>> powerOnPreset(@Body Map<String, Object> params);

    /**
     * 获取开机预设
     *
     * @return
     */
    @GET("device/startup/setting")
    Observable<MyResponse<PresetPowerOnRep>> getPowerOnPreset(@Query("deviceId") String deviceId, @Query("dst") Integer dst);

    /**
     * 获取空气等级
     *
     * @return
     */
    @GET("getAirLevel")
    Observable<MyResponse<AirLevel>> getAirLevel(@Query("city") String city,
                                                 @Query("region") String region,
                                                 @Query("lat") String lat,
                                                 @Query("lng") String lng);

    /**
     * 新国网添加检测蓝牙
     */
    @POST("device/bindBle")
    Observable<MyResponse<BleBindBean.Response>> bindBleComboDevice(@Body BleBindBean.Request request);

    /**
     * Sends the BLE configuration update as the nested Request type of BleUpdateConfigBean; the
     * reply is untyped Object, so only its status is read.
     */
    @POST("device/updateBle")
    Observable<MyResponse<Object>> updateBle(@Body BleUpdateConfigBean.Request request);

    /**
     * Batch version check: the body is a list of BLE version entries, and the reply is a list of
     * WifiSoftwareResp, the same type that the Wi-Fi and MCU upgrade calls return.
     */
    @POST("getLatestFirmwareOtaInfos")
    Observable<MyResponse<List<WifiSoftwareResp>>> getLatestFirmwareOtaInfos(@Body List<BleOtaVersionBean.NetRequest> body);

    /**
     * Checks the 485-through SMS code from a string map; it follows getAuthSmsCode, which requests
     * the code.
     */
    @POST("v1/485_through/check_sms_code")
    Observable<MyResponse<Object>> checkAuthSmsCode(@Body HashMap<String, String> params);

    /**
     * Requests the 485-through SMS code with no parameters; the untyped reply is read only for its
     * status.
     */
    @GET("v1/485_through/get_sms_code")
    Observable<MyResponse<Object>> getAuthSmsCode();

    /**
     * The data is a HashMap from string keys to Integer values; each value is boxed and may be
     * null, so unbox with care.
     */
    @GET("v1/485_through/is_safe")
    Observable<MyResponse<HashMap<String, Integer>>> isSafeLookState(@Query("deviceId") String deviceId);

    /**
     * 添加声纹
     */
    @POST("voice/print/input/add")
    Observable<MyResponse<Object>> addVoicePrint(@Body HashMap<String, Object> params);

    /**
     * 更新声纹
     */
    @POST("voice/print/input/update")
    Observable<MyResponse<Object>> updateVoicePrint(@Body HashMap<String, Object> params);

    /**
     * 切换声纹
     */
    @POST("voice/print/switch")
    Observable<MyResponse<Object>> switchVoicePrint(@Body Map<String, Object> params);

    /**
     * 删除声纹
     */
    @POST("voice/print/delete")
    Observable<MyResponse<Object>> deleteVoicePrint(@Body Map<String, Object> params);

    /**
     * 上传声纹音频
     */
    @POST("voice/print/audio/upload")
    Observable<MyResponse<CommonUrlResp>> uploadAudio(@Body MultipartBody body);

    /**
     * 删除声纹音频
     */
    @POST("voice/print/audio/delete")
    Observable<MyResponse<Object>> deleteAudio(@Body Map<String, Object> params);

    /**
     *查询声纹
     */
    @GET("voice/print/family/list")
    Observable<MyResponse<List<VoicePrintUser>>> getVoicePrintFamilyList();

    /**
     * 添加声纹用户
     */
    @POST("voice/print/family/add")
    Observable<MyResponse<Object>> addVoicePrintUser(@Body VoicePrintUser voicePrintUser);

    /**
     * 更新声纹用户
     */
    @POST("voice/print/family/update")
    Observable<MyResponse<Object>> updateVoicePrintUser(@Body VoicePrintUser voicePrintUser);

    /**
     * 删除声纹用户
     */
    @POST("voice/print/family/delete")
    Observable<MyResponse<Object>> deleteVoicePrintUser(@Body Map<Object,Object> params);

    /**
     * 声纹启动列表
     */
    @GET("voice/print/startup/list")
    Observable<MyResponse<List<VoicePrintStartup>>> voicePrintStartupList(@Query("deviceId") String deviceId);

    /**
     * 声纹启动详情
     */
    @GET("voice/print/startup/detail")
    Observable<MyResponse<VoicePrintStartupDetail>> voicePrintStartupDetail(@Query("id") String id);

    /**
     * Creates a voice-print startup entry from a map body. Existing entries come from
     * voicePrintStartupList, and one entry's detail from voicePrintStartupDetail by id.
     */
    @POST("voice/print/startup/add")
    Observable<MyResponse<Object>> addVoicePrintStartup(@Body Map<String, Object> params);

    /**
     * Updates a startup entry; the map must carry the entry's id alongside the changed fields,
     * because the path has no id segment.
     */
    @POST("voice/print/startup/update")
    Observable<MyResponse<Object>> updateVoicePrintStartup(@Body Map<String, Object> params);

    /**
     * Turns one startup entry on or off; the id and the new state travel together in the map body.
     */
    @POST("voice/print/startup/switch")
    Observable<MyResponse<Object>> switchVoicePrintStartup(@Body Map<String, Object> params);

    /**
     * Removes a startup entry named in the map body; the reply is untyped Object, so callers
     * refresh the list with voicePrintStartupList afterwards.
     */
    @POST("voice/print/startup/delete")
    Observable<MyResponse<Object>> deleteVoicePrintStartup(@Body Map<String, Object> params);

    /**
     * 校验注销验证码
     */
    @POST("check_cancel_private_smscode")
    Observable<MyResponse<Object>> validateWithDrawPrivacySmsCode(@Body Map<Object,Object> params);

    /**
     * 注销账号接口
     */
    @POST("cancel_private")
    Observable<MyResponse<Object>> withdrawPrivacy(@Body Map params);

    /**
     * 注销账号 获取验证码
     */
    @POST("cancel_private_smscode")
    Observable<MyResponse<Object>> withDrawPrivacySmsCode(@Body Map<Object,Object> params);

    /**
     * Registers with the SMS code: params phone, password, code; answers the signed-in user.
     */
    @POST("regist")
    Observable<MyResponse<User>> regist(@Body Map<String, Object> params);

    /**
     * Switches off the device's advanced functions (smart power, peak-valley) when it is turned
     * off: params deviceId.
     */
    @POST("device/closeAllHighFunc")
    Observable<MyResponse<Object>> closeAllHighFunc(@Body Map<String, Object> params);

    /**
     * Switches off every sleep curve of the device.
     */
    @POST("sleep/closeAll")
    Observable<MyResponse<Object>> sleepCloseall(@Query("deviceId") String deviceId);
}
