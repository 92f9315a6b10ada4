/*
 * Shows one image in a crop view locked to the aspect ratio passed in the starting intent, lets
 * the user rotate it in 90-degree steps, and on confirm saves the crop as a PNG in the cache
 * directory. The image is read from a file-path extra, or, if that extra is absent, from a content
 * URI extra that is resolved to a path; both are decoded at half of Settings.P_WIDTH by
 * Settings.P_HEIGHT. Saving runs on a background thread behind a progress dialog that cannot be
 * cancelled. The worker sets the result, either RESULT_OK with the file path under "data" or
 * RESULT_FIRST_USER on error, and then dismisses the dialog and finishes the activity on the UI
 * thread.
 */
package com.norvidor.quadano.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.norvidor.quadano.R;
import com.norvidor.quadano.common.BitmapUtil;
import com.norvidor.quadano.common.FileUtils;
import com.norvidor.quadano.common.Settings;
import com.norvidor.quadano.view.MyProgressDialog;
import com.norvidor.quadano.view.OnSingleClickListener;
import com.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class CropActivity extends BaseActivity {

    /**
     * Holds the activity itself, so the anonymous listeners can pass a Context to createDialog.
     */
    private Context    mContext                             = null;

    private CropImageView mCropImageView;
    private Button        mCancelButton;
    private Button        mConfimButton;
    private Button        mRotateButton;
    private Uri           mImageUri;
    private String        mImagePath;
    /**
     * Both ratio values fall back to 0 when the caller omits the INTENT_CROP_X or INTENT_CROP_Y
     * extras.
     */
    private int           mAspectRatioX;
    private int           mAspectRatioY;
    
    private MyProgressDialog mDialog = null;

    private static final int ROTATE_NINETY_DEGREES       = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crop_layout);
        mContext = this;
        mImageUri = getIntent().getParcelableExtra(
                "INTENT_IMAGE_URI");
        mImagePath = getIntent().getStringExtra(
                "INTENT_IMAGE_PATH");
        mAspectRatioX = getIntent().getIntExtra(
                "INTENT_CROP_X", 0);
        mAspectRatioY = getIntent().getIntExtra(
                "INTENT_CROP_Y", 0);
        mCropImageView = (CropImageView) findViewById(R.id.cropImageView);
        mCropImageView.setFixedAspectRatio(true);
        mCropImageView.setAspectRatio(mAspectRatioX, mAspectRatioY);
        // The file path wins over the URI when both are given; if neither is present, no bitmap is
        // set and the crop view stays empty.
        if (mImagePath != null) {
            mCropImageView.setImageBitmap(BitmapUtil.getBitmapFromFile(new File(mImagePath), Settings.P_WIDTH / 2, Settings.P_HEIGHT / 2));
        } else if (mImageUri != null) {
            mCropImageView.setImageBitmap(BitmapUtil.getBitmapFromFile(new File(BitmapUtil.getPath(this, mImageUri)), Settings.P_WIDTH / 2, Settings.P_HEIGHT / 2));
        }
        
        // findView must run before setListener, because setListener dereferences the three button
        // fields.
        findView();
        setListener();
    }
    
    private void findView(){
        mCancelButton = (Button) findViewById(R.id.btn_cancel);
        mRotateButton = (Button) findViewById(R.id.btn_rotate);
        mConfimButton = (Button) findViewById(R.id.btn_save);
    }
    
    private void setListener(){
        mCancelButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                finish();
            }
        });
        
        mRotateButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mCropImageView.rotateImage(ROTATE_NINETY_DEGREES);
                }
            });

        mConfimButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

                // A new dialog is created on every confirm click and kept in mDialog, so the
                // worker thread below dismisses the one it was started with.
                mDialog = MyProgressDialog.createDialog(mContext);
                mDialog.setMessage(R.string.wating);
                mDialog.setCancelable(false);
                mDialog.show();
                
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // If anything here throws, the error is logged and RESULT_FIRST_USER is
                        // set, so the caller can tell it from a cancel and gets no path.
                        try {
                            // The file name is the current time in milliseconds, so each save
                            // writes a new file instead of overwriting an earlier crop.
                            String path = Settings.CACHE_PATH + File.separator + System.currentTimeMillis() + ".png";
                        
                            ByteArrayOutputStream os = new ByteArrayOutputStream();
                            // The crop is forced to exactly 200x200 whatever its aspect ratio. PNG
                            // is lossless, so Bitmap.compress ignores the quality argument 0 here.
                            resizeImage(mCropImageView.getCroppedImage(), 200, 200).compress(Bitmap.CompressFormat.PNG, 0, os);
                            File file = new File(path);
                            byte[] data = os.toByteArray();
                            FileUtils.saveBytesToFile(data, file);
                            Intent data2 = new Intent();
                            data2.putExtra("data", path);
                            // The result is set before finish is called on the UI thread, so the
                            // caller receives the path under "data".
                            setResult(RESULT_OK, data2);
                        } catch (Exception e) {
                            Log.e("CropActivity", "Saving the cropped image failed", e);
                            setResult(RESULT_FIRST_USER);
                        }
                        // Dismissing the dialog and finishing the activity touch UI state, so both
                        // are posted back to the main thread after the result is set.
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
            
        });

    }

    /**
     * Scales each axis on its own, so aspect ratio is not kept. For example, 400x300 to 200x200
     * gives scaleWidth 0.5 and scaleHeight about 0.667, and the output is 200x200. The last
     * argument, true, turns on bitmap filtering while scaling.
     */
    public static Bitmap resizeImage(Bitmap BitmapOrg, int w, int h) {
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
                height, matrix, true);

        return resizedBitmap;
    }

}
