/*
 * Shows an evaluation form for one work order: a star rating, a text comment and up to four
 * photos. It submits them as a SoapObject through an asynchronous CC component call. The submit
 * button is enabled only when the trimmed comment is non-empty and at least one star is set.
 * Photos come from the camera or a document picker, and both return through getPhotoLauncher. That
 * launcher saves each image to a cache file and adds the path to imageSelectView, whose list
 * postData encodes. On success, the page posts EvaluateSubmitSuccessEvent and finishes the
 * activity.
 */
package com.elrorel.smarthome.aftersale.service.evaluate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.dormelor.device.TextUtils;
import com.dormelor.event.FineEventBus;
import com.quadano.aftersale.dao.ksoap2.serialization.SoapObject;
import com.elrorel.cc.contant.ProcessInterceptor;
import com.elrorel.http.MyResponse;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.smarthome.aftersale.R;
import com.elrorel.smarthome.aftersale.work.list.WorkOrderInfo;
import com.elrorel.smarthome.util.DialogUtil;
import com.elrorel.smarthome.util.GsonHelp;
import com.elrorel.smarthome.util.ImageUtils;
import com.elrorel.utils.BitmapUtil;
import com.elrorel.utils.permissionx.PermissionXUtil;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class EvaluatePage extends AuxFineFragment {

    /**
     * The comment and rating that postData and the enable checks read come only from these two
     * components' LiveData fields.
     */
    EditViewComponent edit = new EditViewComponent(this, R.id.edit);
    StarContainder starContainder = new StarContainder(this, R.id.starContainder);
    private WorkOrderInfo workOrderInfo;

    @Override
    public int getlayout() {
        return R.layout.evaluate_info_page;
    }

    @Override
    protected void onFinishedCreate() {
        // Expects a serializable WorkOrderInfo under "workOrderInfo" in the arguments. postData
        // reads its Id and EntityName at submit time.
        workOrderInfo = (WorkOrderInfo)this.getArguments().getSerializable("workOrderInfo");
        imageSelectView = findViewById(R.id.imageSelectView);
        // The camera callback goes through the permission check first, while the album callback
        // launches the picker directly.
        imageSelectView.imgPaneAdd.setOnClickListener(view -> DialogUtil.getImageDialog(context, this::checkCameraPermission, this::pickFromAlbum));
        final TextView btnok = (TextView) this.findViewById(R.id.btnok);
        btnok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                postData();
            }
        });
        // Listeners are attached 500 ms after creation. Until then, the button keeps the state set
        // by the layout.
        btnok.postDelayed(new Runnable() {
            public void run() {
                // Re-checks the button state on every draw of the star row, which is how a rating
                // change reaches the button. The text watcher below covers typing.
                EvaluatePage.this.findViewById(R.id.starContainder).getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
                    public void onDraw() {
                        String content = edit.liveData.getValue();
                        Integer starValue = EvaluatePage.this.starContainder.star.getValue();
                        // A null star value means no star has been tapped yet, and it counts as 0.
                        int value = starValue == null ? 0 : starValue;
                        if (content != null && !TextUtils.isEmpty(content.trim()) && value > 0) {
                            btnok.setEnabled(true);
                            btnok.setTextColor(EvaluatePage.this.getResources().getColor(com.elrorel.widget.R.color.color_primary_blue));
                        } else {
                            btnok.setEnabled(false);
                            btnok.setTextColor(EvaluatePage.this.getResources().getColor(com.elrorel.widget.R.color.color_primary_blue_unable));
                        }

                    }
                });
                RxTextView.textChanges((TextView) EvaluatePage.this.findViewById(R.id.edit)).subscribe(new Action1<CharSequence>() {
                    public void call(CharSequence charSequence) {
                        Integer starValue = EvaluatePage.this.starContainder.star.getValue();
                        int value = starValue == null ? 0 : starValue;
                        // The text is trimmed here and in the draw listener, so text made only
                        // of spaces keeps the button disabled.
                        if (!TextUtils.isEmpty(charSequence.toString().trim()) && value > 0) {
                            btnok.setEnabled(true);
                            btnok.setTextColor(EvaluatePage.this.getResources().getColor(com.elrorel.widget.R.color.color_primary_blue));
                        } else {
                            btnok.setEnabled(false);
                            btnok.setTextColor(EvaluatePage.this.getResources().getColor(com.elrorel.widget.R.color.color_primary_blue_unable));
                        }

                    }
                }, Finelog::e);
            }
        }, 500L);
    }

    private void postData() {
        String content = edit.liveData.getValue();
        Integer starValue = starContainder.star.getValue();
        HashMap<String, Object> param = new HashMap();
        // Memo holds the comment, Grade the star count, and Oid and EntityName identify the work
        // order. ImgIds is a nested object that gets one base64Binary entry per photo.
        SoapObject soapObject = new SoapObject((String)null, "");
        soapObject.addProperty("Memo", content);
        soapObject.addProperty("Grade", starValue);
        soapObject.addProperty("Oid", workOrderInfo.Id);
        soapObject.addProperty("EntityName", workOrderInfo.EntityName);
        SoapObject imgIds = new SoapObject((String)null, "ImgIds");
        soapObject.addProperty("ImgIds", imgIds);
        param.put("evaluation", soapObject);

        // Each photo's saved file path goes through ImageUtils.bitmapToString, in the order the
        // photos were added.
        for (ImgPaneHolder item : this.imageSelectView.arrayList) {
            imgIds.addProperty("base64Binary", ImageUtils.bitmapToString(item.url));
        }

        // The callback runs on the main thread, so it can show toasts and finish the activity
        // directly.
        CC.obtainBuilder("AfterSaleApi_GetServiceOrderInfo").setContext(this.context).setActionName("CreateEvaluation").addParam("param", param).addInterceptor(new ProcessInterceptor()).build().callAsyncCallbackOnMainThread(new IComponentCallback() {
            public void onResult(CC cc, CCResult result) {
                if (result.isSuccess()) {
                    MyResponse response = (MyResponse) GsonHelp.fromJsonObject((String)result.getDataItem("data"), Object.class);
                    Finelog.d(response.data);
                    // A successful call whose after-sale result fails shows nothing and leaves the
                    // page open.
                    if (response.isAfterSaleSuccess()) {
                        MyToast.show(zz.base.lib.R.string.common_serve_evaluate_success);
                        FineEventBus.post(new EvaluateSubmitSuccessEvent());
                        EvaluatePage.this.getActivity().finish();
                    }
                } else {
                    MyToast.show(result.getErrorMessage());
                }

            }
        });
    }

    /**
     * After permission is granted, or after returning from the settings screen with it granted,
     * takeImage runs.
     */
    private void checkCameraPermission() {
        new AuxPermissionManager(this).setPermission("android.permission.CAMERA").setDescriptionDialog(this.getString(zz.base.lib.R.string.description_camera_permission), this.getString(zz.base.lib.R.string.content_camera_permission_photo)).setActionGrant(this::takeImage).setForwardSettingDialog(this.getString(zz.base.lib.R.string.common_refuse_camare_permission_to_take_photo)).setForwardSettingLauncher(forwardToSettingsLauncher).requestPermission();
    }

    private void takeImage() {
        try {
            // A millisecond timestamp makes the file name unique per capture. The path and URI are
            // kept in fields because the result callback reads them after the camera returns.
            File file = new File(requireContext().getExternalCacheDir(), System.currentTimeMillis() + "_feedback_image.jpg");
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
            this.currentPath = file.getAbsolutePath();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.targetUri = FileProvider.getUriForFile(requireContext(), "com.norvidor.quadano.fileProvider", file);
            } else {
                this.targetUri = Uri.fromFile(file);
            }

            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // "output" is MediaStore.EXTRA_OUTPUT, which makes the camera app write the full image
            // to targetUri.
            intent.putExtra("output", this.targetUri);
            this.getPhotoLauncher.launch(intent);
        } catch (IOException e) {
            Log.e("", "Unable to create Image File", e);
        }
    }

    private void pickFromAlbum() {
        // The OPENABLE category limits the picker to documents that can be opened as streams,
        // which the result callback then does.
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        this.getPhotoLauncher.launch(intent);
    }

    /**
     * takeImage runs only if the camera permission is granted on return.
     */
    private final ActivityResultLauncher<Intent> forwardToSettingsLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (result) -> {
        if (PermissionXUtil.isGranted(this, "android.permission.CAMERA")) {
            this.takeImage();
        }
    });
    /**
     * Receives results from both the camera and the album picker, and tells them apart by whether
     * a data URI is present.
     */
    private final ActivityResultLauncher<Intent> getPhotoLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (result) -> {
        // -1 is Activity.RESULT_OK. A camera capture returns no data URI, so a missing data URI
        // is treated as the camera branch. The album picker returns a URI instead.
        if (result.getResultCode() == -1) {
            Uri uri;
            Bitmap bitmap;
            File targetFile;
            if (result.getData() == null || result.getData().getData() == null) {
                try (InputStream input = EvaluatePage.this.requireContext().getContentResolver().openInputStream(EvaluatePage.this.targetUri)) {
                    // The camera's output file is decoded and saved back to the same path, so the
                    // list shows the re-encoded file.
                    bitmap = BitmapFactory.decodeStream(input, null, BitmapUtil.getBitmapOption(3));
                    // If decoding fails, nothing is added and no message is shown.
                    if (bitmap != null) {
                        BitmapUtil.saveBitmapFile(bitmap, EvaluatePage.this.currentPath, new BitmapUtil.SaveCallBack() {
                            public void onSaved() {
                                EvaluatePage.this.imageSelectView.addItem(EvaluatePage.this.currentPath);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                uri = result.getData().getData();
                if (uri != null) {
                    try (InputStream input = EvaluatePage.this.requireContext().getContentResolver().openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(input, null, BitmapUtil.getBitmapOption(3));
                        // Album images are copied into a new cache file, so the list and the
                        // upload read a local file path and not the picker's URI.
                        targetFile = new File(EvaluatePage.this.requireContext().getExternalCacheDir(), System.currentTimeMillis() + "_feedback_image_album.jpg");
                        if (targetFile.exists()) {
                            targetFile.delete();
                        }

                        targetFile.createNewFile();
                        if (bitmap != null) {
                            BitmapUtil.saveBitmapFile(bitmap, targetFile.getAbsolutePath(), new BitmapUtil.SaveCallBack() {
                                public void onSaved() {
                                    EvaluatePage.this.imageSelectView.addItem(targetFile.getAbsolutePath());
                                }
                            });
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        Log.e("", "Unable to create Image File", e);
                    }
                }
            }
        }

    });
    /**
     * currentPath and targetUri are set by takeImage and read by the camera branch above. They
     * hold only the most recent capture.
     */
    private ImageSelectView imageSelectView;
    private String currentPath;
    private Uri targetUri;

}
