/*
 * Declares the Retrofit suspend endpoints the app calls for scenes, device bindings and sharing,
 * room and alias settings, schedules and timers, power data, voice, AI features and pass-through
 * device control. Each call returns a MyResponse wrapper, and Gson builds its data type from the
 * method's generic return type. Paths without a leading slash resolve under the base URL's path.
 * Paths starting with / replace that path from the host root. Methods with a dst parameter send 0
 * when Kotlin callers omit it.
 */
package com.elrorel.http.v2

import com.elrorel.http.MyResponse
import com.elrorel.http.req.AISceneInfo
import com.elrorel.http.req.AiCtlResp
import com.elrorel.http.req.DailyElectricity
import com.elrorel.http.req.DealerBindInfoBean
import com.elrorel.http.req.HeatPumpErrorBean
import com.elrorel.http.req.PeriodInfo
import com.elrorel.http.req.RoomInfo
import com.elrorel.http.req.SupportVoiceBean
import com.elrorel.smarthome.bean.AICleanProgress
import com.elrorel.smarthome.bean.AICleanPrompt
import com.elrorel.smarthome.bean.AICleanResp
import com.elrorel.smarthome.bean.AppNextTimer
import com.elrorel.smarthome.bean.AppSingleSchedule
import com.elrorel.smarthome.bean.BindDevice
import com.elrorel.smarthome.bean.CommonControlBean
import com.elrorel.smarthome.bean.CommonControlResp
import com.elrorel.smarthome.bean.CommonQueryBean
import com.elrorel.smarthome.bean.CommonQueryData
import com.elrorel.smarthome.bean.CustomerDevFuncsReq
import com.elrorel.smarthome.bean.DeviceOtherInfo
import com.elrorel.smarthome.bean.HeatPumpSupportBean
import com.elrorel.smarthome.bean.NextTimer
import com.elrorel.smarthome.bean.OrderParams
import com.elrorel.smarthome.bean.PeakValleyBean
import com.elrorel.smarthome.bean.QrBean
import com.elrorel.smarthome.bean.ShareUserBean
import com.elrorel.smarthome.bean.SmartPower
import com.elrorel.smarthome.bean.SortDeviceRequest
import com.elrorel.smarthome.bean.VersionBean
import com.elrorel.smarthome.bean.scene.SceneItemV2
import com.elrorel.smarthome.bean.scene.SceneRecommend
import com.elrorel.smarthome.bean.scene.SmartSceneItem
import com.elrorel.smarthome.bean.voice.VoiceInfo

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Keeps Kotlin from emitting wildcard generics for parameter types such as the Map and List
 * bodies. Retrofit rejects wildcard parameter types, so those methods would fail when Retrofit
 * parses them.
 */
@JvmSuppressWildcards
interface ApiService {

    /**
     * 获取场景列表
     */
    @GET("scenes/owner")
    suspend fun getSceneList(): MyResponse<List<SceneItemV2>>

    /**
     * Lists the users a device is shared with; deviceId goes in the query string.
     */
    @GET("devices/sharing/list")
    suspend fun getSharingList(@Query("deviceId") deviceId: String): MyResponse<List<ShareUserBean>>

    /**
     * Recommended scenes come back as one SceneRecommend object, not a list.
     */
    @GET("scenes/recommendation/v2/list")
    suspend fun getRecommendList(): MyResponse<SceneRecommend>

    //场景开关状态设置
    @PUT("scenes/{sceneId}/onOff")
    suspend fun autoSceneOnOff(@Path("sceneId") sceneId: String, @Query("state") state: Int): MyResponse<SceneItemV2>

    //批量删除场景
    @POST("scenes/batchDelete")
    suspend fun deleteScenes(@Body map: Map<String, Any?>): MyResponse<Any>

    //获取设备房间信息
    @GET("device/getRoomInfo")
    suspend fun getRoomInfo(@Query("deviceId") deviceId: String): MyResponse<RoomInfo>

    //强制地点执行场景
    @POST("scenes/place/{sceneId}")
    suspend fun executePlaceScene(@Path("sceneId") sceneId: String): MyResponse<Any>

    //点击手动场景执行
    @POST("scenes/Manual/{sceneId}")
    suspend fun executeManualScene(@Path("sceneId") sceneId: String): MyResponse<Any>

    //设置房间信息
    @POST("device/setRoomInfo")
    suspend fun setRoomInfo(@Body param: Map<String, Any?>): MyResponse<Any>

    //获取设备下次开关时间
    @GET("getDeviceNextCron")
    suspend fun getDeviceNextCron(@Query("deviceId") deviceId: String, @Query("dst") dst: Int): MyResponse<AppNextTimer>

    //获取设备列表
    @GET("device_bindings")
    suspend fun getDeviceList(@Query("getStatus") getStatus: Boolean): MyResponse<List<BindDevice>>

    //共享设备
    @FormUrlEncoded
    @POST("devices/sharing")
    suspend fun shareDevices(@FieldMap map: Map<String, Any?>): MyResponse<QrBean>

    //获取转移设备主人的二维码
    @POST("devices/sharing/transfer_owner")
    suspend fun getTransferOwnerQrCode(@Body param: Map<String, String>): MyResponse<QrBean>

    //设备排序
    @POST("sort_devices")
    suspend fun sortDevices(@Body list: List<SortDeviceRequest>): MyResponse<Any>

    //获取uniapp最新版本
    @GET("/app/uniapp/version/latest/{uniapp}")
    suspend fun getUniAppVersion(@Path("uniapp") uniapp: String): MyResponse<VersionBean>

    //解绑设备
    @POST("unbindDevice")
    suspend fun unbindDevice(@Body param: Map<String, Any?>?): MyResponse<Any>

    //修改设备别名
    @POST("device/updateAlias")
    suspend fun updateDeviceAlias(@Body param: Map<String, Any?>?): MyResponse<Any>

    //智能用电
    @GET("smart_electricity")
    suspend fun getSmartPower(@Query("deviceId") deviceId: String): MyResponse<SmartPower>

    //查询每日用电量
    @GET("daily/electricity")
    suspend fun getDailyElectricity(@Query("deviceId") deviceId: String): MyResponse<DailyElectricity>

    //查询period信息
    @GET("device/period/info")
    suspend fun getPeriodInfo(@Query("deviceId") deviceId: String): MyResponse<PeriodInfo>

    //查询语音信息
    @GET("voice/getVoiceInfo")
    suspend fun getVoiceInfo(@Query("deviceId") deviceId: String): MyResponse<VoiceInfo>

    //获取设备其他信息
    @GET("v2/deviceOtherInfo")
    suspend fun getDeviceInfo(@Query("deviceId") deviceId: String): MyResponse<DeviceOtherInfo>

    //获取代理商信息
    @GET("device/getDealer")
    suspend fun getDealerInfo(@Query("deviceId") deviceId: String): MyResponse<DealerBindInfoBean>

    //是否支持语音
    @GET("voice/isSupportVoice")
    suspend fun requestVoiceSupport(@Query("deviceId") deviceId: String): MyResponse<SupportVoiceBean>

    //获取自定义功能
    @GET("v2/getCustomerDevFuncs")
    suspend fun getCustomFunc(@Query("deviceId") deviceId: String, @Query("dst") dst: Int): MyResponse<CustomerDevFuncsReq>

    //设置自定义功能
    @POST("v2/settingCustomerDevFuncs")
    suspend fun setCustomFunc(@Body customerDevFuncsReq: CustomerDevFuncsReq): MyResponse<Any>

    /**
     * Reads the AI scene settings for one device. The switch below posts a caller-built map body
     * and treats its response data as Any.
     */
    @GET("device/aiScene/getSettings")
    suspend fun getAISceneInfo(
        @Query(value = "deviceId") deviceId: String
    ): MyResponse<AISceneInfo>

    @POST("device/aiScene/switch")
    suspend fun setAiScene(
        @Body param: Map<String, Any>
    ): MyResponse<Any>


    /**
     * Opening and closing AI control are separate endpoints, each taking a caller-built map body.
     * The resulting state is read back with getAICtlInfo.
     */
    @POST("ai/open-ai-ctl")
    suspend fun openAICtl(
        @Body param: Map<String, Any>
    ): MyResponse<Any>


    @POST("ai/close-ai-ctl")
    suspend fun closeAICtl(
        @Body param: Map<String, Any>
    ): MyResponse<Any>

    //ai助眠状态查询
    @GET("ai/sleep/get")
    suspend fun getAISleepInfo(
        @Query(value = "deviceId") deviceId: String,
        @Query(value = "dst") dst: Int = 0
    ): MyResponse<AiCtlResp>

    //开启ai助眠接口
    @POST("ai/sleep/open")
    suspend fun openAISleep(
        @Body param: Map<String, Any>
    ): MyResponse<Any>

    //关闭ai助眠接口
    @POST("ai/sleep/close")
    suspend fun closeAISleep(
        @Body param: Map<String, Any>
    ): MyResponse<Any>
    //获取ai控制状态
    @GET("ai/get-ai-ctl")
    suspend fun getAICtlInfo(
        @Query(value = "deviceId") deviceId: String,
        @Query(value = "dst") dst: Int = 0
    ): MyResponse<AiCtlResp>

    //设置ai智能清洁
    @POST("device/aiClean/switch")
    suspend fun executeAIClean(
        @Body param: Map<String, Any>
    ): MyResponse<AICleanResp>

    //ai智能清洁提示
    @GET("device/aiClean/status")
    suspend fun getAICleanPrompt(
        @Query(value = "deviceId") deviceId: String,
    ): MyResponse<AICleanPrompt>

    //ai智能清洁 同步状态
    @GET("device/aiClean/progress")
    suspend fun getAICleanProgress(
        @Query(value = "deviceId") deviceId: String,
    ): MyResponse<AICleanProgress>

    /**
     * Fault labels are fetched with POST because the query goes in a JSON map body. The result is
     * a list of HeatPumpErrorBean.
     */
    @POST("faultLabels/v2")
    suspend fun getFaultLabels(
        @Body param: Map<String, Any>
    ): MyResponse<List<HeatPumpErrorBean>>

    /**
     * Because of the leading slash, this resolves to /app/device/pet/switch from the host root,
     * not under the base URL path.
     */
    @POST("/app/device/pet/switch")
    suspend fun switchPetMode(
        @Body param: Map<String, Any>
    ): MyResponse<Any>

    /**
     * Pet mode status is decoded as a SmartSceneItem and follows the same root-relative path rule
     * as the switch.
     */
    @GET("/app/device/pet/status")
    suspend fun getPetModeStatus(
        @Query(value = "deviceId") deviceId: String,
    ): MyResponse<SmartSceneItem>

    @GET("v2/peak_valley")
    suspend fun getNewPeakValley(
        @Query(value = "deviceId") deviceId: String,
        @Query(value = "dst") dst: Int  = 0
    ): MyResponse<PeakValleyBean>

    /**
     * Returns a mutable ArrayList, so callers can edit the schedule list in place.
     */
    @GET("schedule")
    suspend fun getScheduleList(
        @Query(value = "deviceId") deviceId: String,
        @Query(value = "dst") dst: Int  = 0
    ): MyResponse<ArrayList<OrderParams>>

    /**
     * This version returns a list of NextTimer, whereas getDeviceNextCron returns a single
     * AppNextTimer.
     */
    @GET("v2/getDeviceNextCron")
    suspend fun getDeviceNextCronV2(
        @Query(value = "deviceId") deviceId: String,
        @Query(value = "dst") dst: Int  = 0
    ): MyResponse<List<NextTimer>>

    /**
     * DELETE with no body: the single schedule is picked only by deviceId and dst in the query
     * string.
     */
    @DELETE("deleteSingleSchedule")
    suspend fun deleteSingleSchedule(
        @Query(value = "deviceId") deviceId: String,
        @Query(value = "dst") dst: Int  = 0
    ): MyResponse<Any>

    @GET("getSingleSchedule")
    suspend fun getSingleSchedule(
        @Query(value = "deviceId") deviceId: String,
        @Query(value = "dst") dst: Int  = 0
    ): MyResponse<AppSingleSchedule>

    /**
     * Create posts the whole AppSingleSchedule and gets a schedule back. Read and delete identify
     * it by deviceId and dst only.
     */
    @POST("createSingleSchedule")
    suspend fun createSingleSchedule(
        @Body appSingleSchedule: AppSingleSchedule
    ): MyResponse<AppSingleSchedule>

    /**
     * Ownership transfer takes a string-only map body, the same body type as
     * getTransferOwnerQrCode, which returns a QR payload instead.
     */
    @POST("transferDeviceAuth")
    suspend fun transferOwner(
        @Body param: Map<String, String>
    ): MyResponse<Any>

    /**
     * Batch unbind takes a non-null map with non-null values, unlike unbindDevice, whose body map
     * is itself nullable.
     */
    @POST("device/batch/unbind")
    suspend fun unbindDevices(
        @Body map: Map<String, Any>
    ): MyResponse<Any>

    @POST("device/through/commonQuery")
    suspend fun commonQuery(
        @Body param: Map<String, Any?>
    ): MyResponse<CommonQueryData>

    @POST("device/v2/control")
    suspend fun remoteControl(
        @Body map: Map<String, Any?>
    ): MyResponse<Any>

    /**
     * throughJson2Uart and throughQuery post to the same path. Only the body type differs, a
     * control bean or a query bean, and both decode into CommonControlResp.
     */
    @POST("device/through/json2uart")
    suspend fun throughJson2Uart(
        @Body controlBean: CommonControlBean
    ): MyResponse<CommonControlResp>

    @POST("device/through/json2uart")
    suspend fun throughQuery(
        @Body queryBean: CommonQueryBean
    ): MyResponse<CommonControlResp>

    /**
     * Reads heat pump feature flags for one device.
     */
    @GET("heatpump/supportFunction")
    suspend fun getHeatPumpSupportFunction(
        @Query(value = "deviceId") deviceId: String
    ): MyResponse<HeatPumpSupportBean>

    /**
     * AI 好空气开关: body deviceId and on (1 on, 0 off), like the other device AI switches.
     */
    @POST("device/aiGoodAir/switch")
    suspend fun setAIGoodAir(
        @Body param: Map<String, Any>
    ): MyResponse<Any>
}
