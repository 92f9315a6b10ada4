/*
 * Edits one stored device: it shows the name, MAC and lock state of the shared
 * AuxApplaction.mControlDevice, lets the user change the name and lock and pick an icon, and
 * saves. An icon comes from the camera or the gallery, goes through CropActivity, and is held in
 * memory as a round bitmap. On save a command is built and sent with ControlTools.controlAir. Only
 * when that reports success are the icon file, the shared device object and the database record
 * updated and the screen closed. Devices of type 20132 take a different command path and cannot
 * change their lock.
 */
package com.norvidor.quadano.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.BitMapHelpUnit;
import com.norvidor.quadano.common.BitmapUtil;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.FileUtils;
import com.norvidor.quadano.common.Settings;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.controltools.OperateCMD;
import com.norvidor.quadano.data.ResultInfo;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;
import com.norvidor.quadano.net.ErrCodeParseUnit;
import com.norvidor.quadano.view.BLListAlert;
import com.norvidor.quadano.view.MyProgressDialog;
import com.norvidor.blauxparse.BLAuxParse;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;

/**
 * Reads and edits the device object held in AuxApplaction.mControlDevice, so that field must be
 * set before this activity starts; init dereferences it with no null check.
 */
public class EditDevice extends TitleActivity implements View.OnClickListener {
    // 定义手机状态码
    private static final int      NONE        = 0;
    // 拍照码
    private static final int      PHOTOHRAPH  = 1;
    // 相册码
    private static final int      PHOTOZOOM   = 2;
    // 裁剪码
    private static final int      PHOTO_CODE  = 3;

    // 开关状态
    public static final int       ON          = 1;
    /**
     * ON and OFF are the values compared with and written to the device's lock field.
     */
    public static final int       OFF         = 0;

    private EditText              mNameText;
    private TextView              mMacText;
    private Button                mSaveButton;
    private ImageView             mLockBox;
    private LinearLayout          mDeviceLockLayout;
    private MyProgressDialog      mDialog     = null;
    private Button                mDeviceIconView;
    /**
     * File name under Settings.CACHE_PATH that the camera writes its photo to; the crop step reads
     * it back from the same path.
     */
    private String                mTempImage  = "temp_image.png";
    private BitmapUtils           mBitmapUtils;
    private ManageDevice          mControlDevice;
    private BLAuxParse            mBlAuxParse = null;
    private OperateCMD            mOperateCMD;
    private ControlTools          mControlTools = null;
    private Context               mContext    = null;
    /**
     * Lock state waiting to be saved; toggling it changes only the image until the device accepts
     * the edit.
     */
    private boolean               mLock;
    /**
     * Cropped round icon; it stays null unless a crop succeeded, and the success callback writes a
     * file only when it is non-null.
     */
    private Bitmap                mBitmap     = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_device_info_layout);
        setBackVisible();
        setTitle(R.string.edit_name);
        // findView must run before init, because init wires listeners on the views it looks up and
        // fills them.
        findView();
        init();
    }

    private void findView() {
        mNameText = (EditText) findViewById(R.id.user_name);
        mMacText = (TextView) findViewById(R.id.mac);
        mSaveButton = (Button) findViewById(R.id.btn_save);
        mLockBox = (ImageView) findViewById(R.id.lock);
        mDeviceIconView = (Button) findViewById(R.id.device_icon);
        mDeviceLockLayout = (LinearLayout) findViewById(R.id.device_lock_layout);
    }

    private void init() {
        mDeviceIconView.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);
        mDeviceLockLayout.setOnClickListener(this);
        mLockBox.setOnClickListener(this);
        mContext = this;
        mControlDevice = AuxApplaction.mControlDevice;
        mBitmapUtils = BitMapHelpUnit.getBitmapUtils(this);
        mOperateCMD = OperateCMD.getInstance(this);
        mBlAuxParse = new BLAuxParse();
        mControlTools = ControlTools.getInstance(this);
        mDialog = MyProgressDialog.createDialog(this);
        mDialog.setMessage(R.string.wating);
        mDialog.setCancelable(false);
        mNameText.setText(mControlDevice.getDeviceName());
        // Puts the cursor after the current name so the user can edit at the end.
        mNameText.setSelection(mControlDevice.getDeviceName().length());

        // For type 20132 the MAC label shows the MAC with the sub-device appended after a colon;
        // other types show the MAC alone.
        if (mControlDevice.getDeviceType() == 20132) {
            mMacText.setText(new StringBuilder(String.valueOf(mControlDevice.getDeviceMac()))
                    .append(":").append(mControlDevice.getSubDevice()).toString());
        } else {
            mMacText.setText(mControlDevice.getDeviceMac());
        }

        if (mControlDevice.getDeviceLock() == ON) {
            mLockBox.setImageResource(R.drawable.on);
            mLock = true;
        } else {
            mLockBox.setImageResource(R.drawable.off);
            mLock = false;
        }

        // Icon file name is MAC plus sub-device with every colon removed, e.g. MAC "AA:BB" and
        // sub-device 3 give "AABB3.png"; the save callback builds the same path again.
        String name = new StringBuilder(String.valueOf(mControlDevice.getDeviceMac()))
                .append(mControlDevice.getSubDevice()).toString().replace(":", "");
        File fileIcon = new File(
                new StringBuilder(String.valueOf(Settings.DEVICE_ICON_PATH)).append(File.separator)
                        .append(name).append(".png").toString());
        // With no saved icon file, the button keeps its layout background.
        if (fileIcon.exists()) {
            mBitmapUtils.display(
                    mDeviceIconView,
                    new StringBuilder(String.valueOf(Settings.DEVICE_ICON_PATH)).append(
                            File.separator).append(name).append(".png").toString());
        }

        // Hides the lock row for type 20132; onClick also refuses the lock toggle for that type.
        if (AuxApplaction.mControlDevice.getDeviceType() == 20132) {
            mDeviceLockLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Each branch first requires a MAC, because the icon path and the sent command are
                // both built from it.
                if (mControlDevice.getDeviceMac() == null) {
                    CommonUnit.toastShow(this, R.string.add_deivce);
                    break;
                }
                // Limit is 20 UTF-16 chars, not encoded bytes; the checks run in order and the
                // first failure shows a toast and stops.
                if (mNameText.getText().toString().length() > 20) {
                    CommonUnit.toastShow(this, R.string.device_name_length_error);
                    break;
                }
                if (CommonUnit.containsEmoji(mNameText.getText().toString())) {
                    CommonUnit.toastShow(this, R.string.device_name_emoji_error);
                    break;
                }
                if (TextUtils.isEmpty(mNameText.getText().toString())) {
                    CommonUnit.toastShow(this, R.string._name_should_not_be_null);
                    mNameText.requestFocus();
                    break;
                } else {
                    // The dialog is not cancelable, and only the success or failed callback of
                    // editDevice dismisses it.
                    mDialog.show();
                    editDevice();
                }
                break;
            case R.id.device_icon:
                if (mControlDevice.getDeviceMac() == null) {
                    CommonUnit.toastShow(this, R.string.add_deivce);
                    break;
                }
                BLListAlert.showAlert(
                        this,
                        "",
                        getResources()
                                .getStringArray(R.array.chose_picture_array),
                        new BLListAlert.OnAlertSelectId() {
                            @Override
                            public void onClick(int whichButton) {
                                switch (whichButton) {
                                    // Picker positions are compared with the request-code
                                    // constants: position 0 opens the camera and position 1 opens
                                    // the gallery.
                                    case NONE:
                                        initCamera();
                                        break;
                                    case PHOTOHRAPH:
                                        starrtToImage();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).show();
                break;
            case R.id.lock:
                if (mControlDevice.getDeviceMac() == null) {
                    CommonUnit.toastShow(this, R.string.add_deivce);
                    break;
                }

                if (mControlDevice.getDeviceType() == 20132) {
                    CommonUnit.toastShow(this, R.string.edit_device_hub_error);
                    break;
                }
                // Flips only the pending state and its image; nothing is sent until save.
                if (mLock) {
                    mLockBox.setImageResource(R.drawable.off);
                    mLock = false;
                } else {
                    mLockBox.setImageResource(R.drawable.on);
                    mLock = true;
                }
                break;
            default:
                break;
        }
    }

    private void initCamera() {
        // EXTRA_OUTPUT tells the camera to write the full photo to the temp file instead of
        // returning it in the result intent.
        Intent openCameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        openCameraintent
                .putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Settings.CACHE_PATH, mTempImage)));
        startActivityForResult(openCameraintent, PHOTOHRAPH);
    }

    // 打开本地图库
    private void starrtToImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PHOTOZOOM);
    }

    /**
     * Asks CropActivity for a 200 by 200 crop; callers pass a gallery URI or a file path, leaving
     * the other null.
     */
    public void startPhotoZoom(Uri uri, String path) {
        Intent i = new Intent();
        i.putExtra("INTENT_CROP_X", 200);
        i.putExtra("INTENT_CROP_Y", 200);
        i.putExtra("INTENT_IMAGE_URI", uri);
        i.putExtra("INTENT_IMAGE_PATH", path);
        i.setClass(this, CropActivity.class);
        startActivityForResult(i, PHOTO_CODE);
    }

    private void editDevice() {
        byte[] nameByte = null;
        try {
            // Type 10 encodes the name as GB2312 and other types as UTF-8; these bytes are used
            // only by the type 20132 branch below.
            if (mControlDevice.getDeviceType() == 10) {
                nameByte = mNameText.getText().toString().getBytes("gb2312");
            } else {
                nameByte = mNameText.getText().toString().getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }

        String data;
        if (mControlDevice.getDeviceType() != 20132) {
            // Sends a clone carrying the new name and lock, so the shared device object stays
            // unchanged if the command fails.
            ManageDevice device = mControlDevice.clone();
            device.setDeviceLock(mLock ? 1 : 0);
            device.setDeviceName(mNameText.getText().toString());
            device.setDeviceMac(mControlDevice.getDeviceMac());
            data = mOperateCMD.getEditDevice(device);
        } else {
            // Type 20132 sends a raw set-sub-device-name packet for this sub-device, wrapped by
            // sendCMD; the lock value is not part of it.
            byte[] send = mBlAuxParse.setSubDevName(nameByte, mControlDevice.getSubDevice());
            data = mOperateCMD.sendCMD(mControlDevice, send);
        }
        mControlTools.controlAir(mControlDevice, data,
                new ControlTools.ControlCallBack() {
                    @Override
                    public void success(ResultInfo resultInfo) {
                        String name = new StringBuilder(String.valueOf(mControlDevice.getDeviceMac()))
                                .append(mControlDevice.getSubDevice()).toString().replace(":", "");
                        final String path = new StringBuilder(String.valueOf(Settings.DEVICE_ICON_PATH)).append(
                                File.separator).append(name).append(".png").toString();
                        // File writing and the database update run off the UI thread; closing the
                        // dialog and finishing go back through runOnUiThread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (mBitmap != null) {
                                    FileUtils.saveBitmapToFile(mBitmap, path);
                                    // Drops the cached copies of this path so the next display
                                    // reads the newly written file instead of the old icon.
                                    mBitmapUtils.clearCache(path);
                                    mBitmapUtils.clearMemoryCache(path);
                                }
                                // The shared object is updated only after the device has accepted
                                // the edit, so other screens see the new name and lock.
                                mControlDevice.setDeviceName(mNameText.getText().toString());
                                mControlDevice.setDeviceLock(mLock ? 1 : 0);
                                mControlDevice.setNews(false);
                                ManageDevice device = mControlDevice.clone();
                                ManageDeviceDao dao;
                                try {
                                    dao = ManageDeviceDao.getInstace(mApplication);
                                    // A SQLException is only printed, so the activity still closes
                                    // even if the record was not stored.
                                    dao.createOrUpdate(device);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDialog.dismiss();
                                        finish();
                                    }
                                });

                            }
                        }).start();
                    }

                    @Override
                    public void failed(ResultInfo resultInfo) {
                        // A null result gets a generic send error; otherwise the error code is
                        // turned into a message, and the dialog closes so the user can retry.
                        if (resultInfo == null) {
                            CommonUnit.toastShow(mContext, mContext.getString(R.string.send_data_error));
                        } else {
                            int code = resultInfo.getCode();
                            CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, code));
                        }
                        mDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, camera or crop returns 0 and ends handling here.
        if (resultCode == NONE)
            return;
        // 拍照
        if (requestCode == PHOTOHRAPH) {
            // The camera result is taken from the temp file path and not from the intent, so this
            // step comes before the null-data check.
            startPhotoZoom(null, new StringBuilder(String.valueOf(Settings.CACHE_PATH)).append(
                    File.separator).append(mTempImage).toString());
        }

        if (data == null)
            return;

        // 读取相册缩放图片
        if (requestCode == PHOTOZOOM) {
            // Gallery results carry the chosen image's content URI in the intent data.
            startPhotoZoom(data.getData(), null);
        }

        if (requestCode == PHOTO_CODE && resultCode == Activity.RESULT_OK) {
            // CropActivity returns the cropped image's file path in the "data" extra; it is
            // loaded, made round and shown, but it is written to disk only after a successful
            // save.
            Bitmap bitmap = BitmapUtil.getBitmapFromFile(new File(
                    data.getStringExtra("data")));
            mBitmap = BitmapUtil.toImageCircle(bitmap);
            mDeviceIconView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard tied to the name field when the screen loses focus.
        CommonUnit.closeInput(this, mNameText);
    }
}
