/*
 * Drives live video for one camera. Callers set a handler, a camera (which also loads its device)
 * and a surface, then call startPlay or newDeviceStartPlay; these pick a streaming route (PSIA,
 * P2P or RTSP) and hand the stream to a single RealPlayer. The chosen route is stored on that
 * RealPlayer, and stopPlay reads it back to close the matching client. A stop flag, shared with
 * the RealPlayer, is checked between start steps so that a pending stop makes a start return
 * false. Other methods forward to the player for sound, recording, snapshots, OSD time and ad
 * playback, and setStreamFlow folds the player's byte count into stored totals.
 */
package com.videogo.realplay;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.hik.stunclient.StunClient;
import com.videogo.camera.CameraInfo;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PPVClientException;
import com.videogo.exception.PlaySDKException;
import com.videogo.exception.RtspClientException;
import com.videogo.main.AppManager;
import com.videogo.openapi.EzvizAPI;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/**
 * the realplay entry. <br>
 */
public class RealPlayerManager
{
    /**
     * Route codes stored on the RealPlayer with setRealPlayType and read back by stopPlay and
     * getType; a device route of 0 is not among them and means the route is chosen locally in the
     * start methods.
     */
    public static final int VIDEO_PLAY_TYPE_PISA_INSIDE = 1;
    public static final int VIDEO_PLAY_TYPE_P2P         = 2;
    public static final int VIDEO_PLAY_TYPE_RTSP        = 3;
    public static final int VIDEO_PLAY_TYPE_PISA_OUTSIDE = 4;

    public static final int VIDEO_LEVEL_FLUNET          = 0;
    public static final int VIDEO_LEVEL_BALANCED        = 1;
    public static final int VIDEO_LEVEL_HD            = 2;
    
    private static final String TAG = "RealPlayerManager";

    /**
     * Set only by setCameraInfo; while it is null, startPlay, newDeviceStartPlay, startRecord and
     * capturePicture throw InnerException instead of starting.
     */
    private CameraInfoEx mCameraInfoEx = null;                // current camera info
    /**
     * Created once in the constructor and never replaced, so every forwarding method and every
     * route change reaches the same player.
     */
    private RealPlayer mRealPlayer = null;                // the object to real play
    private AppManager mAppManager = null;                            // the object to store/get some parameters
    /**
     * Loaded in setCameraInfo from the camera's device ID; the start, record and capture methods
     * also require it to be non-null.
     */
    private DeviceInfoEx mDeviceInfoEx = null;
    
    private Context mContext = null;

    // 0 when the play type is chosen locally, 1 when the device gives it
    private int mPlayMode = 0;
    /**
     * Kept in step with the RealPlayer's own flag by setStopStatus, so a stop requested here is
     * seen by both objects.
     */
    private boolean mStopStatus = false;                        // stop or start real play
    private Handler mHandler = null;
    
    /**
     * Only stored and returned here; nothing in this class moves it between stages, so callers own
     * its value.
     */
    private RealPlayerHelper.PlayStage mPlayStage = RealPlayerHelper.PlayStage.STOP_STAGE;
    
    // gsm signal strength
    private int mGsmSignalStrength = 0;
    
    /**
     * Taken from the AppManager singleton when the manager is built.
     */
    private StunClient mStunClient = null;
    
    
    /**
     * The context is kept for the connection-type checks in the start methods; the player is
     * created here so the setters can forward to it right away.
     */
    public RealPlayerManager(Context context)
    {
        mContext = context;
        mAppManager = AppManager.getInstance();
        mStunClient = mAppManager.getStunClientInstance();
        mRealPlayer = new RealPlayer();
    }
    
    
    public void setHandler(Handler handler)
    {
        mHandler = handler;
        // The same handler goes to the player so the messages it posts reach the caller that
        // registered it.
        mRealPlayer.setHandler(handler);
    }
    
    
    public Handler getHandler()
    {
        return mHandler;
    }
    
    /**
     * A failed device lookup is printed and clears mDeviceInfoEx. A null camera leaves
     * mDeviceInfoEx holding the previous device.
     */
    public void setCameraInfo(CameraInfoEx cameraInfoEx)
    {
        mCameraInfoEx = cameraInfoEx;
        if(mCameraInfoEx != null)
        {
            try
            {
                // The device is found by the camera's device ID in the DeviceManager singleton; a
                // miss that throws InnerException is handled below.
                mDeviceInfoEx  = DeviceManager.getInstance().getDeviceInfoExById(mCameraInfoEx.getDeviceID());
            }
            catch (InnerException e)
            {
                e.printStackTrace();
                mDeviceInfoEx = null;
            }
        }
        // The player gets the camera even when it is null, so the player and this manager always
        // point at the same camera.
        mRealPlayer.setCameraInfo(cameraInfoEx);
    }
    
    public DeviceInfoEx getDeviceInfoEx()
    {
        return mDeviceInfoEx;
    }
    
    public CameraInfoEx getCameraInfoEx()
    {
        return mCameraInfoEx;
    }
    
    /**
     * Returns the route currently recorded on the player, which the start methods and
     * selectRealPlayType overwrite on each attempt, including on RTSP fallback.
     */
    public int getRealPlayType(){
        return mRealPlayer.getRealPlayType();
    }
    
    /**
     * With no device loaded both support queries return 0 rather than throwing; getVideoLevel and
     * getCapability likewise fall back to 0 and "" with no camera.
     */
    public int getSupportTalk()
    {
        return mDeviceInfoEx != null ? mDeviceInfoEx.getSupportTalk() : 0;
    }


    public int getSupportPtz()
    {
        return mDeviceInfoEx != null ? mDeviceInfoEx.getSupportPtz() : 0;
    }
    
    public int getVideoLevel()
    {
        return mCameraInfoEx != null ? mCameraInfoEx.getVideoLevel() : 0;
    }
    
    public String getCapability()
    {
        return mCameraInfoEx != null ? mCameraInfoEx.getCapability() : "";
    }
    
    /**
     * Setting it true while a start is under way makes the start return false at its next flag
     * check; setting it false is needed before a later start can proceed.
     */
    public void setStopStatus(boolean stopStatus){
        mStopStatus = stopStatus;
        mRealPlayer.setStopStatus(stopStatus);
    }
    
    public boolean getStopStatus(){
        return mStopStatus;
    }


    public RealPlayerHelper.PlayStage getRealPlayStage()
    {
        return mPlayStage;
    }
    
    public void setRealPlayStage(RealPlayerHelper.PlayStage playStage)
    {
        mPlayStage = playStage;
    }
    
    
    public void setGsmSignalStrength(int gsmSignalStrength)
    {
        mGsmSignalStrength = gsmSignalStrength;
    }
    

    /**
     * Records its choice on the player instead of returning it; callers read it back with
     * mRealPlayer.getRealPlayType(). Both callers have already checked mDeviceInfoEx for null,
     * which the first line relies on.
     */
    private void selectRealPlayType()
    {
        int netType = mDeviceInfoEx.getNetType();
        int mNetType = mAppManager.getNetType();
        LogUtil.debugLog(TAG, "netType(设备) = " + netType);
        LogUtil.debugLog(TAG, "mNetType(网段) = " + mNetType);
        
        // P2P is switched off, so RTSP is always chosen
        int enableP2P = 0;
        switch (enableP2P) {
        case 0:
            mRealPlayer.setRealPlayType(VIDEO_PLAY_TYPE_RTSP);
            break;
        case 1:
            // In case 1, RTSP is kept when device and client report the same network type among 4,
            // 6, 7 and 8; for example device 6 and client 6 give RTSP, while device 6 and client 4
            // give P2P.
            if(netType == 4 && mNetType == 4 || netType == 6 && mNetType == 6
                    || netType == 7 && mNetType == 7 || netType == 8 && mNetType == 8){
                mRealPlayer.setRealPlayType(VIDEO_PLAY_TYPE_RTSP);
                break;
            }
            mRealPlayer.setRealPlayType(VIDEO_PLAY_TYPE_P2P);
            break;
        default:
            mRealPlayer.setRealPlayType(VIDEO_PLAY_TYPE_RTSP);
            break;
        }
    }
    
    
    /**
     * Returns false when the stop flag is found set at any check, throws InnerException with code
     * 400002 when the camera or device is missing, and otherwise returns true after handing the
     * stream to the player; failures of the player's start calls propagate, except P2P failures,
     * which fall back to RTSP.
     */
    public boolean startPlay() throws
            HCNetSDKException, PlaySDKException, RtspClientException,
            InnerException, BaseException, CASClientSDKException
    {
        if(mStopStatus){
            return false;
        }
        
        if(mCameraInfoEx == null) {
            throw new InnerException("input param eques null", 400002);
        }
        
        if(mDeviceInfoEx == null) {
            throw new InnerException("input param eques null", 400002);
        }
        // The camera's stream type is passed through unchanged here, unlike newDeviceStartPlay,
        // which renumbers it.
        int streamType = mCameraInfoEx.getStreamType();
        int realPlayType = mDeviceInfoEx.getRealPlayType();
        
        // A forced stream type of 3 always yields RTSP; 1004 or 1005 yields RTSP unless the
        // connection type is 3. For example, forced 1004 on connection type 1 gives RTSP, while on
        // connection type 3 the device's route is kept.
        if (mCameraInfoEx.getForceStreamType() == 3) {
            realPlayType = VIDEO_PLAY_TYPE_RTSP;
        } else if (mCameraInfoEx.getForceStreamType() == 1005
                || mCameraInfoEx.getForceStreamType() == 1004) {
            if(ConnectionDetector.getConnectionType(mContext) != 3)
                realPlayType = VIDEO_PLAY_TYPE_RTSP;
        }
        
        // Checked again after the device and connection queries so that a stop requested meanwhile
        // still prevents any stream from opening.
        if(mStopStatus){
            return false;
        }
        
        // A device route of 0 means the route is decided here; mPlayMode records 0 for this case
        // and 1 when the device supplies the route.
        if (realPlayType == 0) {
            mPlayMode = 0;
            int upnp = mDeviceInfoEx.getUpnp();
            
            if(mStopStatus){
                return false;
            }
            
            long loginID = -1;
            try
            {
                // A failed login only prints its stack trace and leaves loginID at -1, which sends
                // the start down the locally selected route instead of throwing.
                loginID = mDeviceInfoEx.getLoginID(true);
            }
            catch (HCNetSDKException e)
            {
                e.printStackTrace();
            }
            // Any valid login ID leads to inside PSIA, whether upnp is 1 or not; only a login ID
            // of -1 reaches selectRealPlayType.
            if (upnp == 1 && loginID != -1) {
                LogUtil.debugLog(TAG, "By PSIA get stream...");
                mRealPlayer.setRealPlayType(VIDEO_PLAY_TYPE_PISA_INSIDE);
                // The long login ID is narrowed to int because that is what the player's PSIA
                // start takes.
                mRealPlayer.startPlay((int)loginID, mCameraInfoEx.getChannelNo(),streamType,mDeviceInfoEx);
            } else {
                if(mStopStatus){
                    return false;
                }
                
                if (loginID != -1) {
                    LogUtil.debugLog(TAG, "By PSIA get stream...");
                    mRealPlayer.setRealPlayType(VIDEO_PLAY_TYPE_PISA_INSIDE);
                    mRealPlayer.startPlay((int) loginID,
                            mCameraInfoEx.getChannelNo(), streamType, mDeviceInfoEx);
                } else {
                    selectRealPlayType();
                    switch (mRealPlayer.getRealPlayType()) {
                    // On a P2P failure the PPV client is stopped first so its session is closed,
                    // and RTSP is recorded on the player before the RTSP start, so a later
                    // stopPlay closes the RTSP client rather than the P2P one.
                    case VIDEO_PLAY_TYPE_P2P:try {
                            LogUtil.debugLog(TAG, "By P2P get stream...");
                            mRealPlayer.startPlayByPPVClient(mCameraInfoEx.getChannelNo(),
                                    streamType, mDeviceInfoEx);
                        } catch (PPVClientException e) {
                            LogUtil.debugLog(TAG, "By RTSP get stream...");
                            mRealPlayer.stopPlayByPPVClient();
                            mRealPlayer.setRealPlayType(VIDEO_PLAY_TYPE_RTSP);
                            mRealPlayer.startPlayByRtspClient(mDeviceInfoEx,
                                    mCameraInfoEx.getChannelNo(), streamType);
                        }
                        break;
                    case VIDEO_PLAY_TYPE_RTSP:
                        LogUtil.debugLog(TAG, "By RTSP get stream...");
                        mRealPlayer.startPlayByRtspClient(mDeviceInfoEx,
                                mCameraInfoEx.getChannelNo(), streamType);
                        break;
                    }
                }
            }
        } else {
            // The device supplied the play type, so it is used as is, except outside PSIA, which
            // the legacy start cannot open and so streams by RTSP.
            mPlayMode = 1;
            if (realPlayType == VIDEO_PLAY_TYPE_PISA_OUTSIDE) {
                realPlayType = VIDEO_PLAY_TYPE_RTSP;
            }
            mRealPlayer.setRealPlayType(realPlayType);
            switch (realPlayType) {
            case VIDEO_PLAY_TYPE_PISA_INSIDE:
                // Unlike the locally chosen branch, a login failure here is not caught, so
                // HCNetSDKException reaches the caller.
                long loginID = mDeviceInfoEx.getLoginID(true);
                LogUtil.debugLog(TAG, "By PSIA get stream...");
                mRealPlayer.startPlay((int)loginID,
                        mCameraInfoEx.getChannelNo(), streamType, mDeviceInfoEx);
                break;

            case VIDEO_PLAY_TYPE_P2P:
                try {
                    LogUtil.debugLog(TAG, "By P2P get stream...");
                    mRealPlayer.setRealPlayType(VIDEO_PLAY_TYPE_P2P);
                    mRealPlayer.startPlayByPPVClient(mCameraInfoEx.getChannelNo(), streamType, mDeviceInfoEx);
                } catch (PPVClientException e) {
                    LogUtil.debugLog(TAG, "By RTSP get stream...");
                    mRealPlayer.stopPlayByPPVClient();
                    mRealPlayer.setRealPlayType(VIDEO_PLAY_TYPE_RTSP);
                    mRealPlayer.startPlayByRtspClient(mDeviceInfoEx, mCameraInfoEx.getChannelNo(), streamType);
                }
                break;
                
            case VIDEO_PLAY_TYPE_RTSP:
                LogUtil.debugLog(TAG, "By RTSP get stream...");
                mRealPlayer.startPlayByRtspClient(mDeviceInfoEx, mCameraInfoEx.getChannelNo(), streamType);
                break;
            }
        }
        
        return true;
    }
    
    
    /**
     * Starts real play through the new device interface, falling back to RTSP on failure.
     */
    
    public boolean newDeviceStartPlay() throws HCNetSDKException, PlaySDKException,
            RtspClientException, InnerException, CASClientSDKException,
            BaseException
    {
        // Runs the same checks as startPlay but opens PSIA and P2P through the player's new device
        // interface, which fails with CASClientSDKException; every such failure stops that
        // interface and retries by RTSP with the same channel and remapped stream type.
        if(mStopStatus){
            return false;
        }
        
        if(mCameraInfoEx == null) {
            throw new InnerException("input param eques null", 400002);
        }
        
        // stream type numbering of the new device interface: camera stream type 0 maps to 1, others to 2
        int streamType = 2;
        
        if (mCameraInfoEx.getStreamType() == 0) {
            streamType = 1;
        }
        
        if(mDeviceInfoEx == null) {
            throw new InnerException("input param eques null", 400002);
        }
        int realPlayType;
        
        // A camera whose shared value is 2 starts from RTSP regardless of the device's route; the
        // forced-stream check below can only lead to RTSP as well.
        if (mCameraInfoEx.getIsShared() == 2) {
            realPlayType = RealPlayerManager.VIDEO_PLAY_TYPE_RTSP;
        } else {
            realPlayType = mDeviceInfoEx.getRealPlayType();
        }
        
        if (mCameraInfoEx.getForceStreamType() == 3) {
            realPlayType = VIDEO_PLAY_TYPE_RTSP;
        } else if (mCameraInfoEx.getForceStreamType() == 1005
                || mCameraInfoEx.getForceStreamType() == 1004) {
            if (ConnectionDetector.getConnectionType(mContext) != 3)
                realPlayType = VIDEO_PLAY_TYPE_RTSP;
        }
        
        if(mStopStatus){
            return false;
        }
        
        if (realPlayType == 0) {
            boolean isInLan;
            // Only an in-LAN value of 1 counts as in the LAN; any other value takes the outside
            // path.
            if(mDeviceInfoEx.getInLan() == 1){
                isInLan = true;
            }else{
                isInLan = false;
            }
            if(mStopStatus){
                return false;
            }
            if(isInLan){
                try {
                    LogUtil.debugLog(TAG, "By PSIA get stream...");
                    mRealPlayer.setRealPlayType(VIDEO_PLAY_TYPE_PISA_INSIDE);
                    // In the LAN the new interface is tried as inside PSIA; on failure it is
                    // stopped before RTSP starts so the two clients are not open together.
                    mRealPlayer.newDeviceStartPlay(mCameraInfoEx.getChannelNo(), streamType, mDeviceInfoEx);  
                } catch (CASClientSDKException e) {
                    mRealPlayer.newDeviceStopPlay();
                    LogUtil.debugLog(TAG, "By RTSP get stream...");
                    mRealPlayer.setRealPlayType(VIDEO_PLAY_TYPE_RTSP);
                    mRealPlayer.startPlayByRtspClient(mDeviceInfoEx, mCameraInfoEx.getChannelNo(), streamType);
                }
               
            }else{
                int upnp = mDeviceInfoEx.getUpnp();
                // Outside the LAN with upnp 1 the route is outside PSIA through the same
                // interface; without upnp the route comes from selectRealPlayType.
                if (upnp == 1) {
                    try {
                        LogUtil.debugLog(TAG, "By PSIA get stream...");
                        mRealPlayer.setRealPlayType(VIDEO_PLAY_TYPE_PISA_OUTSIDE);
                        mRealPlayer.newDeviceStartPlay(mCameraInfoEx.getChannelNo(), streamType, mDeviceInfoEx); 
                    } catch (CASClientSDKException e) {
                        mRealPlayer.newDeviceStopPlay();
                        LogUtil.debugLog(TAG, "By RTSP get stream...");
                        mRealPlayer.setRealPlayType(VIDEO_PLAY_TYPE_RTSP);
                        mRealPlayer.startPlayByRtspClient(mDeviceInfoEx, mCameraInfoEx.getChannelNo(), streamType);
                    }
                    
                } else {
                    selectRealPlayType();
                    switch (mRealPlayer.getRealPlayType()) {
                    case VIDEO_PLAY_TYPE_P2P:
                        try
                        {
                            LogUtil.debugLog(TAG, "By P2P get stream...");
                            // P2P here goes through the new device interface, not the PPV client
                            // used by startPlay, so its fallback calls newDeviceStopPlay.
                            mRealPlayer.newDeviceStartPlay(mCameraInfoEx.getChannelNo(), streamType, mDeviceInfoEx);  
                        }
                        catch (CASClientSDKException e)
                        {
                            mRealPlayer.newDeviceStopPlay();
                            LogUtil.debugLog(TAG, "By RTSP get stream...");
                            mRealPlayer.setRealPlayType(VIDEO_PLAY_TYPE_RTSP);
                            mRealPlayer.startPlayByRtspClient(mDeviceInfoEx,
                                mCameraInfoEx.getChannelNo(), streamType);
                        }
                        break;
                    case VIDEO_PLAY_TYPE_RTSP:
                        LogUtil.debugLog(TAG, "By RTSP get stream...");
                        mRealPlayer.startPlayByRtspClient(mDeviceInfoEx,
                                mCameraInfoEx.getChannelNo(), streamType);
                        break;
                    }
                }  
            }
        } else {
            mRealPlayer.setRealPlayType(realPlayType);
            switch (realPlayType) {
            // Inside and outside PSIA share one path because the new interface opens both; the
            // route recorded on the player keeps them apart for getType.
            case VIDEO_PLAY_TYPE_PISA_INSIDE:
            case VIDEO_PLAY_TYPE_PISA_OUTSIDE:
                try {
                    LogUtil.debugLog(TAG, "By PSIA get stream...");
                    mRealPlayer.setRealPlayType(realPlayType);
                    mRealPlayer.newDeviceStartPlay(mCameraInfoEx.getChannelNo(), streamType, mDeviceInfoEx);
                } catch (CASClientSDKException e) {
                    mRealPlayer.newDeviceStopPlay();
                    LogUtil.debugLog(TAG, "By RTSP get stream...");
                    mRealPlayer.setRealPlayType(VIDEO_PLAY_TYPE_RTSP);
                    mRealPlayer.startPlayByRtspClient(mDeviceInfoEx, mCameraInfoEx.getChannelNo(), streamType);
                }
                break;
            case VIDEO_PLAY_TYPE_P2P:
                try {
                    LogUtil.debugLog(TAG, "By P2P get stream...");
                    mRealPlayer.setRealPlayType(VIDEO_PLAY_TYPE_P2P);
                    mRealPlayer.newDeviceStartPlay(mCameraInfoEx.getChannelNo(), streamType, mDeviceInfoEx);
                } catch (CASClientSDKException e) {
                    LogUtil.debugLog(TAG, "By RTSP get stream...");
                    mRealPlayer.newDeviceStopPlay();
                    mRealPlayer.setRealPlayType(VIDEO_PLAY_TYPE_RTSP);
                    mRealPlayer.startPlayByRtspClient(mDeviceInfoEx, mCameraInfoEx.getChannelNo(), streamType);
                }
                break;
                
            case VIDEO_PLAY_TYPE_RTSP:
                LogUtil.debugLog(TAG, "By RTSP get stream...");
                mRealPlayer.startPlayByRtspClient(mDeviceInfoEx, mCameraInfoEx.getChannelNo(), streamType);
                break;
            }
        }
        
        return true;
    }
    
    
    /**
     * Closes only the client matching the route recorded on the player, then logs the device out
     * whenever one is loaded.
     */
    public void stopPlay(CameraInfo cameraInfo){
        int type = mRealPlayer.getRealPlayType();
        if (type == VIDEO_PLAY_TYPE_PISA_INSIDE) {
            LogUtil.debugLog(TAG, "stopPlay->stop PSIA");
            mRealPlayer.stopPlay();
        } else if (type == VIDEO_PLAY_TYPE_P2P) {
            LogUtil.debugLog(TAG, "stopPlay->stop p2p");
            mRealPlayer.stopPlayByPPVClient();
        } else if (type == VIDEO_PLAY_TYPE_RTSP) {
            LogUtil.debugLog(TAG, "stopPlay->stop rtsp");
            mRealPlayer.stopPlayByRtspClient();
        }
        
        if(mDeviceInfoEx != null){
            mDeviceInfoEx.logout();
        }
    }


    /**
     * Builds the video path from the root path, camera ID and device ID, derives the thumbnail
     * path from it before extensions are added, and returns the thumbnail path; errors use code
     * 400001 for missing objects or paths and 400002 for an empty root.
     */
    public String startRecord(String filePath,Resources res, int imageID) throws HCNetSDKException,InnerException, PlaySDKException, RtspClientException{

        if(filePath == null || mCameraInfoEx == null){
            throw new InnerException("obj == null", 400001);
        }
        if(filePath.equalsIgnoreCase("")){
            throw new InnerException("root path error", 400002);
        }
        if(mDeviceInfoEx == null){
            throw new InnerException("obj == null", 400001);
        }
        String recordFilePath = null;
        try
        {
            recordFilePath = GenerateFilePath.generateFilePath(filePath, mCameraInfoEx.getCameraID(), mDeviceInfoEx.getDeviceID());
        }
        catch (IOException e1)
        {
            // An IOException from path generation is rethrown as InnerException carrying its
            // message and no code.
            throw new InnerException(e1.getLocalizedMessage());
        }
        if(recordFilePath == null){
            throw new InnerException("file path == null", 400001);
        }
        String recordThumbnailFilePath = GenerateFilePath.generateThumbnailPath(recordFilePath);
        if(recordThumbnailFilePath == null){
            throw new InnerException("thumbnail path == null", 400001);
        }
        // Extensions are added only after the thumbnail path is derived, so a base path P gives
        // P.mp4 for the video and the thumbnail path plus .jpeg for the thumbnail.
        recordFilePath +=  ".mp4";
        recordThumbnailFilePath += ".jpeg";
        boolean createFileResult = true;
        File pictureFile = new File(recordFilePath);
        // Files that already exist are kept and reused; only missing ones are created empty ahead
        // of recording.
        if (!pictureFile.exists()) {
            try {
                pictureFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                createFileResult = false;
            }
        }
        File thumbnailFile = new File(recordThumbnailFilePath);
        if (!thumbnailFile.exists()) {
            try {
                thumbnailFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                createFileResult = false;
            }
        }
        // Both files are deleted even if only one creation failed, so no half pair remains; a
        // delete that fails is only logged.
        if(!createFileResult){
            if(!pictureFile.delete() ){
                LogUtil.errorLog("RealPlayerManager","pictureFile.delete fail");
            }
            if(!thumbnailFile.delete()){
                LogUtil.errorLog("RealPlayerManager","thumbnailFile.delete fail");
            }
            throw new InnerException("IO Exception");
        }
        try{
            // If the player cannot start recording, the two empty files made above are removed and
            // the same exception is rethrown to the caller.
            mRealPlayer.startRecord(recordFilePath,recordThumbnailFilePath,res, imageID);
        }catch(PlaySDKException e){
            if(!pictureFile.delete() ){
                LogUtil.errorLog("RealPlayerManager","pictureFile.delete fail");
            }
            if(!thumbnailFile.delete()){
                LogUtil.errorLog("RealPlayerManager","thumbnailFile.delete fail");
            }
            throw e;
        }catch(InnerException e){
            if(!pictureFile.delete() ){
                LogUtil.errorLog("RealPlayerManager","pictureFile.delete fail");
            }
            if(!thumbnailFile.delete()){
                LogUtil.errorLog("RealPlayerManager","thumbnailFile.delete fail");
            }
            throw e;
        }
        // The thumbnail path is returned here, while capturePicture returns the picture path.
        return recordThumbnailFilePath;

    }


    public void stopRecord(){
        mRealPlayer.stopRecord();
    }


    public boolean isSoundOpen()
    {
        return mRealPlayer.isSoundOpen();
    }


    public boolean openSound(){
        return mRealPlayer.openSound();
    }


    public void closeSound()
    {
        // Closing sound is forwarded as the player's stopSound.
        mRealPlayer.stopSound();
    }


    /**
     * Stops the ad and every client kind regardless of the recorded route, so it also works when
     * the route is unknown, then logs the device out.
     */
    public void stopAllRealPlay(){
        stopAdPlay();
        mRealPlayer.stopPlay();
        mRealPlayer.stopPlayByPPVClient();
        mRealPlayer.newDeviceStopPlay();
        mRealPlayer.stopPlayByRtspClient();
        if(mDeviceInfoEx != null){
            mDeviceInfoEx.logout();
        }
    }

    
    public boolean addVideoRequestInfo(int playerType, int bSuccess, int errorCode, int systemCode) throws BaseException{    
        return true;
    }
    
    /**
     * Builds a one-line debug string from the client and device network types, a route label and
     * the player's mSpendTime. Labels get a CAS prefix when the device supports V17, both PSIA
     * routes share one label, and an unrecognised route gives an empty label. It reads
     * mDeviceInfoEx directly, so a device must be loaded first.
     */
    public String getType(){
        int type = mRealPlayer.getRealPlayType();
        String typeStr = "";
            if(mDeviceInfoEx.isSupportV17()){
                if (type == VIDEO_PLAY_TYPE_PISA_INSIDE || type == VIDEO_PLAY_TYPE_PISA_OUTSIDE) {
                    typeStr = "CAS->PIAS";
                } else if (type == VIDEO_PLAY_TYPE_P2P) {
                    typeStr = "CAS->P2P";
                } else if (type == VIDEO_PLAY_TYPE_RTSP) {
                    typeStr = "RTSP";
                }
            }else{
                if (type == VIDEO_PLAY_TYPE_PISA_INSIDE || type == VIDEO_PLAY_TYPE_PISA_OUTSIDE) {
                    typeStr = "PSIA";
                } else if (type == VIDEO_PLAY_TYPE_P2P) {
                    typeStr = "P2P";
                } else if (type == VIDEO_PLAY_TYPE_RTSP) {
                    typeStr = "RTSP";
                }
            }
            return "客户端和设备网络类型："
                    + mAppManager.getNetType() + "|" + mDeviceInfoEx.getNetType()
                    + " 取流方式："
                    + typeStr + " 调用接口耗时："
                    + mRealPlayer.mSpendTime;
    }
    
    
   

    public void f1SetLight(int nPortn) throws CASClientSDKException{
        
        // Uses the channel of the current camera, so setCameraInfo must have been called with a
        // non-null camera.
        mRealPlayer.f1SetLight(mCameraInfoEx.getChannelNo(), nPortn);
    }
    
    public int f1GetLight() throws CASClientSDKException{
        return mRealPlayer.f1GetLight();
    }
    /**
     * Follows the same path, file-creation and cleanup steps as startRecord, but gives both files
     * a .jpg extension, asks the player for a snapshot and returns the picture path.
     */
    public String capturePicture(String filePath,Resources res, int imageID) throws InnerException, PlaySDKException
    {
        
        if(filePath == null || mCameraInfoEx == null){
            throw new InnerException("obj == null", 400001);
        }
        if(filePath.equalsIgnoreCase("")){
            throw new InnerException("root path error", 400002);
        }
        if(mDeviceInfoEx == null){
            throw new InnerException("obj == null", 400001);
        }
        // The empty start value is always replaced or the method throws, so it never reaches the
        // player.
        String pictureFilePath = "";
        try
        {
            pictureFilePath = GenerateFilePath.generateFilePath(filePath, mCameraInfoEx.getCameraID(), mDeviceInfoEx.getDeviceID());
        }
        catch (IOException e1)
        {
            throw new InnerException("IOException generate file path fail" + e1.getLocalizedMessage());
        }
        if(pictureFilePath == null){
            throw new InnerException("generate file path == null", 400001);
        }
        String pictureThumbnailFilePath = GenerateFilePath.generateThumbnailPath(pictureFilePath);
        if(pictureThumbnailFilePath == null){
            throw new InnerException("generate thumbnail file path == null", 400001);
        }

        pictureFilePath +=  ".jpg";
        pictureThumbnailFilePath += ".jpg";
        boolean createFileResult = true;
        File pictureFile = new File(pictureFilePath);
        if (!pictureFile.exists()) {
            try {
                pictureFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                createFileResult = false;
            }
        }
        File thumbnailFile = new File(pictureThumbnailFilePath);
        if (!thumbnailFile.exists()) {
            try {
                thumbnailFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                createFileResult = false;
            }
        }
        
        // Both files are removed if either creation failed, so a failed capture leaves no empty
        // picture or thumbnail behind.
        if(!createFileResult){
            
            if(!pictureFile.delete() ){
                LogUtil.errorLog("RealPlayerManager","pictureFile.delete fail");
            }
            if(!thumbnailFile.delete()){
                LogUtil.errorLog("RealPlayerManager","thumbnailFile.delete fail");
            }
            throw new InnerException("IOException creat file fail");
        }
        try{
            mRealPlayer.capturePictrue(pictureFilePath,pictureThumbnailFilePath,res, imageID);
        }catch(PlaySDKException e){
            if(!pictureFile.delete() ){
                LogUtil.errorLog("RealPlayerManager","pictureFile.delete fail");
            }
            if(!thumbnailFile.delete()){
                LogUtil.errorLog("RealPlayerManager","thumbnailFile.delete fail");
            }
            throw e;
        }catch(InnerException e){
            if(!pictureFile.delete() ){
                LogUtil.errorLog("RealPlayerManager","pictureFile.delete fail");
            }
            if(!thumbnailFile.delete()){
                LogUtil.errorLog("RealPlayerManager","thumbnailFile.delete fail");
            }
            throw e;
        }

        return pictureFilePath;
    }
    
    
    public Calendar getOSDTime()
    {
        return mRealPlayer.getOSDTime();
    }
    
    
    
    /**
     * Sends the level for the camera passed in, not the current one, through the EzvizAPI
     * singleton; the stored camera's level is not updated here.
     */
    public void setVedioMode(CameraInfoEx cameraInfo, int iMode) throws BaseException {
        EzvizAPI.getInstance().setDeviceVideoLevel(cameraInfo.getCameraID(),cameraInfo.getDeviceID(), cameraInfo.getChannelNo(), iMode);
    }

    public int getStatus(){
        return mRealPlayer.getStatus();
    }
    
    public void setPlaySurface(SurfaceHolder surface){
        mRealPlayer.setPlaySurface(surface);
    }
    
    public SurfaceHolder getPlaySurface(){
        return  mRealPlayer.getPlaySurface();
    }
    
    
    public void startAdPlay(){
        mRealPlayer.startAdPlay();
    }

    public void stopAdPlay(){
        mRealPlayer.stopAdPlay();
    }

    /**
     * Returns the player's byte counter as it stands since its last reset.
     */
    public long getStreamFlow() {
        return mRealPlayer.getStreamFlow();
    }
    
    /**
     * Adds the player's current byte count to the stored total, month and day figures, using a
     * date key of year, month field and day of month zero-padded to eight digits; the month test
     * compares the first six characters and the day test the whole key.
     */
    public void setStreamFlow() {
        LocalInfo localInfo = LocalInfo.getInstance();
        long currentFlow = getStreamFlow();
        String lastTime = localInfo.getDate();
        Calendar c = Calendar.getInstance();
        String currentTime = String.format("%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // totle flow
        long totleFlow = localInfo.getTotleFlow();
        // The total always accumulates; the last-session figure is replaced with this count.
        totleFlow += currentFlow;
        localInfo.setTotleFlow(totleFlow);

        // cur flow
        localInfo.setCurFlow(currentFlow);

        // month flow
        String lastMonth = lastTime.substring(0, 6);
        String currentMonth = currentTime.substring(0, 6);
        // Within the same month the count is added, otherwise the month restarts at it; for
        // example a stored 500 plus a count of 200 gives 700 in the same month, but 200 in a new
        // one. The day figure follows the same rule.
        if (lastMonth.equalsIgnoreCase(currentMonth)) {
            long monthFlow = localInfo.getMonthFlow();
            monthFlow += currentFlow;
            localInfo.setMonthFlow(monthFlow);
        } else {
            localInfo.setMonthFlow(currentFlow);
        }

        // today flow
        if (lastTime.equalsIgnoreCase(currentTime)) {
            long todayFlow = localInfo.getTodayFlow();
            todayFlow += currentFlow;
            localInfo.setTodayFlow(todayFlow);
        } else {
            localInfo.setTodayFlow(currentFlow);
        }

        // The key is saved only after both comparisons, so the next call compares against this
        // call's date.
        localInfo.setDate(currentTime);

        // Resetting the player's counter keeps the next call from adding the same bytes again; for
        // example a count of 300 added here starts the next session at 0.
        this.resetStreamFlow();

    }


    public void resetStreamFlow() {
        mRealPlayer.resetStreamFlow();
    }
}
