/*
 * Lets the user drag a Circle to choose a charge percentage, sends it to the device, and polls the
 * device state so the display follows it. A Timer started in onResume and stopped in onPause calls
 * refreshAir on its own thread every 5 s and then posts the display update to the UI thread.
 * Dragging sets isRefresh to false and stops polling; a Handler message sent 8 s after the last
 * drag turns refresh back on and restarts polling. Saving sends a modified copy of the state
 * through ControlTools. On success it clears mAuxInfo and sets isSeted, so the next poll decides
 * which result toast to show. mAuxInfo, isRefresh and isSeted are read and written on both the
 * timer thread and the UI thread.
 */
package com.norvidor.quadano.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.data.ResultInfo;
import com.norvidor.quadano.data.TokenResult;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.net.EairSendDataUnit;
import com.norvidor.quadano.net.ErrCodeParseUnit;
import com.norvidor.quadano.view.Circle;
import com.norvidor.quadano.view.MyProgressDialog;
import com.norvidor.quadano.view.PressDarkButton;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;

import java.util.Timer;
import java.util.TimerTask;

public class SetChargeActivity extends TitleActivity implements View.OnClickListener {
    private Circle        mCircle             = null;
    private TextView      mPercent            = null;
    private ManageDevice mControlDevice      = null;
    private PressDarkButton mSaveBtn             = null;
    private BLAuxParse    mBLAuxParse         = null;
    private MyProgressDialog mDialog             = null;

    private AuxInfo       mAuxInfo            = null;
    private AuxInfo       mControlInfo        = null;
    private Context       mContext            = null;
    private Timer         mRefreshEairTimer;
    /**
     * When false, poll results leave the circle and label alone, so a percentage the user is still
     * choosing is not replaced.
     */
    private boolean       isRefresh           = true;
    private BLAuxParse    mBlAuxParse;
    /**
     * Message 0 is the delayed restart after a drag. It is removed in onPause and on save, so a
     * pending restart cannot resume polling after those points.
     */
    private Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                isRefresh = true;
                startRefresh();
                break;
            }
        }
    };

    private ControlTools  mControlTool        = null;
    /**
     * Set true only by a successful save. The next poll result reads it to show one outcome toast,
     * then clears it.
     */
    private boolean       isSeted             = false;

    private TokenResult   mTokenResult        = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_layout);
        setBackVisible();
        setTitle(R.string.charge_title);
        findView();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRefresh = true;
        startRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pending restart is dropped before the timer is stopped, so the handler cannot create
        // a new timer after the activity has paused.
        timerHandler.removeMessages(0, null);
        stopRefresh();
    }

    private void findView() {
        mCircle = (Circle) findViewById(R.id.circle);
        mPercent = (TextView) findViewById(R.id.percent);
        mSaveBtn = (PressDarkButton) findViewById(R.id.wastage_save_percent);
    }

    private void init() {
        mControlDevice = AuxApplaction.mControlDevice;
        mDialog = MyProgressDialog.createDialog(this);
        mDialog.setMessage(R.string.saving);
        mDialog.setCancelable(false);
        mBLAuxParse = new BLAuxParse();
        mAuxInfo = mControlDevice.getAuxInfo().clone();
        mContext = this;
        mBlAuxParse = new BLAuxParse();
        if (mControlDevice.getTokenResult() != null) {
            mTokenResult = mControlDevice.getTokenResult();
        }
        mControlTool = ControlTools.getInstance(mContext);

        mSaveBtn.setOnClickListener(this);

        int percent = mAuxInfo.charge_percent;
        // A stored percent of 0 leaves the circle and label at their layout values here. The first
        // poll, however, displays 0 as 100.
        if (percent != 0) {
            mCircle.setCurrent(percent);
            mPercent.setText(String.valueOf(percent));
        }

        // Each drag event pauses polling and pushes the restart to 8 s after the latest event; for
        // example, drags at 0 s and 3 s restart polling at 11 s.
        mCircle.setProgressListener(new Circle.onProgressListener() {

            @Override
            public void progess(int percent) {
                isRefresh = false;
                mPercent.setText(String.valueOf(percent));
                stopRefresh();
                timerHandler.removeMessages(0, null);
                timerHandler.sendEmptyMessageDelayed(0, 8000);
            }
        });

    }

    /**
     * Runs on the timer thread using the blocking controlAir overload. A reply with code 0 whose
     * data parses replaces both mAuxInfo and the device's AuxInfo. Unparsable data returns early
     * and skips the token fetch. A failed query keeps the previous mAuxInfo, which is null right
     * after a successful save. The token is replaced only when the result carries data.
     */
    private void refreshAir() {
        byte[] queryAuxinfo = EairSendDataUnit.getdataData("BB0006800000020011012B7E");
        ResultInfo info = mControlTool.controlAir(queryAuxinfo, mControlDevice);
        if (info != null && info.getCode() == 0) {
            AuxInfo auxinfo = mBlAuxParse.parseAuxInfo(info.getDatas());
            if (auxinfo == null) {
                return;
            } else {
                mAuxInfo = auxinfo;
                mControlDevice.setAuxInfo(auxinfo);
            }
        }
        TokenResult tokenResult = mControlTool.getToken(mControlDevice.getDeviceMac());
        if (tokenResult != null && tokenResult.getData() != null) {
            mTokenResult = tokenResult;
        }
    }

    private void startRefresh() {

        // The null check keeps at most one timer alive; onResume and the handler can both call
        // this method.
        if (mRefreshEairTimer == null) {
            mRefreshEairTimer = new Timer();
            mRefreshEairTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    refreshAir();
                    // TimerTask runs off the UI thread, so view updates and toasts are posted back
                    // to it.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // A null value here means the query after a save did not replace the
                            // cleared state, so the save is reported as a network error once.
                            if (mAuxInfo == null) {
                                if (isSeted) {
                                    isSeted = false;
                                    CommonUnit.toastShow(mContext, R.string.err_network);
                                }
                            } else {
                                int percent = mAuxInfo.charge_percent;
                                if (isSeted) {
                                    isSeted = false;

                                    // After a save, a percent of 0 reported by the device is
                                    // treated as the charge feature not being supported.
                                    if (percent == 0) {
                                        CommonUnit.toastShow(mContext, R.string.charge_no_support);
                                    } else {
                                        CommonUnit.toastShow(mContext, R.string.charge_success);
                                    }
                                }
                                if (isRefresh) {
                                    if (percent != 0) {
                                        mCircle.setCurrent(percent);
                                        mPercent.setText(String.valueOf(percent));
                                    } else {
                                        mCircle.setCurrent(100);
                                        mPercent.setText(String.valueOf(100));
                                    }
                                }
                            }
                        }
                    });
                }
            }, 300, 5000);
        }
    }

    /**
     * A cancelled java.util.Timer cannot take new tasks, so the field is nulled and startRefresh
     * builds a fresh one.
     */
    private void stopRefresh() {
        if (mRefreshEairTimer != null) {
            mRefreshEairTimer.cancel();
            mRefreshEairTimer.purge();
            mRefreshEairTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.wastage_save_percent:
            // mAuxInfo is null between a successful save and the next successful poll, so a save
            // tap in that window is ignored.
            if (mAuxInfo == null) {
                return;
            }
            if (mAuxInfo.open == 0) {
                CommonUnit.toastShow(mContext, R.string.charge_off);
                return;
            }
            // Polling and any pending restart are stopped so a poll cannot change the state while
            // the save is in flight.
            stopRefresh();
            timerHandler.removeMessages(0, null);
            mControlInfo = mAuxInfo.clone();
            mControlInfo.charge = 1;
            // The value comes from the label, which holds the last drag or poll value, rather than
            // from the circle.
            int percent = Integer.parseInt(mPercent.getText().toString());
            mControlInfo.charge_percent = percent;
            byte[] datas = mBLAuxParse.controlAux(mControlInfo);
            mDialog.show();

            mControlTool.controlAir(mControlDevice, datas, new ControlTools.ControlCallBack() {

                @Override
                public void success(ResultInfo info) {
                    isRefresh = true;
                    mDialog.dismiss();
                    isSeted = true;
                    // Clearing the state lets the next poll choose the toast: fresh data gives
                    // success or no-support, and a failed query gives a network error.
                    mAuxInfo = null;
                    startRefresh();
                }

                @Override
                public void failed(ResultInfo info) {
                    isRefresh = true;
                    if (info == null) {
                        CommonUnit.toastShow(mContext, mContext.getString(R.string.send_data_error));
                    } else {
                        int errCode = info.getCode();
                        // Error code -5 is shown as charge not supported; every other code is
                        // turned into a message by ErrCodeParseUnit.
                        if (errCode == -5) {
                            CommonUnit.toastShow(mContext, R.string.charge_no_support);
                        } else {
                            CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, errCode));
                        }
                    }
                    mDialog.dismiss();
                    // On failure mAuxInfo keeps its pre-save value, so polling resumes with the
                    // old state and shows no outcome toast.
                    isSeted = false;
                    startRefresh();
                }
            });
            break;
        default:
            break;
        }
    }
}
