/*
 * Lets the user rename the device held in AuxApplaction.mControlDevice, toggle its lock flag and
 * replace its icon, then sends the change to the device and saves it locally. onCreate binds the
 * views, attaches listeners and fills the form from the device record. The icon button offers
 * camera or gallery; either result goes through CropActivity and returns to onActivityResult,
 * where it becomes a circular bitmap set as the button background. Save encodes the name according
 * to device type and sends it through OldNetUnit. Only on a zero result code does it write the
 * icon file, update the database row, clear the icon caches and leave.
 */
package com.norvidor.quadano.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.blnetworkdataparse.BLDeviceInfo;
import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.BitMapHelpUnit;
import com.norvidor.quadano.common.BitmapUtil;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.FileUtils;
import com.norvidor.quadano.common.SettingUnit;
import com.norvidor.quadano.common.Settings;
import com.norvidor.quadano.data.AsyncTaskCallBack;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;
import com.norvidor.quadano.net.ErrCodeParseUnit;
import com.norvidor.quadano.net.OldNetUnit;
import com.norvidor.quadano.view.BLListAlert;
import com.norvidor.quadano.view.MyProgressDialog;
import com.norvidor.quadano.view.OnSingleClickListener;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;

public class EditDeviceInfoActivity extends TitleActivity {
    
    /**
     * File name under Settings.CACHE_PATH that the camera writes its photo to and that the crop
     * step then reads by path.
     */
    private String       mTempImage            = "temp_image.png";
    
    private EditText     mNameText;
    
    private TextView     mMacText;
    
    private Button       mSaveButton;
    
    /**
     * Device being edited, taken from the application-wide control device, so that must be set
     * before this screen starts; its name, MAC, lock and type drive both the form and the packet
     * format.
     */
    private ManageDevice mDevice;
    
    private ImageView    mLockBox;
    
    private Button       mDeviceIconView;
    
    /**
     * Lock state shown in the form; the lock row toggles it locally and save sends it, but it
     * reaches the database only after the device accepts it.
     */
    private boolean      mLock;
    
    private BitmapUtils  mBitmapUtils;
    
    private LinearLayout mDeviceLockLayout;
    
    /**
     * NONE is compared with the result code, where 0 is the platform's cancelled result; the other
     * three are request codes for camera, gallery and crop results.
     */
    private static final int NONE        = 0;
    private static final int PHOTOHRAPH  = 1;
    private static final int PHOTOZOOM   = 2;
    private static final int PHOTO_CODE  = 3;
    private SettingUnit      settingUnit;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_device_info_layout);
        setBackVisible();
        setTitle(R.string.edit_name);
        
        settingUnit = new SettingUnit(this);
        
        mDevice = AuxApplaction.mControlDevice;
        mBitmapUtils = BitMapHelpUnit.getBitmapUtils(this);
        // Views must be looked up before listeners are attached and before initView fills them
        // from mDevice.
        findView();
        setListener();
        initView();
    }
    
    private void findView() {
        mNameText = (EditText) findViewById(R.id.user_name);
        mMacText = (TextView) findViewById(R.id.mac);
        mSaveButton = (Button) findViewById(R.id.btn_save);
        mLockBox = (ImageView) findViewById(R.id.lock);
        mDeviceIconView = (Button) findViewById(R.id.device_icon);
        mDeviceLockLayout = (LinearLayout) findViewById(R.id.device_lock_layout);
    }
    
    private void initView() {
        mNameText.setText(mDevice.getDeviceName());
        mMacText.setText(toMacFormat(mDevice.getDeviceMac()));
        if (mDevice.getDeviceLock() == 1) {
            mLockBox.setImageResource(R.drawable.on);
            mLock = true;
        } else {
            mLockBox.setImageResource(R.drawable.off);
            mLock = false;
        }
        // Loads the icon saved for this MAC, if any, from the per-device PNG that a successful
        // save writes.
        mBitmapUtils.display(mDeviceIconView, Settings.DEVICE_ICON_PATH + File.separator + mDevice.getDeviceMac() + ".png");
    }
    
    private void setListener() {
        mDeviceIconView.setOnClickListener(new OnSingleClickListener() {
            
            @Override
            public void doOnClick(View v) {
                BLListAlert.showAlert(EditDeviceInfoActivity.this, "",
                        getResources().getStringArray(R.array.chose_picture_array), new BLListAlert.OnAlertSelectId() {
                            
                            @Override
                            public void onClick(int whichButton) {
                                // Option 0 of the picture array starts the camera and option 1
                                // opens the gallery; any other index does nothing.
                                switch (whichButton) {
                                    case 0:
                                        initCamera();
                                        break;
                                    case 1:
                                        starrtToImage();
                                        break;
                                }
                            }
                        }).show();
            }
        });
        
        mSaveButton.setOnClickListener(new OnSingleClickListener() {
            
            @Override
            public void doOnClick(View v) {
                editDevice();
                
            }
        });
        
        mDeviceLockLayout.setOnClickListener(new OnSingleClickListener() {
            
            @Override
            public void doOnClick(View v) {
                if (mLock) {
                    mLockBox.setImageResource(R.drawable.off);
                    mLock = false;
                } else {
                    mLockBox.setImageResource(R.drawable.on);
                    mLock = true;
                }
                
            }
        });
    }
    
    private void initCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        // The photo goes to a fixed file rather than into the result intent, so onActivityResult
        // resumes from this path and not from the returned data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Settings.CACHE_PATH, mTempImage)));
        startActivityForResult(intent, PHOTOHRAPH);
    }
    
    /**
     * 打开相册
     */
    private void starrtToImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PHOTOZOOM);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop activity returns here and leaves the current icon
        // unchanged.
        if (resultCode == NONE)
            return;

        // Handled before the null check because a capture with EXTRA_OUTPUT may return no intent;
        // the crop reads the saved file by path instead.
        if (requestCode==PHOTOHRAPH) {
            startPhotoZoom(null,Settings.CACHE_PATH + File.separator+ mTempImage);
        }

        if (data == null)
            return;

        if (requestCode == PHOTOZOOM) {

            // The gallery returns the picked image as a content URI, so the crop gets a URI and a
            // null path.
            startPhotoZoom(data.getData(), null);
        }

        if (requestCode == PHOTO_CODE) {
            if (resultCode == RESULT_OK) {
                
                // CropActivity returns the cropped file's path in the data extra; the bitmap is
                // masked to a circle and becomes the button background, which save later writes to
                // disk.
                Bitmap bitmap=BitmapUtil.getBitmapFromFile(new File(data.getStringExtra("data")));
                mDeviceIconView.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.toImageCircle(bitmap)));
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * 剪切图片
     * 
     * @param uri
     */
    public void startPhotoZoom(Uri uri,String filePath) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_CROP_X", 200);
        intent.putExtra("INTENT_CROP_Y", 200);
        intent.putExtra("INTENT_IMAGE_URI", uri);
        intent.putExtra("INTENT_IMAGE_PATH", filePath);
        intent.setClass(this,CropActivity.class);
        startActivityForResult(intent, PHOTO_CODE);
        
    }
    
    private void editDevice() {
        byte[] nameByte = null;
        try {
            // Type 10 devices take the name in GB2312 and the V1 info packet, all others UTF-8 and
            // the V2 packet; a two-character name such as 客厅 gives 4 bytes for type 10 and 6
            // otherwise.
            if (mDevice.getDeviceType() == 10) {
                nameByte = mNameText.getText().toString().getBytes("gb2312");
            } else {
                nameByte = mNameText.getText().toString().getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        
        BLDeviceInfo blDeviceInfo = new BLDeviceInfo();
        blDeviceInfo.deviceLock = mLock ? 1 : 0;
        blDeviceInfo.deviceName = nameByte;
        
        BLNetworkDataParse blNetworkDataParse = new BLNetworkDataParse();
        byte[] sendData;
        if (mDevice.getDeviceType() == 10) {
            sendData = blNetworkDataParse.BLSetV1DeviceInfoBytes(blDeviceInfo);
        } else {
            sendData = blNetworkDataParse.BLSetV2DeviceInfoBytes(blDeviceInfo);
        }
        
        OldNetUnit oldModuleNetUnit = new OldNetUnit();
        oldModuleNetUnit.sendData(mDevice, sendData, (short) 8, new AsyncTaskCallBack() {
            MyProgressDialog myProgressDialog;
            
            @Override
            public void onPreExecute() {
                myProgressDialog = MyProgressDialog.createDialog(EditDeviceInfoActivity.this);
                myProgressDialog.setMessage(R.string.saving);
                myProgressDialog.show();
            }
            
            @Override
            public void onPostExecute(ManageDevice data, SendDataResultInfo resultData) {
                
                // Result code 0 means the device accepted the change, and only then is local state
                // committed.
                if (resultData != null && resultData.resultCode == 0) {
                    // Persists whatever bitmap is the button background, the newly cropped one or
                    // the one loaded at start, as the device's icon file.
                    FileUtils.saveBitmapToFile(((BitmapDrawable) mDeviceIconView.getBackground()).getBitmap(),
                            Settings.DEVICE_ICON_PATH + File.separator + mDevice.getDeviceMac() + ".png");
                    // Updates the device record handed back by the send rather than mDevice,
                    // storing the name as typed instead of its encoded bytes.
                    data.setDeviceName(mNameText.getText().toString());
                    data.setDeviceLock(mLock ? 1 : 0);
                    
                    try {
                        ManageDeviceDao dao = new ManageDeviceDao(getHelper());
                        dao.createOrUpdate(data);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    
                    // Both the disk and memory caches for this path are cleared so the next
                    // display reloads the new file instead of the old icon.
                    mBitmapUtils.clearCache(Settings.DEVICE_ICON_PATH + File.separator + mDevice.getDeviceMac() + ".png");
                    mBitmapUtils.clearMemoryCache(Settings.DEVICE_ICON_PATH + File.separator + mDevice.getDeviceMac() + ".png");
                    
                    back();
                } else if (resultData != null) {
                    CommonUnit.toastShow(EditDeviceInfoActivity.this, ErrCodeParseUnit.parser(EditDeviceInfoActivity.this, resultData.resultCode));
                } else {
                    CommonUnit.toastShow(EditDeviceInfoActivity.this, R.string.err_network);
                }
                
                // Runs on every branch, including after back().
                myProgressDialog.dismiss();
            }
        });
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that reach the activity, that is, ones no child view consumed, hide the
        // keyboard; the event still goes on to the default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                closeInputMethod();
                break;
        }
        return super.onTouchEvent(event);
    }
    
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view or its window token there is no window to hide the keyboard from,
        // so the call is skipped.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    // Inserts a colon between each pair of hex digits
    public String toMacFormat(String str) {
        String re = "";
        for (int i = 0; i < str.length() / 2; i++) {
            if (i == (str.length() / 2 - 1)) {
                re = re + str.subSequence(i * 2, (i * 2) + 2);
            } else {
                re = re + str.subSequence(i * 2, (i * 2) + 2) + ":";
                
            }
        }
        
        return re;
        
    }
}
