/*
 * Plays a live video stream from a device over one of four transports and decodes it with the
 * PlayM4 Player. The four transports are HCNetSDK direct play, a CASClient session, an RtspClient
 * engine and a PPVClient connection. Each transport callback sends its header packet to
 * processStreamHeader, which closes and reopens a player port, and sends later packets to
 * processStreamData; every packet also goes to saveRecord and adds to mStreamFlow. Callbacks and
 * timers run off the caller's thread and share mPlayPort, mHikHeader, mStatus and mStopStatus. CAS
 * and RTSP watchdog timers, message callbacks and a 10 s P2P display check restart or switch the
 * stream, and results reach the caller as Handler message codes.
 */
package com.videogo.realplay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.CASClientCallback;
import com.hik.CASClient.ST_CHAN_GLINTLIGHT_INFO;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hik.CASClient.ST_STREAM_INFO;
import com.hik.RtspClient.RtspClient;
import com.hik.RtspClient.RtspClientCallback;
import com.hik.ppvclient.AVDataCallBack;
import com.hik.ppvclient.PPVClient;
import com.hik.ppvclient.ProgressNotifyCallBack;
import com.hik.ppvclient.ST_ACCESS_SERVER_INFO;
import com.hik.ppvclient.ST_STEP_INFO;
import com.hik.streamconvert.StreamConvert;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_CLIENTINFO;
import com.hikvision.netsdk.RealPlayCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.videogo.ad.AdThread;
import com.videogo.camera.CameraInfoEx;
import com.videogo.constant.Config;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PPVClientException;
import com.videogo.exception.PlaySDKException;
import com.videogo.exception.RtspClientException;
import com.videogo.main.AppManager;
import com.videogo.openapi.EzvizAPI;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * RealPlayer 实时预览类
 */
public class RealPlayer extends MediaPlayer implements CASClientCallback, RtspClientCallback,
        AVDataCallBack, ProgressNotifyCallBack, RealPlayCallBack, PlayerCallBack.PlayerDisplayCB {

    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "RealPlayer";

    /**
     * 播放的缓冲区大小
     */
    private static final int PLAYBUF_SIZE = 2 * 1024 * 1024;

    // 实时连接超自次数
    private static final int REAL_CONNECT_TIMEOUT = 15;

    // NetSDK操作句柄
    private HCNetSDK mNetSDK = null;

    // CASClientSDK操作句柄
    private CASClient mCASClient = null;

    // NetSDK播放时的句柄
    private int mNetSDKHandle = -1;

    // CASClient播放时的句柄
    private int mSessionHandle = -1;

    // 播放库句柄
    private Player mPlaySDK = null;

    // 播放库播放通道号
    private int mPlayPort = -1;

    // 播放时使用的surfaceholder
    private SurfaceHolder mPlaySurface = null;

    // 播放广告线程
    private AdThread mAdThread = null;

    // 声音打开标志
    private boolean mIsSoundOpen = true;

    // OSD时间对象
    private final Calendar mOSDTime = new GregorianCalendar();

    // 接收流数据总流量
    private long mStreamFlow = 0;

    // 播放状态
    private int mStatus = 0;

    // RtspClientSDK操作句柄
    private RtspClient mRtspClientSDK = null;

    // PPVClientSDK操作句柄
    private PPVClient mPPVClientSDK = null;

    /**
     * Engine index returned by createRtspClientEngine; -1 means no engine exists, and
     * closeRtspConn checks for that before it stops and releases anything.
     */
    private int mRtspEngineIndex = -1;

    // 设备ID
    private int mDeviceID = -1;

    // 流ID
    private int mStreamId = -1;

    // 设备信息对象
    private DeviceInfoEx mDeviceInfoEx = null;

    // 通道号
    private int mChannelNo = -1;

    // 主次码流标识
    private int mStreamType = -1;

    // 录像标志（1-录像中，0-未录像）
    private int mIsRecord = 0;

    // 流转换对象
    private StreamConvert mStreamConvert = null;

    // 流预览转封装句柄
    private int mTransHandle = -1;

    // 流预览保存文件路径
    private String mRecordFilePath = "";

    // 预览时的流头
    private byte[] mHikHeader = null;
    /**
     * Length of mHikHeader. The header pair is kept so that processStreamData can reopen the
     * player when mPlayPort is -1, and so that saveRecord can create the recording converter from
     * it.
     */
    private int mHeaderLen = 0;

    // 是否显示过图像标志
    private boolean mDisplay = false;

    // P2P预览时的流数据
    private long mP2pStreamLen = 0;
    // P2P预览时的流长度检查计时器
    private Timer mP2PDisplayTimer = null;
    // P2P预览时的流长度检查计时器Task
    private TimerTask mP2PDisplayTimerTask = null;
    // 是否检查P2P预览显示
    private boolean mIsP2PDisplay = true;

    // session ID
    private String mSessionID = null;

    /**
     * Built by DeviceInfoEx.getStreamInfo in newDeviceStartPlay and reused unchanged for every
     * CASClient.start attempt in that call.
     */
    private ST_STREAM_INFO mStreamInfo = null;
    // 流回调时间统计
    private long mStartPlayTime = 0;

    // CAS重连次数
    private int mCASReconn = 0;
    // CAS重连Timer
    private Timer mCASReconnTimer = null;
    // CAS重连TimerTask
    private TimerTask mCASReconnTimerTask = null;

    // Rtsp重连次数
    private int mRtspReconn = 0;
    // Rtsp重连Timer
    private Timer mRtspReconnTimer = null;
    // Rtsp重连TimerTask
    private TimerTask mRtspReconnTimerTask = null;
    // 手机硬件识别码
    private String mHardwareCode = null;
    // 播放时消息回调Handler
    private Handler mHandler = null;
    // 停止播放标志
    private boolean mStopStatus = false;
    // 流回调时间统计
    public long mSpendTime = 0;
    // 播放步骤日志列表
    private final List<ST_STEP_INFO> mStepInfoList = new ArrayList<ST_STEP_INFO>();
    // 播放方式标志
    private int mRealPlayType = 0;
    //v1.7规则流媒体服务器重定向地址
    private String mRtspRedirectUrl = null;
    // 当前查看设备信息对象
    private CameraInfoEx mCameraInfoEx = null;

    // 广告图片
    private Bitmap mAdImage = null;

    // AppManager对象句柄
    private AppManager mAppManager = null;

    /**
     * 构造函数
     */
    public RealPlayer() {
        // Every SDK handle is taken from the shared AppManager instance. A null handle is only
        // logged here; later the start methods throw and the other methods skip their work when
        // the SDK they need is null.
        mAppManager = AppManager.getInstance();
        // 获取播发库句柄
        mPlaySDK = mAppManager.getPlaySDKInstance();
        if (mPlaySDK == null) {
            LogUtil.errorLog(TAG, "initialize() Player handle is null!");
        }
        // 获取NetSDK句柄
        mNetSDK = mAppManager.getNetSDKInstance();
        if (mNetSDK == null) {
            LogUtil.errorLog(TAG, "initialize() NetSDK handle is null!");
        }
        // 获取CASClient句柄
        mCASClient = mAppManager.getCASClientSDKInstance();
        if (mCASClient == null) {
            LogUtil.errorLog(TAG, "initialize() CASClient handle is null!");
        }
        // 获取RtspClient句柄
        mRtspClientSDK = mAppManager.getRtspClientSDKInstance();
        if (mRtspClientSDK == null) {
            LogUtil.errorLog(TAG, "initialize() RtspClient handle is null!");
        }
        // 获取PPVClient句柄
        mPPVClientSDK = mAppManager.getPPVClientSDKInstance();
        if (mPPVClientSDK == null) {
            LogUtil.errorLog(TAG, "initialize() PPVClient handle is null!");
        }

        // StreamConvert is used only for recording; startSave, inputData and stopSave drive it
        // through mTransHandle.
        mStreamConvert = StreamConvert.getInstance();

        // 获取本地保存的SessionID
        mSessionID = LocalInfo.getInstance().getAccessToken();
        // 获取手机硬件识别码
        mHardwareCode = LocalInfo.getInstance().getHardwareCode();
    }

    /**
     * Value 4 makes newDeviceStartPlay ask for a different stream info and use CAS play type 1,
     * values 1 and 2 are passed to CASClient.start as they are, and the P2P display timer sets 3
     * before it falls back to RTSP.
     */
    public int getRealPlayType() {
        return mRealPlayType;
    }

    public void setRealPlayType(int iRealPlayType) {
        this.mRealPlayType = iRealPlayType;
    }

    /**
     * When true, the start methods return at their checkpoints without throwing, the data
     * callbacks drop packets and the timers cancel themselves. Setting it closes nothing; the stop
     * methods do the teardown.
     */
    public void setStopStatus(boolean b) {
        this.mStopStatus = b;
    }

    public boolean getStopStatus() {
        return mStopStatus;
    }

    /**
     * 实时流回调
     *
     * @param iRealHandle 实时预览句柄
     * @param iDataType   数据类型
     * @param pDataBuffer 码流回调数据
     * @param iDataSize   数据大小
     */
    public void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer, int iDataSize) {
        // For HCNetSDK, data type 1 is the header. It is stored so it can be reused, and it makes
        // processStreamHeader reopen the player; every other type is treated as stream data.
        if (1 == iDataType) // 处理流头
        {
            // 处理NetSDK流头
            LogUtil.debugLog(TAG, "PSIA data head");
            mHikHeader = pDataBuffer;
            mHeaderLen = iDataSize;

            boolean ret = processStreamHeader(pDataBuffer, iDataSize);
            if (!ret) {
                LogUtil.errorLog(TAG, "fRealDataCallBack error:-1");
            } else {
                LogUtil.debugLog(TAG, "MediaPlayer Header success!");
            }

        } else { // 处理流数据
            // Logged at info level for every packet, so this runs at stream rate.
            LogUtil.infoLog(TAG, "fRealDataCallBack iDataSize: " + iDataSize);
            // 处理NetSDK流数据
            processStreamData(pDataBuffer, iDataSize);
        }
        // Header and data packets both go to saveRecord, which decides whether recording is
        // active.
        saveRecord(pDataBuffer, iDataSize);

        // 预览流量统计
        mStreamFlow += iDataSize;
    }

    /**
     * CAS数据回调
     *
     * @param handle      会话句柄
     * @param userId      用户数据
     * @param dataType    码流类型
     * @param buf         数据包数据
     * @param bufLen      数据包数据长度
     */
    public void onDataCallBack(int handle, int userId, int dataType, byte[] buf, int bufLen) {
        // Returning before the counter reset means packets that arrive after a stop neither feed
        // the player nor keep the CAS watchdog from firing.
        if (mStopStatus) {//close过了不弹了
            return;
        }
        // 重连次数清零
        mCASReconn = 0;

        // CAS type 1 is the header and type 2 is data. Any other type skips the player but still
        // reaches saveRecord and the byte count below.
        if (dataType == 1) {
            LogUtil.debugLog(TAG, "CAS data head");
            mHikHeader = buf;
            mHeaderLen = bufLen;
            boolean ret = processStreamHeader(buf, bufLen);
            if (!ret) {
                LogUtil.errorLog(TAG, "fRealDataCallBack error:-1");
            } else {
                LogUtil.debugLog(TAG, "MediaPlayer Header success!");
            }
        } else if (dataType == 2) {
            LogUtil.infoLog(TAG, "onDataCallBack iDataSize: " + bufLen);
            processStreamData(buf, bufLen);
        }

        // The whole buffer is counted in mStreamFlow whatever its type, so getStreamFlow includes
        // header bytes.
        saveRecord(buf, bufLen);

        // 预览流量统计
        mStreamFlow += bufLen;

        // mIsP2PDisplay is set to true by each CAS or PPV start. Once more than 150 bytes have
        // arrived, the 10 s display check is armed once and the flag is cleared so later packets
        // do not re-arm it. Example: packets of 100 and then 80 bytes give totals of 100 (no
        // timer) and 180 (timer starts).
        if (mIsP2PDisplay) {
            // P2P播放时的出图检查
            mP2pStreamLen += bufLen;
            if (mP2pStreamLen > 150) {
                // P2P播放"被动校验"过程，启动定时器，如果10s内一直都没开始出图
                // 则采用Rtsp取流
                startP2PDisplayTimer();
                mIsP2PDisplay = false;
            }
        }

        // 重连超时检测
        if (mCASReconnTimer == null) {
            // The watchdog is created by the first packet while no timer exists. Because every
            // packet resets mCASReconn to 0, the timer only counts up while packets have stopped
            // arriving.
            startCASReconnTimer();
        }
    }

    /**
     * 异常消息回调
     *
     * @param sessionhandle session句柄
     * @param opt           异常类型
     * @param userdata      用户数据
     * @param param1        自定义参数1
     * @param param2        自定义参数2
     * @param param3        自定义参数3
     */
    public void onMessageCallBack(int sessionhandle, int opt, int userdata, int param1, int param2,
                                  int param3) {
        // Every message is logged, including those ignored by the status check below.
        LogUtil.infoLog(TAG, "onMessageCallBack:" + sessionhandle + ", " + opt + ", " + param1 + ", " + param2 + ", "
                + param3);
        // Only status 3, which is set after a successful start, is acted on. The stop methods set
        // 2, so messages that arrive late after a stop do not trigger a reconnect.
        if (mStatus != 3) {
            return;
        }
        // For opt 30 with param1 101, 102 or 103, the session is torn down and rebuilt with the
        // channel, stream type and device saved by the last start call.
        if (opt == 30 && //
                (param1 == 101 || //
                        param1 == 103 || //
                        param1 == 102)) {
            // 实时预览超时

            // 声音打开标识
            boolean isSoundOpen = isSoundOpen();

            // 结束P2P取流超时
            stopP2PDisplayTimer();

            // 重连前清除重连标记
            stopCASReconnTimer();

            // 停止CAS
            closeCasConn();

            // The sound flag is read before the restart so that openSound can be called again if
            // the user had sound on.
            try {
                // 重新开始播放
                newDeviceStartPlay(mChannelNo, mStreamType, mDeviceInfoEx);

                if (isSoundOpen) {
                    // 自动打开声音
                    openSound();
                }

            } catch (BaseException e) {
                e.printStackTrace();
                // A failed restart is reported as message 103 with the exception's error code in
                // arg1 and 0 in arg2.
                sendMessage(103, e.getErrorCode(), 0);
            }
        }
    }

    /**
     * 启动CAS重连检测定时器
     */
    private void startCASReconnTimer() {
        // Stopping first guarantees a single watchdog timer and sets the counter back to 0.
        stopCASReconnTimer();
        // 创建重连检测定时器，每1s执行一次
        mCASReconnTimer = new Timer();
        // The task runs at once and then every second, adding 1 each time. With no packets the
        // count reaches 16 on the run at about 15 s, which passes REAL_CONNECT_TIMEOUT and
        // triggers a full CAS restart.
        mCASReconnTimerTask = new TimerTask() {
            public void run() {
                LogUtil.infoLog(TAG, "startCASReconnTimer mCASReconn:" + mCASReconn);
                // After a stop the task cancels itself and clears both timer fields, so the next
                // data callback, if any, could create a new one.
                if (mStopStatus) {
                    this.cancel();
                    stopCASReconnTimer();
                    return;
                }
                mCASReconn++;
                if (mCASReconn > REAL_CONNECT_TIMEOUT) {
                    // Cancelling the Timer from inside its own task is allowed by java.util.Timer;
                    // the current run still finishes, so the restart below still happens on this
                    // timer thread.
                    this.cancel();

                    // 结束P2P取流超时
                    stopP2PDisplayTimer();
                    // 重连前清除重连标记
                    stopCASReconnTimer();
                    // 停止CAS
                    closeCasConn();

                    try {
                        // The restart blocks this timer thread until newDeviceStartPlay returns.
                        // The next packet starts a new watchdog because stopCASReconnTimer left
                        // mCASReconnTimer null.
                        newDeviceStartPlay(mChannelNo, mStreamType, mDeviceInfoEx);
                    } catch (BaseException e) {
                        e.printStackTrace();
                        sendMessage(103, e.getErrorCode(), 0);
                    }
                }
            }
        };
        // 定时器每1s检测一次，连续超时无取流则重新开始取流。
        mCASReconnTimer
                .schedule(mCASReconnTimerTask, 0, 1000);
    }

    /**
     * 停止CAS重连检测定时器
     */
    private void stopCASReconnTimer() {
        // Safe to call when nothing is running; each field is checked for null before it is
        // cancelled.
        LogUtil.debugLog(TAG, "stopCASReconnTimer");
        // 如果计时器存在，则将其结束
        if (mCASReconnTimer != null) {
            mCASReconnTimer.cancel();
            // Setting the field to null is what lets onDataCallBack see that no watchdog exists
            // and start one.
            mCASReconnTimer = null;
        }
        if (mCASReconnTimerTask != null) {
            mCASReconnTimerTask.cancel();
            mCASReconnTimerTask = null;
        }
        // Resetting the counter here means a later startCASReconnTimer always counts from 0.
        mCASReconn = 0;
    }

    /**
     * 启动Rtsp重连检测定时器
     */
    private void startRtspReconnTimer() {
        // Same scheme as the CAS watchdog, but driven by mRtspReconn, which the RTSP data callback
        // resets.
        stopRtspReconnTimer();
        // 创建重连检测定时器，每1s执行一次
        mRtspReconnTimer = new Timer();
        // The first run is immediate and later runs come every second. More than 15 silent ticks,
        // about 15 s, make the RTSP engine close and reopen.
        mRtspReconnTimerTask = new TimerTask() {
            public void run() {
                LogUtil.infoLog(TAG, "startRtspReconnTimer mRtspReconn:" + mRtspReconn);
                // After a stop the task cancels itself and clears the timer without reconnecting.
                if (mStopStatus) {
                    this.cancel();
                    stopRtspReconnTimer();
                    return;
                }
                mRtspReconn++;
                if (mRtspReconn > REAL_CONNECT_TIMEOUT) {
                    // The timer is cancelled before the restart so that the restart's own packets
                    // can arm a new watchdog.
                    this.cancel();

                    // 停止Rtsp重连检测
                    stopRtspReconnTimer();
                    // 关闭Rtsp连接
                    closeRtspConn();

                    try {
                        // Builds a new engine and URL for the same device, channel and stream
                        // type. Errors go to the Handler as message 103.
                        startPlayByRtspClient(mDeviceInfoEx, mChannelNo, mStreamType);
                    } catch (BaseException e) {
                        e.printStackTrace();
                        sendMessage(103, e.getErrorCode(), 0);
                    }
                }
            }
        };
        // 定时器每1s检测一次，连续超时无取流则重新开始取流。
        mRtspReconnTimer
                .schedule(mRtspReconnTimerTask, 0, 1000);
    }

    /**
     * 停止Rtsp重连检测定时器
     */
    private void stopRtspReconnTimer() {
        // Can be called repeatedly; each field is cancelled only if present.
        LogUtil.debugLog(TAG, "stopRtspReconnTimer");
        // 如果计时器存在，则将其结束
        if (mRtspReconnTimer != null) {
            mRtspReconnTimer.cancel();
            mRtspReconnTimer = null;
        }
        if (mRtspReconnTimerTask != null) {
            mRtspReconnTimerTask.cancel();
            mRtspReconnTimerTask = null;
        }
        // The counter restarts at 0 for the next watchdog.
        mRtspReconn = 0;
    }

    /**
     * 流头处理函数
     *
     * @param buf    数据包数据
     * @param bufLen  数据包数据长度
     * @return 是否成功
     */
    private boolean processStreamHeader(byte[] buf, int bufLen) {
        // Every header, including a repeated one after a reconnect, replaces the player.
        // openPlayer refuses to run while mPlayPort is not -1, so closePlayer must come first.
        LogUtil.debugLog(TAG, "processStreamHeader");
        // 处理重连时预览头
        closePlayer();
        // 开始预览
        boolean ret = openPlayer(buf, bufLen);
        if (!ret) {
            LogUtil.errorLog(TAG, "open play fail");
            ret = false;
        }
        // Returns openPlayer's result; false leaves mPlayPort at -1.
        return ret;
    }

    /**
     * 流数据处理函数
     *
     * @param buf    数据包数据
     * @param bufLen  数据包数据长度
     */
    private void processStreamData(byte[] buf, int bufLen) {
        // Null or empty buffers are dropped before the player is touched.
        if (buf == null || bufLen == 0) {
            LogUtil.errorLog(TAG, "processStreamData() Stream data error");
            return;
        }
        // Packets are dropped once a stop has been requested.
        if (mStopStatus) {
            return;
        }
        // 异常情况下处理预览流头
        if (-1 == mPlayPort) {
            // If an earlier header failed to open the player, or the port was closed, each data
            // packet retries with the last stored header before it gives up.
            processStreamHeader(mHikHeader, mHeaderLen);
        }

        // If the reopen still failed, the packet is discarded.
        if (-1 == mPlayPort) {
            LogUtil.errorLog(TAG, "processStreamData error mPlayPort: " + mPlayPort);
            return;
        }

        // Without a player SDK the packet is also discarded.
        if (null == mPlaySDK) {
            LogUtil.errorLog(TAG, "processStreamData error mPlaySDK == null");
            return;
        }

        LogUtil.infoLog(TAG, "processStreamData iDataSize: " + bufLen);
        // On failure the error is logged as 320000 plus the player's error code, for example 5
        // gives 320005. The thread then sleeps 10 ms and the packet is not fed again.
        boolean ret = mPlaySDK.inputData(mPlayPort, buf, bufLen);
        if (!ret) {
            // 错误处理
            int iPlayError = mPlaySDK.getLastError(mPlayPort);
            LogUtil.debugLog(TAG, "processStreamData inputData error:" + (320000 + iPlayError));
            try {
                // This sleep runs on the SDK callback thread and so delays delivery of the next
                // packet by 10 ms.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 以NetSDK方式开始播放
     *
     * @param iUserID     用户ID
     * @param iChannelNo  通道号
     * @param iStreamType 流类型
     * @param deviceInfoEx   设备信息对象
     * @throws HCNetSDKException
     * @throws InnerException
     * @throws PlaySDKException
     */
    public void startPlay(int iUserID, int iChannelNo, int iStreamType, DeviceInfoEx deviceInfoEx)
            throws HCNetSDKException, InnerException, PlaySDKException {

        // 保存设备信息
        mDeviceInfoEx = deviceInfoEx;
        // The target is saved before any checks, so the reconnect code and the capture code can
        // use it even if this call throws.
        mChannelNo = iChannelNo;
        mStreamType = iStreamType;
        // A handle other than -1 means a NetSDK preview is still open; stopPlay must reset it to
        // -1 before starting again.
        if (mNetSDKHandle != -1) {
            throw new InnerException("net sdk handle not eques -1");
        }
        if (null == mNetSDK) {
            throw new HCNetSDKException("net sdk eques null", 330003);
        }
        if (null == mPlaySDK) {
            throw new PlaySDKException("player sdk eques null", 320100);
        }
        // A pending stop returns without error and leaves the status unchanged.
        if (mStopStatus) {
            return;
        }
        // Message 125 is sent before connecting, with both arguments 0.
        sendMessage(125, 0, 0);

        NET_DVR_CLIENTINFO ClientInfo = new NET_DVR_CLIENTINFO();
        ClientInfo.lChannel = iChannelNo;
        // Stream type 0 gives link mode 0; any other stream type sets lLinkMode to 0x80000000, so
        // only the top bit is set.
        ClientInfo.lLinkMode = ((iStreamType == 0) ? 0x0 : 0x80000000);
        ClientInfo.sMultiCastIP = null;

        // The start time is recorded only when Config.LOGGING is on.
        if (Config.LOGGING) {
            mStartPlayTime = System.currentTimeMillis();
        }
        if (mStopStatus) {
            return;
        }
        // Passing this as RealPlayCallBack routes the stream to fRealDataCallBack. A failure
        // throws 330000 plus the NetSDK error, for example 7 gives 330007.
        mNetSDKHandle = mNetSDK.NET_DVR_RealPlay_V30(iUserID, ClientInfo, this, true);
        if (-1 == mNetSDKHandle) {
            throw new HCNetSDKException("real paly fail:", 330000
                    + mNetSDK.NET_DVR_GetLastError());
        }
        mNetSDK.NET_DVR_SetLogToFile(0, "/mnt/sdcard/", true);
        // Status 3 enables the message callbacks' reconnect handling.
        setStatus(3);
    }

    /**
     * 获取设备操作码
     *
     * @throws CASClientSDKException
     */
    private void getDevOperationCode() throws CASClientSDKException {
        // Fetches the operation code and key only when either one is missing. The result is cached
        // on mDeviceInfoEx, so later calls return at once until an error branch clears the code
        // and key.
        LogUtil.debugLog(TAG, "getDevOperationCode");
        List<ST_DEV_INFO> devInfoList = new ArrayList<ST_DEV_INFO>();
        ST_SERVER_INFO mSerVerInfo = new ST_SERVER_INFO();
        mSerVerInfo.szServerIP = mDeviceInfoEx.getCasIp();
        mSerVerInfo.nServerPort = mDeviceInfoEx.getCasPort();
        boolean result = false;
        int errorCode = 0;

        // Up to three attempts are made. Each attempt sends one device serial (count 1) and stores
        // the first returned entry's code, key and encryption type.
        if (mDeviceInfoEx.getOperationCode() == null || mDeviceInfoEx.getEncryptKey() == null) {
            for (int i = 0; i < 3; i++) {
                // A stop during the attempts returns without throwing, which leaves the code and
                // key possibly unset.
                if (mStopStatus) {
                    return;
                }
                // 获取操作码
                result = mCASClient.getDevOperationCodeEx(mSerVerInfo, mSessionID, mHardwareCode
                        , new String[]{mDeviceInfoEx.getDeviceID()}, 1, devInfoList);
                // The error code is refreshed on each attempt, so the exception carries the error
                // from the last attempt.
                errorCode = 380000 + mCASClient.getLastError();
                // Success needs both a true result and at least one entry; a true result with an
                // empty list counts as a failed attempt.
                if (result && devInfoList.size() > 0) {
                    mDeviceInfoEx.setOperationCode(devInfoList.get(0).szOperationCode);
                    mDeviceInfoEx.setEncryptKey(devInfoList.get(0).szKey);
                    mDeviceInfoEx.setEncryptType(devInfoList.get(0).enEncryptType);
                    break;
                }
            }
            // If all attempts fail, the method throws with the last CAS error code plus 380000.
            if (mDeviceInfoEx.getOperationCode() == null
                    || mDeviceInfoEx.getEncryptKey() == null) {
                throw new CASClientSDKException("devInfoList size 0", errorCode);
            }
        }
    }

    /**
     * 以CAS方式开始播放
     *
     * @param iChannelNo  通道号
     * @param iStreamType 流类型
     * @param deviceInfoEx   设备信息对象
     * @throws CASClientSDKException
     * @throws PlaySDKException
     */
    public void newDeviceStartPlay(int iChannelNo, int iStreamType, DeviceInfoEx deviceInfoEx)
            throws CASClientSDKException, PlaySDKException {
        // Clearing mDisplay and re-arming mIsP2PDisplay lets the data callback start a fresh 10 s
        // display check for this session.
        LogUtil.debugLog(TAG, "newDeviceStartPlay");
        // 重置P2P出图检测状态
        mP2pStreamLen = 0;
        mDisplay = false;
        mIsP2PDisplay = true;

        // 保存设备信息
        mDeviceInfoEx = deviceInfoEx;
        mChannelNo = iChannelNo;
        mStreamType = iStreamType;
        int errorCode = 0;
        // Failures here throw before anything is opened. The codes 389998 and 320100 are fixed
        // values, not offsets of an SDK error.
        if (null == mCASClient) {
            throw new CASClientSDKException("net sdk eques null", 389998);
        }
        if (null == mPlaySDK) {
            throw new PlaySDKException("player sdk eques null", 320100);
        }
        if (mStopStatus) {
            return;
        }

        // Message 125 with both arguments 0, the same as the other start paths.
        sendMessage(125, 0, 0);

        // 获取本地保存的SessionID
        mSessionID = LocalInfo.getInstance().getAccessToken();

        // 创建会话
        mSessionHandle = mCASClient.createSession(this);
        // Session failure throws 380000 plus the CAS error code.
        if (-1 == mSessionHandle) {
            throw new CASClientSDKException("create cas session fail:", 380000
                    + mCASClient.getLastError());
        }
        if (mStopStatus) {
            return;
        }

        // 组装ST_STREAM_INFO对象
        mStreamInfo = mDeviceInfoEx.getStreamInfo(iChannelNo, iStreamType,
                (mRealPlayType == 4));

        // Each pass first makes sure an operation code exists; getDevOperationCode refetches one
        // after an error branch has cleared it. On the first successful start the status becomes 3
        // and the method returns.
        for (int i = 0; i <= 3; i++) {
            if (mStopStatus) {
                return;
            }
            // 获取operationCode&Key
            getDevOperationCode();
            if (Config.LOGGING) {
                mStartPlayTime = System.currentTimeMillis();
            }
            if (mStopStatus) {
                return;
            }
            // Type 4 maps to CAS play type 1, types 1 and 2 are passed as they are, and any other
            // type, such as 0 or 3, falls back to 1.
            int playtype = 1;
            if (mRealPlayType == 4) {
                playtype = 1;
            } else if (mRealPlayType == 1 || mRealPlayType == 2) {
                playtype = mRealPlayType;
            }
            boolean ret = mCASClient.start(mSessionHandle, mStreamInfo, playtype);
            // The error is read right after start, with the same 380000 offset used elsewhere; for
            // example, CAS error 42 gives 380042.
            errorCode = 380000 + mCASClient.getLastError();
            // Success leaves the session open for the data callbacks; the stop method closes it.
            if (ret) {
                setStatus(3);
                return;
            }

            // 错误恢复，最多尝试3次
            if (errorCode == 380042
                    || errorCode == 380003) {
                // 操作码失效，清除后重新获取
                mDeviceInfoEx.setOperationCode(null);
                mDeviceInfoEx.setEncryptKey(null);
                if (i >= 2) {
                    throw new CASClientSDKException("real paly fail:", errorCode);
                }
            } else if (errorCode == 380204
                    || errorCode == 380203
                    || errorCode == 380212
                    || errorCode == 380213
                    || errorCode == 380209) {
                // For this group of codes the start is retried as it is, and the third failure
                // throws.
                if (i >= 2) {
                    throw new CASClientSDKException("real paly fail:", errorCode);
                }
            } else if (errorCode == 380201) {
                // 释放其他所有会话
                // 停止取流
                for (int j = 0; j < 256; j++) {
                    if (j != mSessionHandle) {
                        mCASClient.stop(j);
                        mCASClient.destroySession(j);
                    }
                }
                if (i >= 2) {
                    throw new CASClientSDKException("real paly fail:", errorCode);
                }
            } else {
                // Any other error throws at once. mSessionHandle stays set, so newDeviceStopPlay
                // or closeCasConn still destroys the session.
                throw new CASClientSDKException("real paly fail:", errorCode);
            }
        }
    }

    /**
     * 以Rtsp方式开始播放
     *
     * @param deviceInfoEx     设备信息对象
     * @param iChannelNo    通道号
     * @param iStreamType   流类型
     * @throws RtspClientException
     * @throws InnerException
     * @throws CASClientSDKException
     * @throws BaseException 
     */
    public void startPlayByRtspClient(DeviceInfoEx deviceInfoEx, int iChannelNo, int iStreamType)
            throws RtspClientException, InnerException, CASClientSDKException, BaseException {
        // 保存设备信息
        mDeviceInfoEx = deviceInfoEx;
        // The target is saved first so that the RTSP watchdog and message callback can restart
        // with the same values.
        mChannelNo = iChannelNo;
        mStreamType = iStreamType;
        int errorCode = 0;
        LogUtil.debugLog(TAG, "RtspClient is starting...");
        // CASClient is required because getDevOperationCode uses it on the V1.7 path.
        if (null == mCASClient) {
            LogUtil.errorLog(TAG, "mCASClient is null");
            throw new InnerException("RtspClient startRtspProc failed!", 400002);
        }
        if (null == mRtspClientSDK) {
            LogUtil.errorLog(TAG, "initialize() RtspClient handle is null!");
            throw new RtspClientException("RtspClient startRtspProc failed!", 340002);
        }
        if (mStopStatus) {
            return;
        }
        // Message 125 with both arguments 0 is sent before the engine is created.
        sendMessage(125, 0, 0);

        // 获取本地保存的SessionID
        mSessionID = LocalInfo.getInstance().getAccessToken();

        {
            // The checkFeatureCode call is timed and its duration is logged.
            long beginTime = System.currentTimeMillis();

            EzvizAPI.getInstance().checkFeatureCode();
            LogUtil.debugLog(TAG, "checkFeatureCode time:" + (System.currentTimeMillis() - beginTime));
        }

        // 创建会话
        mRtspEngineIndex = mRtspClientSDK.createRtspClientEngine(this, 0);
        // The error is computed before the check, so it always reflects the engine creation.
        errorCode = 340000 + mRtspClientSDK.getLastError();
        if (-1 == mRtspEngineIndex) {
            throw new RtspClientException("RtspClient createRtspClientEngine failed!", errorCode);
        }

        if (mStopStatus) {
            return;
        }

        // Up to four passes, i=0 to 3. The error branches below throw only on the fourth pass,
        // i=3.
        for (int i = 0; i <= 3; i++) {
            if (mStopStatus) {
                return;
            }
            // 组装RTSP请求串
            StringBuffer rtspUri = new StringBuffer();

            // For V1.7 devices an operation code is ensured first and a per-channel VTDU token is
            // fetched for the URL.
            if (mDeviceInfoEx.isSupportV17()) {
                getDevOperationCode();

                String VTDUToken;
                try {
                    // If fetching the token fails, the pass is skipped and retried; the exception
                    // is rethrown only on the fourth pass.
                    VTDUToken = mDeviceInfoEx.getVtduToken(mChannelNo);
                } catch (BaseException e) {
                    if (i >= 3) {
                        throw e;
                    }
                    continue;
                }

                // The ISP type comes from AppManager.getPlayISPType, given
                // AppManager.ISP_TYPE_LIANTONG, and is added to the query part.
                int ISPType = mAppManager.getPlayISPType(AppManager.ISP_TYPE_LIANTONG);

                // 组装V1.7 Cdnv2 rtsp url
                rtspUri.append("rtsp://").append(mDeviceInfoEx.getVtmIp())
                        .append(":").append(mDeviceInfoEx.getVtmPort())//vtm服务器IP、端口
                        .append("/hcnp://")
                        .append(mDeviceInfoEx.getDeviceID())//设备序列号
                        .append(":").append(mChannelNo)//通道号
                        .append(":").append(iStreamType)//流类型
                        .append(":").append("1")
                        .append(":").append("1")
                        .append(":").append(mDeviceInfoEx.getCasIp())//CAS服务器IP
                        .append(":").append(mDeviceInfoEx.getCasPort())//CAS服务器端口
                        .append("?").append(mSessionID)//session id
                        .append(":").append(VTDUToken)//VTDU Token
                        .append(":").append(ISPType)//请求VTDU时提供的ISP类型
                        .append(":").append(2);
            } else {
                // 组装Rtsp请求串
                rtspUri.append("rtsp://").append(mDeviceInfoEx.getVtmIp())
                        .append(":").append(mDeviceInfoEx.getVtmPort())
                        .append("/Ehome://").append(mDeviceInfoEx.getDeviceID())
                        .append(":").append(mChannelNo).append(":").append(iStreamType)
                        .append(":").append(0).append(":")
                        .append(mDeviceInfoEx.getPpvsAddr()).append(":")
                        .append(mDeviceInfoEx.getPpvsPort());
            }

            // 日志中不输出session id及token
            LogUtil.debugLog(TAG, "rtspUri=" + rtspUri.toString().split("\\?")[0]);
            if (Config.LOGGING) {
                mStartPlayTime = System.currentTimeMillis();
            }
            if (mStopStatus) {
                return;
            }
            // The attempt uses the engine created once above. Its error is read right away with a
            // 340000 offset; for example, 403 gives 340403.
            boolean ret = mRtspClientSDK.startRtspProc(mRtspEngineIndex,
                    rtspUri.toString());
            errorCode = 340000 + mRtspClientSDK.getLastError();

            // The redirect URL is read after every attempt, whether it succeeded or not, and
            // getRtspRedirectUrl exposes it.
            mRtspRedirectUrl = mRtspClientSDK.getRedirectUrl(mRtspEngineIndex);
            LogUtil.debugLog(TAG, "RtspClient mRtspRedirectUrl:" + mRtspRedirectUrl);

            // Success sets status 3 and leaves the engine running for the callbacks.
            if (ret) {
                setStatus(3);
                return;
            }

            // 错误恢复
            if (errorCode == 340403 ||
                    errorCode == 340026) {
                // 操作码失效，清除后重新获取
                mDeviceInfoEx.setOperationCode(null);
                mDeviceInfoEx.setEncryptKey(null);
                if (i >= 3) {
                    throw new RtspClientException("RtspClient startRtspProc failed!", errorCode);
                }
            } else if (errorCode == 340406 ||
                    errorCode == 340413) {
                // These codes drop the cached VTDU tokens before the next pass asks for a token
                // again.
                EzvizAPI.getInstance().clearVtduTokens();

                if (i >= 3) {
                    throw new RtspClientException("RtspClient startRtspProc failed!", errorCode);
                }
            } else {
                if (i >= 3) {
                    // Only this branch releases the engine before throwing. The other branches
                    // leave mRtspEngineIndex set, and closeRtspConn releases it later.
                    mRtspClientSDK.releaseRtspClientEngineer(mRtspEngineIndex);
                    mRtspEngineIndex = -1;
                    throw new RtspClientException("RtspClient startRtspProc failed!", errorCode);
                }
            }
        }
    }

    /**
     * Holds the value read after the last startRtspProc attempt; it may be null.
     */
    public String getRtspRedirectUrl() {
        return mRtspRedirectUrl;
    }

    /**
     * 以PPV方式开始播放
     *
     * @param iChannelNo  通道号
     * @param iStreamType 流类型
     * @param deviceInfoEx   设备信息对象
     * @throws PPVClientException
     * @throws InnerException
     */
    public void startPlayByPPVClient(int iChannelNo, int iStreamType, DeviceInfoEx deviceInfoEx)
            throws PPVClientException, InnerException {
        // 保存设备信息
        mDeviceInfoEx = deviceInfoEx;
        // The target is saved and the P2P display check is re-armed, as in newDeviceStartPlay.
        mChannelNo = iChannelNo;
        mStreamType = iStreamType;
        mDisplay = false;
        mP2pStreamLen = 0;
        mIsP2PDisplay = true;
        LogUtil.debugLog(TAG, "PPVClient is starting...");
        // Without a PPVClient instance the method throws 350002 before any connection is made.
        if (null == mPPVClientSDK) {
            LogUtil.errorLog(TAG, "initialize() PPVClient handle is null!");
            throw new PPVClientException("PPVClient PPVRealPlayStart failed!", 350002);
        }
        if (mStopStatus) {
            return;
        }
        sendMessage(125, 0, 0);
        // Access server details come from the device's PPVS address, port, user name and password.
        ST_ACCESS_SERVER_INFO stInfo = new ST_ACCESS_SERVER_INFO();
        // 组装ST_ACCESS_SERVER_INFO对象
        stInfo.szAcessServerIP = mDeviceInfoEx.getPpvsAddr();
        stInfo.nAcessServerPort = mDeviceInfoEx.getPpvsPort();
        stInfo.szUserName = mDeviceInfoEx.getUserName();
        stInfo.szUserPwd = mDeviceInfoEx.getPassword();
        if (mStopStatus) {
            return;
        }
        // 连接设备
        mDeviceID = mPPVClientSDK.PPVConnectDeviceByACS(
                mDeviceInfoEx.getDeviceID(), stInfo, this,
                10, 0);

        if (-1 == mDeviceID) {
            throw new PPVClientException("PPVClient PPVConnectDeviceByACS failed!", 350003);
        }

        if (Config.LOGGING) {
            mStartPlayTime = System.currentTimeMillis();
        }
        if (mStopStatus) {
            return;
        }
        // 开始播放
        mStreamId = mPPVClientSDK.PPVRealPlayStart(mDeviceID, iChannelNo,
                iStreamType, this, 12, this,
                16);
        if (mStopStatus) {
            return;
        }
        // Step info is collected before the stream id is checked, so getStepInfoList has the steps
        // of a failed start as well.
        mPPVClientSDK.PPVGetStepInfo(mStepInfoList);

        // A negative stream id throws while mDeviceID stays set, so closePpvConn can still
        // disconnect the device.
        if (mStreamId < 0) {
            throw new PPVClientException("PPVClient PPVRealPlayStart failed!", 350006);
        }

        setStatus(3);
    }

    /**
     * Returns the field itself, not a copy, so the caller sees later updates to the list.
     */
    public List<ST_STEP_INFO> getStepInfoList() {
        return mStepInfoList;
    }

    /**
     * 停止Rtsp播放流程
     */
    public void stopPlayByRtspClient() {
        // The watchdog is stopped first so that it cannot restart RTSP during teardown. Sound is
        // stopped while mPlayPort is still valid, because stopSound does nothing once the port is
        // -1.
        stopRtspReconnTimer();
        stopSound();
        closePlayer();
        closeRtspConn();
        setStatus(2);
        // Resetting the flag to true makes the next openSound start sound and report true.
        mIsSoundOpen = true;
    }

    /**
     * 停止Rtsp连接
     */
    private void closeRtspConn() {
        // 停止实时流预览
        if (null != mRtspClientSDK && -1 != mRtspEngineIndex) {
            // The engine is stopped and then released. Resetting the index makes a repeated call
            // do nothing.
            LogUtil.debugLog(TAG, "RtspClient is stopping...");
            mRtspClientSDK.stopRtspProc(mRtspEngineIndex);
            mRtspClientSDK.releaseRtspClientEngineer(mRtspEngineIndex);
            mRtspEngineIndex = -1;
        }
    }

    /**
     * 停止P2P播放流程
     */
    public void stopPlayByPPVClient() {
        // Only the display timer is stopped here; the CAS watchdog is not involved on this path.
        stopP2PDisplayTimer();
        stopSound();
        closePlayer();
        closePpvConn();
        setStatus(2);
        // 声音设定标志
        mIsSoundOpen = true;
    }

    /**
     * 停止P2P连接
     */
    private void closePpvConn() {
        // 停止实时流预览
        if (null != mPPVClientSDK && -1 != mDeviceID) {
            // Only runs while a device id is held. mDeviceID is reset afterwards, but mStreamId
            // keeps its value.
            LogUtil.debugLog(TAG, "PPVClient is stopping...");
            // 停止实时预览
            mPPVClientSDK.PPVRealPlayStop(mStreamId);
            // 断开PU
            mPPVClientSDK.PPVDisConnectDevice(mDeviceID);
            mDeviceID = -1;
        }
    }

    /**
     * 停止播放流程
     */
    public void stopPlay() {
        // Sound and the player are closed before the NetSDK preview is stopped.
        stopSound();
        closePlayer();
        // 停止实时流预览
        if (mNetSDKHandle != -1 && null != mNetSDK) {
            // A failure to stop is only logged with a 330000 offset; the handle is still reset, so
            // startPlay's handle check passes next time.
            boolean ret = mNetSDK.NET_DVR_StopRealPlay(mNetSDKHandle);
            if (!ret) {
                int iErr = mNetSDK.NET_DVR_GetLastError();
                LogUtil.errorLog(TAG, "NET_DVR_StopRealPlay fail:" + (330000 + iErr));
            }
            LogUtil.debugLog(TAG, "NET_DVR_StopRealPlay OK");
            mNetSDKHandle = -1;
        }
        setStatus(2);
        // 播放状态还原
        mHikHeader = null;
        mHeaderLen = 0;

        // 声音设定标志
        mIsSoundOpen = true;
    }

    /**
     * 停止CASClient播放流程
     */
    public void newDeviceStopPlay() {
        // 结束P2P取流超时
        stopP2PDisplayTimer();
        // 重连前清除重连标记
        stopCASReconnTimer();
        // Both timers were stopped above, so no timer restart can race this teardown.
        stopSound();
        closePlayer();
        closeCasConn();
        setStatus(2);
        mIsSoundOpen = true;
    }

    /**
     * 停止CASClient连接
     */
    private void closeCasConn() {
        // 关闭CASClient
        if ((null != mCASClient) && (mSessionHandle != -1)) {
            // stop and destroySession failures are each logged with a 380000 offset, and teardown
            // continues.
            LogUtil.infoLog(TAG, "CASClient is stopping...");
            if (!mCASClient.stop(mSessionHandle)) {
                int iErr = mCASClient.getLastError();
                LogUtil.errorLog(TAG, "mCASClient stop fail:" + (380000 + iErr));
            }
            // 销毁会话
            if (!mCASClient.destroySession(mSessionHandle)) {
                int iErr = mCASClient.getLastError();
                LogUtil.errorLog(TAG, "mCASClient destroySession fail:" + (380000 + iErr));
            }
            LogUtil.debugLog(TAG, "mCASClient stop OK");
            // The handle is reset even if destroying the session failed.
            mSessionHandle = -1;
        }
    }

    /**
     * 打开声音
     *
     * @return 声音是否打开
     */
    public boolean openSound() {
        // Returns false when no player port is open.
        boolean ret = false;
        if (-1 != mPlayPort && null != mPlaySDK) {
            // When the flag is already true, playSound is called, its result is ignored and true
            // is returned. Otherwise the flag and the result both take playSound's return value.
            if (mIsSoundOpen) {
                mPlaySDK.playSound(mPlayPort);
                ret = true;
            } else {
                mIsSoundOpen = mPlaySDK.playSound(mPlayPort);
                ret = mIsSoundOpen;
            }
        }
        return ret;
    }

    /**
     * 停止声音
     */
    public void stopSound() {
        // Acts only while the flag says sound is on. The flag is cleared only when stopSound
        // succeeds, so a failed stop can be retried.
        if ((-1 != mPlayPort) && (null != mPlaySDK)) {
            if (mIsSoundOpen) {
                boolean ret = mPlaySDK.stopSound();
                if (ret) {
                    mIsSoundOpen = false;
                }
            }
        }
    }

    /**
     * 实时流视频截图
     *
     * @throws PlaySDKException
     * @throws InnerException
     */
    public void capturePictrue(String filePath, String filePathThumbnail,
                               Resources resources, int showThumbResId) throws PlaySDKException,
            InnerException {
        // Capturing needs an open player port; this is checked before any player call.
        if (-1 == mPlayPort) {
            throw new InnerException("play port == -1");
        }
        Player.MPInteger nWidth = new Player.MPInteger();
        Player.MPInteger nHeight = new Player.MPInteger();
        boolean ret = mPlaySDK.getPictureSize(mPlayPort, nWidth,
                nHeight);
        // 获取播放图像分辨率
        if (!ret) {
            throw new PlaySDKException("play sdk get pic size fail, error code:", 320000
                    + mPlaySDK.getLastError(mPlayPort));
        }
        Player.MPInteger nJPEGSize = new Player.MPInteger();
        // 申请内存保存抓图的数据
        int nBufSize = nWidth.value * nHeight.value * 3 / 2;
        byte[] tempBuf;
        try {
            tempBuf = new byte[nBufSize];
        } catch (OutOfMemoryError e) {
            throw new InnerException("OutOfMemoryError ");
        }

        ret = mPlaySDK.getJPEG(mPlayPort, tempBuf, nBufSize, nJPEGSize);

        LogUtil.debugLog("capturePictrue", "bufSize=" + nBufSize);
        LogUtil.debugLog("capturePictrue", "JPEGSize=" + nJPEGSize.value);
        if (!ret) {
            throw new PlaySDKException("play sdk get jpeg fail, error code:", 320000
                    + mPlaySDK.getLastError(mPlayPort));
        }
        // Passes the whole buffer together with the JPEG length and the picture size.
        // Utils.saveCapturePictrue is called with a null filePath when startRecord wants only a
        // thumbnail.
        Utils.saveCapturePictrue(filePath, filePathThumbnail, tempBuf,
                nJPEGSize.value, nWidth.value, nHeight.value, resources,
                showThumbResId);
    }

    /**
     * 开始录像
     *
     * @throws InnerException
     * @throws PlaySDKException
     */
    public void startRecord(String filePath, String filePathThumbnail,
                            Resources resources, int showThumbResId) throws PlaySDKException,
            InnerException {
        // A second start while recording throws. If the thumbnail capture throws, the flag stays 0
        // and nothing is recorded.
        if (mIsRecord == 1) {
            throw new InnerException("is recording");
        } else {
            capturePictrue(null, filePathThumbnail, resources, showThumbResId);
            // Only the flag and path are set here; saveRecord creates the converter on the next
            // packet.
            mIsRecord = 1;
            mRecordFilePath = filePath;
        }
    }

    /**
     * 停止录像
     */
    public void stopRecord() {
        // The flag is cleared before stopSave, so saveRecord no longer feeds the converter while
        // it is shutting down.
        if (mIsRecord != 0) {
            mIsRecord = 0;
            stopSave();
        }
    }

    /**
     * 获取OSD时间
     *
     * @return OSD时间
     */
    public Calendar getOSDTime() {
        // Returns null when there is no player, no port, or getSystemTime fails.
        Calendar calendar = null;
        if (null != mPlaySDK) {
            if (mPlayPort >= 0) {
                Player.MPSystemTime stSystemTime = new Player.MPSystemTime();
                boolean time = mPlaySDK.getSystemTime(mPlayPort, stSystemTime);
                if (time) {
                    // The player's month starts at 1 and Calendar's at 0; for example, month 3 is
                    // stored as index 2 (March). The same Calendar object is returned each time
                    // and overwritten by the next call.
                    mOSDTime.set(stSystemTime.year, stSystemTime.month - 1,
                            stSystemTime.day, stSystemTime.hour, stSystemTime.min,
                            stSystemTime.sec);
                    calendar = mOSDTime;
                }
            }
        }
        return calendar;
    }

    /**
     * 播放库打开接口 对播放库打开
     *
     * @return 是否成功
     */
    private boolean openPlayer(byte[] buf, int bufLen) {
        // Precondition: mPlayPort is -1. processStreamHeader makes sure of this by closing first,
        // and any other caller gets false.
        boolean bRet = false;
        if (mPlayPort != -1) {
            LogUtil.warnLog(TAG, "mPlayPort is not -1");
            return false;
        }
        if (null == mPlaySDK) {
            LogUtil.warnLog(TAG, "mPlaySDK is NULL");
            return false;
        }
        mPlayPort = mPlaySDK.getPort();
        if (mPlayPort == -1) {
            LogUtil.warnLog(TAG, "getPort fail");
            return false;
        }
        LogUtil.infoLog(TAG, "openPlayer port:" + mPlayPort);
        // 解密
        if (mDeviceInfoEx != null && mDeviceInfoEx.getIsEncrypt() == 1
                && mDeviceInfoEx.getPassword() != null) {
            byte[] bKey = mDeviceInfoEx.getPassword().getBytes();
            LogUtil.debugLog(TAG, "openPlayer PlaySDK.setSecretKey");
            if (!mPlaySDK.setSecretKey(mPlayPort, mDeviceInfoEx.getIsEncrypt(), bKey,
                    bKey.length * 8)) {
                // Each failure branch undoes what it acquired: a free port before the stream is
                // opened, and closeStream plus freePort after it.
                mPlaySDK.freePort(mPlayPort);
                mPlayPort = -1;
                LogUtil.warnLog(TAG, "setSecretKey fail");
                return false;
            }
        }

        // 设置流播放模式为实时流模式
        bRet = mPlaySDK.openStream(mPlayPort, buf, bufLen, PLAYBUF_SIZE);
        if (!bRet) // 打开码流接口失败
        {
            mPlaySDK.freePort(mPlayPort);
            mPlayPort = -1;
            LogUtil.warnLog(TAG, "openStream fail");
            return false;
        }
        // 设置显示回调
        if (!mPlaySDK.setDisplayCB(mPlayPort, this)) {
            mPlaySDK.closeStream(mPlayPort);
            mPlaySDK.freePort(mPlayPort);
            mPlayPort = -1;
            LogUtil.warnLog(TAG, "setDisplayCB fail");
            return false;
        }

        // Output goes to the surface stored by setPlaySurface. A later setPlaySurface call
        // redirects output through setVideoWindow while the port is open.
        bRet = mPlaySDK.play(mPlayPort, mPlaySurface);
        if (!bRet) {
            mPlaySDK.closeStream(mPlayPort);
            mPlaySDK.freePort(mPlayPort);
            mPlayPort = -1;
            LogUtil.warnLog(TAG, "openPlayer freePort");
            return false;
        }
        return true;
    }

    /**
     * 获取灯光亮度
     *
     * @return 亮度值
     */
    public int f1GetLight() throws CASClientSDKException {
        // Relies on mDeviceInfoEx saved by an earlier start call and refreshes the token before
        // ensuring an operation code.
        if (null == mCASClient) {
            throw new CASClientSDKException("net sdk eques null", 389998);
        }
        // 获取本地保存的SessionID
        mSessionID = LocalInfo.getInstance().getAccessToken();
        // 置入operationCode
        getDevOperationCode();

        // servSer 服务器信息
        ST_SERVER_INFO mSerVerInfo = new ST_SERVER_INFO();
        mSerVerInfo.szServerIP = mDeviceInfoEx.getCasIp();
        mSerVerInfo.nServerPort = mDeviceInfoEx.getCasPort();
        // 设备信息
        ST_DEV_INFO mDevInfo = new ST_DEV_INFO();
        mDevInfo.szDevSerial = mDeviceInfoEx.getDeviceID();
        mDevInfo.szOperationCode = mDeviceInfoEx.getOperationCode();
        mDevInfo.szKey = mDeviceInfoEx.getEncryptKey();

        boolean ret = false;
        int errorCode = 0;
        List<ST_CHAN_GLINTLIGHT_INFO> mGlintlightList = new ArrayList<ST_CHAN_GLINTLIGHT_INFO>();
        // 获取亮度
        ret = mCASClient.queryGlintLight(mSessionID, mSerVerInfo, mDevInfo, mGlintlightList, true);
        if (!ret) {
            // 错误恢复
            errorCode = 380000 + mCASClient.getLastError();
            // These codes clear the cached code and key so that the next light or start call
            // fetches new ones. The method throws either way.
            if (errorCode == 380042
                    || errorCode == 380003) {
                // 操作码失效，清除后重新获取
                mDeviceInfoEx.setOperationCode(null);
                mDeviceInfoEx.setEncryptKey(null);
            }
            throw new CASClientSDKException("real paly fail:", errorCode);
        } else {
            int glightValue = 0;
            if (mGlintlightList.size() > 0) {
                glightValue = mGlintlightList.get(0).iLightValue;
            }
            // The first entry's value is scaled by 10; for example, 5 gives 50. An empty list
            // gives 0.
            return glightValue * 10;
        }
    }

    /**
     * 调节亮度
     *
     * @param iChannelNo  通道号
     * @param lLightValue 亮度值
     */
    public void f1SetLight(int iChannelNo, int lLightValue) throws CASClientSDKException {
        // Same preparation as f1GetLight: token refresh, then the operation code.
        if (null == mCASClient) {
            throw new CASClientSDKException("net sdk eques null", 389998);
        }
        // 获取本地保存的SessionID
        mSessionID = LocalInfo.getInstance().getAccessToken();
        getDevOperationCode();
        // servSer 服务器信息
        ST_SERVER_INFO mSerVerInfo = new ST_SERVER_INFO();
        mSerVerInfo.szServerIP = mDeviceInfoEx.getCasIp();
        mSerVerInfo.nServerPort = mDeviceInfoEx.getCasPort();
        // 设备信息
        ST_DEV_INFO mDevInfo = new ST_DEV_INFO();
        mDevInfo.szDevSerial = mDeviceInfoEx.getDeviceID();
        mDevInfo.szOperationCode = mDeviceInfoEx.getOperationCode();
        mDevInfo.szKey = mDeviceInfoEx.getEncryptKey();

        boolean ret = false;
        int errorCode = 0;
        int lChannel = 0;
        // Model types 10 and 9 use the caller's channel; every other model sends channel 0.
        int modelType = mDeviceInfoEx.getModelType();
        if (modelType == 10 || modelType == 9) {
            lChannel = iChannelNo;
        } else {
            lChannel = 0;
        }
        ST_CHAN_GLINTLIGHT_INFO[] mGlintlightInfo = new ST_CHAN_GLINTLIGHT_INFO[1];
        mGlintlightInfo[0] = new ST_CHAN_GLINTLIGHT_INFO();
        mGlintlightInfo[0].iChannelIndex = lChannel;
        // Integer division undoes the getter's × 10; for example, 55 becomes 5, so values below 10
        // send 0.
        mGlintlightInfo[0].iLightValue = lLightValue / 10;
        mGlintlightInfo[0].szRes = "";

        // 设置亮度
        ret = mCASClient.setGlintLight(mSessionID, mSerVerInfo, mDevInfo, mGlintlightInfo, 1, true);
        // The error is read whether or not the call succeeded, but it is used only on failure.
        errorCode = 380000 + mCASClient.getLastError();
        if (!ret) {
            if (errorCode == 380042
                    || errorCode == 380003) {
                // 操作码失效，清除后重新获取
                mDeviceInfoEx.setOperationCode(null);
                mDeviceInfoEx.setEncryptKey(null);
            }
            throw new CASClientSDKException("real paly fail:", errorCode);
        }
    }

    /**
     * 播放库关闭接口 对播放库关闭
     */
    private void closePlayer() {
        // 关闭码流接口
        if ((mPlayPort != -1) && (null != mPlaySDK)) {
            // The stream is closed before the port is freed, in the reverse order of openPlayer.
            mPlaySDK.closeStream(mPlayPort);
            mPlaySDK.freePort(mPlayPort);
        }
        // Clearing mDisplay makes the next player send the first-frame message again. The port
        // becomes -1 even when the SDK is null, so openPlayer can run next.
        mDisplay = false;
        mPlayPort = -1;
        LogUtil.warnLog(TAG, "closePlayer freePort");
    }

    /**
     * 获取声音打开标识
     *
     * @return boolean 声音打开标识
     */
    public boolean isSoundOpen() {
        return mIsSoundOpen;
    }

    /**
     * 设置播放surface
     *
     * @param holder 播放时的surfaceholder
     */
    public void setPlaySurface(SurfaceHolder holder) {
        // While a port is open, output is moved to the new holder at once.
        if (null != mPlaySDK && (mPlayPort != -1)) {
            // 设置视频输出目标
            mPlaySDK.setVideoWindow(mPlayPort, 0, holder);
        }
        // The holder is stored for the next openPlayer call and for the ad thread.
        mPlaySurface = holder;
        // A null surface ends the ad thread, waiting for it to exit, because it draws on the old
        // surface; the ad bitmap is kept.
        if (mPlaySurface == null) {
            if (mAdThread != null) {
                mAdThread.requestExitAndWait();
                mAdThread = null;
            }
        }
    }

    /**
     * 开始广告显示
     */
    public void startAdPlay() {
        // Ads are not started after a stop has been requested.
        if (mStopStatus) {//close过了不弹了
            return;
        }
        // At most one ad thread runs, and it starts only when both a surface and a loaded image
        // are present.
        if (mAdThread == null && mPlaySurface != null && mAdImage != null) {
            mAdThread = new AdThread(mPlaySurface, mAdImage);
            mAdThread.start();
        }
    }

    /**
     * 停止广告显示
     */
    public void stopAdPlay() {
        LogUtil.infoLog(TAG, "stopAdPlay");
        // The thread is ended and waited for before the bitmap is recycled, because an Android
        // Bitmap cannot be drawn after recycle.
        if (mAdThread != null) {
            mAdThread.requestExitAndWait();
            mAdThread = null;
        }

        // 清除广告图像缓存
        if (mAdImage != null) {
            if (!mAdImage.isRecycled()) {
                mAdImage.recycle();
            }
            mAdImage = null;
        }
    }

    /**
     * 获取播放surface
     *
     * @return holder 播放时的surfaceholder
     */
    public SurfaceHolder getPlaySurface() {
        return mPlaySurface;
    }

    /**
     * 流量数据获取
     *
     * @return 流量数据
     */
    public long getStreamFlow() {
        // Total bytes from every transport since the last reset; the stop methods do not clear it.
        return mStreamFlow;
    }

    /**
     * 流量数据重置
     */
    public void resetStreamFlow() {
        // Only the caller resets the count.
        mStreamFlow = 0;
    }

    /**
     * 播放状态设置
     *
     * @param status 播放状态
     */
    public void setStatus(int status) {
        // Within this class, 3 is set after a successful start and 2 after a stop; both message
        // callbacks act only on 3.
        this.mStatus = status;
    }

    /**
     * 获取播放状态
     *
     * @return 播放状态
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * 播放库数据回调
     *
     * @param nPort   播放时使用的通道号
     * @param pBuf    解码后数据
     * @param nSize   解码后数据大小
     * @param nWidth  图像宽度
     * @param nHeight 图像高度
     * @param nStamp  时标信息 ms为单位
     * @param nType   数据类型
     * @param nReserved
     */
    public void onDisplay(int nPort, byte[] pBuf, int nSize, int nWidth,
                          int nHeight, int nStamp, int nType, int nReserved) {
        // Only the first decoded frame after each player open sends message 102 with the width and
        // height, and copies the current play type into the device info. mDisplay is also what the
        // P2P display timer checks.
        if (!mDisplay) {
            sendMessage(102, nWidth, nHeight);
            mDisplay = true;
            mDeviceInfoEx.setRealPlayType(mRealPlayType);
        }
    }

    /**
     * 进度回调
     *
     * @param index    播放库索引
     * @param progress 进度
     * @param userdata 用户数据
     */
    public void onProgressNotifyCallBack(int index, int progress, byte[] userdata) {

    }

    /**
     * 媒体数据回调
     *
     * @param index    播放库索引
     * @param type     数据类型
     * @param data     媒体数据
     * @param len      数据包中媒体数据的大小
     * @param devtime  设备时间
     * @param userdata 用户数据
     * @param offset   数据偏移量
     */
    public void onAVDataCallBack(int index, int type, byte[] data, long len, int devtime,
                                 byte[] userdata, long offset, byte[] userdata2, long reserved) {
        // PPV uses type 0 for the header and treats every other type as data. The long length is
        // cast to int for the player and recorder.
        switch (type) {
            case 0: // 处理流头
                // 处理PPV流头
                mHikHeader = data;
                mHeaderLen = (int) len;
                boolean ret = processStreamHeader(data, (int) len);
                if (!ret) {
                    LogUtil.errorLog(TAG, "PPVClientCallback error:-1");
                } else {
                    LogUtil.debugLog(TAG, "MediaPlayer Header success!");
                }
                break;
            default: // 处理流数据
                // On the first data packet after a start, the delay since mStartPlayTime is logged
                // and mStartPlayTime is cleared, so the delay is measured only once.
                if (Config.LOGGING && mStartPlayTime > 0) {
                    mSpendTime = System.currentTimeMillis() - mStartPlayTime;
                    LogUtil.infoLog(TAG, "P2P get stream data spend time:" + mSpendTime);
                    mStartPlayTime = 0;
                }
                processStreamData(data, (int) len);
                break;
        }
        // Header and data both go to the recorder, as in the other transports.
        saveRecord(data, (int) len);

        // 预览流量统计
        mStreamFlow += len;

        // Same one-time 150-byte trigger for the 10 s display check as in the CAS data callback.
        if (mIsP2PDisplay) {
            // P2P播放时的出图检查
            mP2pStreamLen += len;
            if (mP2pStreamLen > 150) {
                // P2P播放"被动校验"过程，启动定时器，如果10s内一直都没开始出图
                // 则采用Rtsp取流
                startP2PDisplayTimer();
                mIsP2PDisplay = false;
            }
        }
    }

    /**
     * One-shot check: 10 s after enough P2P data has arrived, a stream that has still drawn no
     * frame is moved to RTSP.
     */
    private void startP2PDisplayTimer() {
        stopP2PDisplayTimer();
        // 创建出图检测定时器，定时10s
        mP2PDisplayTimer = new Timer();
        mP2PDisplayTimerTask = new TimerTask() {
            public void run() {
                // The task cancels itself and clears the timer fields first, so the check runs
                // only once.
                this.cancel();
                stopP2PDisplayTimer();
                if (mStopStatus) {
                    return;
                }
                LogUtil.infoLog(TAG, "startP2PDisplayTimer mDisplay:" + mDisplay);
                // mDisplay is false only if onDisplay has not fired since the last start or player
                // close.
                if (!mDisplay) {
                    try {
                        setRealPlayType(3);
                        // RTSP is started before the old transport is closed, so both are briefly
                        // open. The close below runs whether or not the RTSP start threw.
                        startPlayByRtspClient(mDeviceInfoEx, mChannelNo, mStreamType);
                    } catch (BaseException e) {
                        e.printStackTrace();
                        sendMessage(103, e.getErrorCode(), 0);
                    }

                    // V1.7 devices were streaming over CAS, so the CAS watchdog and session are
                    // closed; other devices close the PPV connection.
                    if(mDeviceInfoEx.isSupportV17()){
                        // 停止CAS重连
                        stopCASReconnTimer();
                        // 停止CAS取流
                        closeCasConn();
                    }
                    else{
                        closePpvConn();
                    }
                }
            }
        };
        // 10s后检测一次，仍未出图则改用Rtsp取流。
        mP2PDisplayTimer.schedule(mP2PDisplayTimerTask, 10 * 1000);
    }

    private void stopP2PDisplayTimer() {
        // Can be called repeatedly; it is also called from inside the timer task itself.
        LogUtil.debugLog(TAG, "stopP2PDisplayTimer");
        // 如果计时器存在，则将其结束
        if (mP2PDisplayTimer != null) {
            mP2PDisplayTimer.cancel();
            mP2PDisplayTimer = null;
        }
        if (mP2PDisplayTimerTask != null) {
            mP2PDisplayTimerTask.cancel();
            mP2PDisplayTimerTask = null;
        }
    }

    /**
     * Rtsp数据回调
     *
     * @param index      播放库索引
     * @param datatype   数据类型
     * @param databuf    媒体数据
     * @param datalen    数据包中媒体数据的大小
     * @param dev_time   设备时间
     * @param sequenceid 序列号
     * @param userdata   用户数据
     */
    @Override
    public void onDataCallBack(int index, int datatype, byte[] databuf, int datalen,
                               int dev_time, int sequenceid, int userdata) {
        // After a stop, packets are dropped and the watchdog counter is left running, so the
        // watchdog cancels itself on its next tick.
        if (mStopStatus) {//close过了不弹了
            return;
        }
        // Any packet resets the RTSP silence counter.
        mRtspReconn = 0;
        // RTSP type 1 is the header; every other type is fed to the player as data.
        switch (datatype) {
            case 1: {
                mHikHeader = databuf;
                mHeaderLen = datalen;
                boolean ret = processStreamHeader(databuf, datalen);
                if (!ret) {
                    // A failed header logs RtspClient's last error code.
                    LogUtil.errorLog(TAG, "RtspClientCallback error:" + mRtspClientSDK.getLastError());
                } else {
                    LogUtil.debugLog(TAG, "MediaPlayer Header success!");
                }
            }
            break;
            default:
                processStreamData(databuf, datalen);
                break;
        }

        // Every RTSP packet is also handed to the recorder.
        saveRecord(databuf, datalen);

        // 预览流量统计
        mStreamFlow += datalen;

        // 重连超时检测
        if (mRtspReconnTimer == null) {
            // The watchdog is created once, on the first packet after it was stopped.
            startRtspReconnTimer();
        }
    }

    /**
     * 开始保存
     *
     * @param hikHeader
     * @param headerLen
     * @return 是否成功
     */
    public boolean startSave(byte[] hikHeader, int headerLen) {
        // The first call creates the converter from the given buffer, which saveRecord passes as
        // the stored header, and starts writing to mRecordFilePath. Later calls only forward their
        // buffer to inputData.
        if (-1 == mTransHandle) {
            // 开始保存
            mTransHandle = mStreamConvert.Create(hikHeader, headerLen,
                    5);
            // The converter is created with type argument 5. A -1 handle returns false, and
            // saveRecord then sends message 108.
            if (-1 == mTransHandle) {
                LogUtil.debugLog(TAG, "StreamConvert Create failed!");
                return false;
            }
            // 是否有密钥
            if (mDeviceInfoEx != null && mDeviceInfoEx.getIsEncrypt() == 1
                    && mDeviceInfoEx.getPassword() != null) {
                byte[] bKey = mDeviceInfoEx.getPassword().getBytes();
                // Encrypted streams get the same password-derived key as the player.
                if (!mStreamConvert.SetSecretKey(mTransHandle, mDeviceInfoEx.getIsEncrypt(), bKey,
                        bKey.length * 8)) {
                    // A failed key or start releases the converter and resets the handle to -1, so
                    // the next packet tries to create it again and sends message 108 again if that
                    // fails.
                    if (!mStreamConvert.Release(mTransHandle)) {
                        LogUtil.debugLog(TAG, "StreamConvert Release fail");
                    }
                    mTransHandle = -1;
                    return false;
                }
            }
            // Starts the conversion with a null second argument and the path saved by startRecord.
            if (!mStreamConvert.Start(mTransHandle, null,
                    mRecordFilePath)) {
                if (!mStreamConvert.Release(mTransHandle)) {
                    LogUtil.debugLog(TAG, "StreamConvert Release fail");
                }
                mTransHandle = -1;
                LogUtil.debugLog(TAG, "StreamConvert start failed");
                return false;
            }
        } else {
            return inputData(hikHeader, headerLen);
        }
        // Returns true after creation without feeding any data, because the header has already
        // been used to create the converter.
        return true;
    }

    /**
     * 输入保存流数据
     *
     * @param dataBuf 数据流
     * @param dataLen 数据长度
     * @return 是否成功
     */
    public boolean inputData(byte[] dataBuf, int dataLen) {
        // With no converter there is nothing to write, and this counts as success.
        if (mTransHandle < 0) {
            return true;
        }
        // Forwards the buffer with data type 0.
        return mStreamConvert.InputData(mTransHandle, 0, dataBuf, dataLen);
    }

    /**
     * 保存流
     *
     * @param pBuf      数据包数据
     * @param nBufSize  数据包数据长度
     */
    private void saveRecord(byte[] pBuf, int nBufSize) {
        // Packets are recorded only while mIsRecord is 1.
        if (mIsRecord == 1) {
            if (-1 == mTransHandle) {
                // The converter is created from the stored header, so the packet that triggered
                // creation is not written to the file.
                boolean ret = startSave(mHikHeader, mHeaderLen);
                if (!ret) {
                    // 录像失败，停止录像
                    sendMessage(108, 0, 0);
                }
            } else {
                // 标准流转封装保存
                boolean ret = startSave(pBuf, nBufSize);
                if (!ret) {
                    // 录像失败，停止录像
                    sendMessage(108, 0, 0);
                }
            }
        }
    }

    /**
     * 停止保存
     *
     * @return 是否成功
     */
    private boolean stopSave() {
        // Stop, a 500 ms sleep on the calling thread, then Release. Failures are only logged, the
        // handle is reset, and the method always returns true.
        if (mTransHandle >= 0) {
            if (!mStreamConvert.Stop(mTransHandle)) {
                LogUtil.debugLog(TAG, "StreamConvert Stop fail");
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            if (!mStreamConvert.Release(mTransHandle)) {
                LogUtil.debugLog(TAG, "StreamConvert Release fail");
            }
            mTransHandle = -1;
        }
        return true;
    }

    /**
     * Rtsp消息回调
     *
     * @param index  播放库索引
     * @param type   消息类型
     * @param result 结果
     * @param param1 自定义参数1
     * @param param2 自定义参数2
     */
    @Override
    public void onMessageCallBack(int index, int type, int result, int param1, int param2) {
        // Acts only while status is 3, as in the CAS message callback.
        if (mStatus != 3) {
            return;
        }

        // Message type 258 makes the RTSP engine close and restart with the saved device, channel
        // and stream type.
        if (type == 258) {
            LogUtil.debugLog(TAG, "RtspClient onMessageCallBack...");
            // 声音打开标识
            boolean isSoundOpen = isSoundOpen();

            // 停止Rtsp重连检测
            stopRtspReconnTimer();
            // 关闭连接
            closeRtspConn();

            try {
                // 重新开始播放
                startPlayByRtspClient(mDeviceInfoEx, mChannelNo, mStreamType);
                if (isSoundOpen) {
                    // 自动打开声音
                    openSound();
                }

            } catch (BaseException e) {
                e.printStackTrace();
                sendMessage(103, e.getErrorCode(), 0);
            }
        }
    }

    /**
     * 设置Handler回调
     *
     * @param handler Handler回调
     */
    public void setHandler(Handler handler) {
        // Without a handler, sendMessage only logs and drops each progress or error code.
        this.mHandler = handler;
    }

    /**
     * 设置当前查看设备信息
     *
     * @param cameraInfoEx
     */
    public void setCameraInfo(CameraInfoEx cameraInfoEx) {
        // Loads the ad bitmap synchronously on the calling thread. The camera's ad URL is tried
        // only when it is not empty and differs, ignoring case, from the URL saved in LocalInfo.
        LocalInfo localInfo = LocalInfo.getInstance();
        this.mCameraInfoEx = cameraInfoEx;
        if (mCameraInfoEx != null && !TextUtils.isEmpty(mCameraInfoEx
                .getAdUrl()) && !mCameraInfoEx.getAdUrl()
                .equalsIgnoreCase(localInfo.getAdUrl())) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).considerExifParams(true).build();

            mAdImage = ImageLoader.getInstance().loadImageSync(
                    mCameraInfoEx.getAdUrl(), options);
            LogUtil.infoLog(TAG, "loadImageSync1:"+mCameraInfoEx.getAdUrl());
        }
        // If no image has been loaded, the saved URL is tried. If that also fails, the saved URL
        // is cleared and the load is tried once more.
        if (mAdImage == null) {
            mAdImage = ImageLoader.getInstance().loadImageSync(
                    localInfo.getAdUrl());
            LogUtil.infoLog(TAG, "loadImageSync2:"+localInfo.getAdUrl());
            if (mAdImage == null) {
                localInfo.setAdUrl("");
                mAdImage = ImageLoader.getInstance().loadImageSync(
                        localInfo.getAdUrl());
                LogUtil.infoLog(TAG, "loadImageSync3:"+localInfo.getAdUrl());
            }
        }
        else {
            // When the image exists, the camera's URL becomes the saved URL.
            localInfo.setAdUrl(mCameraInfoEx.getAdUrl());
        }
    }

    /**
     * 发送handler消息
     *
     * @param message 消息码
     * @param arg1    参数1
     * @param arg2    参数2
     */
    private void sendMessage(int message, int arg1, int arg2) {
        // Callbacks and timers run on SDK or Timer threads; sending through the Handler delivers
        // the code on the Handler's Looper thread.
        if (null == mHandler) {
            LogUtil.errorLog(TAG, "sendMessage mHandler is null");
            return;
        } else {
            // obtainMessage reuses a pooled Message bound to this handler before what, arg1 and
            // arg2 are filled in.
            Message msg = mHandler.obtainMessage();
            msg.what = message;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            mHandler.sendMessage(msg);
        }
    }
}
