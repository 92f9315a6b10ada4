/*
 * Collects a feedback report and posts it through PostFeedbackDataProcessor. The report holds the
 * category passed in as "data", text of up to 200 characters, an optional device serial number, a
 * contact phone and images held by ImageSelectView. The category can be changed by opening
 * FeedbackFragment1 for a result, and the serial-number row is visible only while the category
 * value is "2". Images come from the camera or the document picker, and both go through
 * getPhotoLauncher. That launcher decodes the picture, saves it to a file in the external cache
 * directory and adds that path to ImageSelectView once saving is done. The commit button is
 * enabled only while the trimmed feedback text is non-empty.
 */
package com.elrorel.smarthome.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.dormelor.device.MyToast;
import com.dormelor.finefragment.result.ResultData;
import com.dormelor.rxui.RxViewHelp;
import com.elrorel.app.MyUser;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.FeedbackRequest;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.LabelValue;
import com.elrorel.smarthome.aftersale.goldcard.scan.CustomQrScanPage;
import com.elrorel.utils.BitmapUtil;
import com.elrorel.smarthome.feedback.cc.PostFeedbackDataProcessor;
import com.elrorel.smarthome.util.DialogUtil;
import com.elrorel.smarthome.feedback.utils.SoftKeyboardStateHelper;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.utils.permissionx.PermissionXUtil;
import com.elrorel.widget.supert.SuperTextView;
import com.elrorel.widget.xyinput.EmojiFilter;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class FeedbackFragment2 extends AuxFineFragment {

    private ImageSelectView imageSelectView;

    private EditText etSn;
    private EditText etFeedback;
    private EditText etPhone;
    private View containerSn;
    private TextView tvCommit;
    private LabelValue labelValue;
    /**
     * Path of the file prepared by takeImage. The camera branch of getPhotoLauncher saves into and
     * adds this path, so it has to stay unchanged between launching the camera and handling its
     * result.
     */
    private String currentPath;

    /**
     * Stores the category under the key "data", which onFinishedCreate reads back as labelValue.
     */
    public static ISupportFragment newInstance(LabelValue labelValue) {
        FeedbackFragment2 fineFragment = new FeedbackFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", labelValue);
        fineFragment.setArguments(bundle);
        return fineFragment;
    }

    @Override
    public int getlayout() {
        return R.layout.feedback_fragment2;
    }

    @Override
    protected void onFinishedCreate() {
        // This sets the host activity's window, not just this fragment. ADJUST_NOTHING keeps the
        // layout from resizing for the keyboard, and STATE_HIDDEN keeps the keyboard closed on
        // entry.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The category is dereferenced right below, so this page needs a non-null "data" argument.
        labelValue = (LabelValue) getData();
        Finelog.e(" labelValue； ", labelValue.value);

        SuperTextView superTextView = (SuperTextView) findViewById(R.id.tv_name);

        superTextView.getViewDelegate().setRightString(labelValue.label);
        superTextView.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit", true);
            bundle.putSerializable("labelValue", labelValue);
            // Opens the category list with isEdit set and the current category so it is shown as
            // marked. On an OK result the returned "data" replaces labelValue, and the
            // serial-number row is shown or hidden by the same value-"2" rule as setScanSnView.
            AuxRouter.toAuxFineActivityForResult(FeedbackFragment1.class, bundle, context).subscribe(result -> {
                if (result.isOk()) {
                    labelValue = (LabelValue) result.getBundle().get("data");
                    if (labelValue.value.equals("2")) {
                        containerSn.setVisibility(View.VISIBLE);
                    } else {
                        containerSn.setVisibility(View.GONE);
                    }
                    superTextView.getViewDelegate().setRightString(labelValue.label);
                }
            });

        });
        imageSelectView = (ImageSelectView) findViewById(R.id.imageSelectView);
        // The dialog's first action goes through the camera permission check, and its second opens
        // the picker.
        imageSelectView.imgPaneAdd.setOnClickListener((view) -> DialogUtil.getImageDialog(context, view1 -> checkCameraPermission(), view12 -> pickFromAlbum()));

        tvCommit = (TextView) findViewById(R.id.tv_commit);
        containerSn = findViewById(R.id.container_sn);
        setFeedBackView();
        setScanSnView();
        setPhoneView();

        RxViewHelp.clicks(tvCommit)
                .subscribe((Action1<Void>) aVoid -> {
                    uploadFeedback();
                });

    }

    private void setFeedBackView() {
        etFeedback = (EditText) findViewById(R.id.et_feedback);
        TextView tvMax = (TextView) findViewById(R.id.tv_max_num);

        // EmojiFilter runs before the 200-character LengthFilter, so the cap applies to the text
        // left after emoji filtering.
        etFeedback.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(200)});
        RxTextView.textChanges(etFeedback).subscribe(charSequence -> {
            String content = charSequence.toString().trim();
            if (!TextUtils.isEmpty(content)) {
                tvCommit.setEnabled(true);

            } else {
                tvCommit.setEnabled(false);

            }
            // The counter uses the trimmed length. For example, "  ab " in the field shows "2/200"
            // even though it holds five characters.
            tvMax.setText(content.length() + "/200");
        });

    }

    private void setScanSnView() {

        // Value "2" is the 设备添加 entry in FeedbackFragment1's list, the only category that shows
        // the serial-number row.
        if (!labelValue.value.equals("2")) {
            containerSn.setVisibility(View.GONE);
        } else {
            containerSn.setVisibility(View.VISIBLE);
        }

        etSn = (EditText) findViewById(R.id.et_sn);
        View imgDelete = findViewById(R.id.iv_delete_sn);
        imgDelete.setOnClickListener(view -> etSn.setText(""));

        // The delete icon shows only while the field is focused and non-blank. The focus listener
        // covers focus changes and the text listener below covers typing, so both are needed.
        etSn.setOnFocusChangeListener((view, isFocus) -> {
            if (isFocus && !TextUtils.isEmpty(etSn.getText().toString().trim())) {
                imgDelete.setVisibility(View.VISIBLE);
            } else {
                imgDelete.setVisibility(View.GONE);
            }
        });

        RxTextView.textChanges(etSn).subscribe(charSequence -> {

            if (etSn.isFocused() && !TextUtils.isEmpty(charSequence.toString().trim())) {
                imgDelete.setVisibility(View.VISIBLE);
            } else {
                imgDelete.setVisibility(View.GONE);
            }
        });

        // The scanned value replaces the field text; gotoQrPage extracts it first when the scan is
        // a URL.
        findViewById(R.id.iv_scan_sn).setOnClickListener(view -> gotoQrPage(sn -> etSn.setText(sn)));

    }

    private void setPhoneView() {
        etPhone = (EditText) findViewById(R.id.et_contact_number);
        View imgDelete = findViewById(R.id.iv_delete);
        imgDelete.setOnClickListener(view -> etPhone.setText(""));

        // Pre-fills the contact field with the logged-in user's phone when one is known.
        if (MyUser.getPhone() != null){
            etPhone.setText(MyUser.getPhone());
        }

        // LengthFilter(11) caps the number at 11 characters, and the override only adds a warning
        // toast. Appending a digit to 11 digits gives end 1 and dend 11; 12 > 11 shows the toast,
        // and the length filter then drops the digit.
        InputFilter[] phoneFilter = {new InputFilter.LengthFilter(11) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (end + dend > 11) {
                    MyToast.show(R.string.common_account_phonenumber_regular_message);

                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }};
        etPhone.setFilters(phoneFilter);
        etPhone.setOnFocusChangeListener((view, isFocus) -> {
            if (isFocus && !TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                imgDelete.setVisibility(View.VISIBLE);
            } else {
                imgDelete.setVisibility(View.GONE);
            }
        });

        RxTextView.textChanges(etPhone).subscribe(charSequence -> {

            if (etPhone.isFocused() && !TextUtils.isEmpty(charSequence.toString().trim())) {
                imgDelete.setVisibility(View.VISIBLE);
            } else {
                imgDelete.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Builds the request from the current field values at tap time. messageId is derived from
     * MyUser.getUid() and the current time in milliseconds, and sdkVersion is sent as an empty
     * string.
     */
    private void uploadFeedback() {
        FeedbackRequest feedbackRequest = new FeedbackRequest();
        feedbackRequest.typeLabel = labelValue.label;
        feedbackRequest.typeValue = labelValue.value;
        feedbackRequest.content = etFeedback.getText().toString().trim();
        // A blank phone field is sent as an empty string, and a filled one is sent trimmed.
        feedbackRequest.phone = TextUtils.isEmpty(etPhone.getText().toString().trim()) ? "" : etPhone.getText().toString().trim();
        feedbackRequest.messageId = MyUser.getUid() + System.currentTimeMillis() + "";
        feedbackRequest.sysType = "Android";
        feedbackRequest.sysVersion = getSystemVersion();
        feedbackRequest.mobileModel = getSystemModel();
        feedbackRequest.appVersion = getLocalVersionName(context);
        feedbackRequest.sdkVersion = "";
        feedbackRequest.sn = etSn.getText().toString();

        Finelog.d(feedbackRequest);

        PostFeedbackDataProcessor dataProcessor = new PostFeedbackDataProcessor();

        IProgressImpl iProgress = new IProgressImpl(context);
        // Sends the image paths gathered in imageSelectView.arrayList together with the request.
        // The loading view is cancelled on the fail callback, on success and on error alike.
        // Success shows a toast and closes the page.
        dataProcessor.postFeedbackData(imageSelectView.arrayList, feedbackRequest)
                .compose(ComposeHelper.response(iProgress, new OnToastDataFail() {
                    @Override
                    public void onFail(String errorMessage) {
                        super.onFail(errorMessage);
                        iProgress.cancelLoadingView();
                    }
                }))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        iProgress.cancelLoadingView();
                        MyToast.show(R.string.common_feedback_success);
                        finish();
                    }

                }, throwable -> {
                    MyToast.show(throwable);
                    iProgress.cancelLoadingView();

                });

    }

    /**
     * Opens the QR scan page and reads the scanned text from "data" on an OK result. Text
     * containing "http" is parsed as a URI and replaced by its sn query parameter, so a URL whose
     * query holds sn=ABC123 yields ABC123. A URL without sn yields null. If parsing throws, the
     * raw text is kept.
     */
    private void gotoQrPage(Action1<String> action) {
        AuxRouter.toAuxFineActivityForResult(CustomQrScanPage.class, new Bundle(), requireContext()).subscribe(new Action1<ResultData>() {
            @Override
            public void call(ResultData resultData) {
                if (resultData.isOk()) {
                    String sn = resultData.getBundle().getString("data");
                    if (sn.contains("http")) {
                        try {
                            Uri uri = Uri.parse(sn);
                            Map<String, String> map = com.alibaba.android.arouter.utils.TextUtils.splitQueryParameters(uri);
                            sn = map.get("sn");
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    action.call(sn);
                }
            }
        });
    }

    private void setListenerFotEditText(EditText editText) {

        final SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(editText);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                tvCommit.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onSoftKeyboardClosed() {
                tvCommit.setVisibility(View.VISIBLE);
            }
        });

        tvCommit.setVisibility(View.VISIBLE);
    }

    /**
     * @return 当前系统的版本号
     */
    public static String getSystemVersion() {
        // Release string of the running Android version.
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * @return 获取手机的型号 设备名称
     */
    public static String getSystemModel() {
        // Manufacturer and model joined by one space.
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }

    /**
     * 获取本地软件的版本号， 即 LocalVersion
     */
    public static String getLocalVersionName(Context ctx) {
        // Stays empty when the package lookup throws NameNotFoundException.
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
            Finelog.d("TAG", "本软件的版本号。。" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    private final ActivityResultLauncher<Intent> forwardToScanSettingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> PermissionXUtil.isGranted(this,Manifest.permission.CAMERA));

    /**
     * On grant, the photo is taken straight away. After a lasting refusal, the settings dialog
     * sends the user out through forwardToSettingsLauncher, which retries on return if the
     * permission has since been granted.
     */
    private void checkCameraPermission() {
        AuxPermissionManager auxPermissionManager = new AuxPermissionManager(this);
        auxPermissionManager.setPermission(Manifest.permission.CAMERA)
                .setDescriptionDialog(getString(R.string.description_camera_permission), getString(R.string.content_camera_permission_photo))
                .setActionGrant(() -> takeImage())
                .setForwardSettingDialog(getString(R.string.common_refuse_camare_permission_to_take_photo))
                .setForwardSettingLauncher(forwardToSettingsLauncher)
                .requestPermission();
    }

    /**
     * Uri handed to the camera as EXTRA_OUTPUT and read back in getPhotoLauncher when the result
     * has no data Uri.
     */
    private Uri targetUri;

    /**
     * Retries the photo on return from settings if the camera permission is now granted.
     */
    private final ActivityResultLauncher<Intent> forwardToSettingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (PermissionXUtil.isGranted(this, Manifest.permission.CAMERA)) {
                            takeImage();
                        }
                    });


    private void takeImage() {

        try {
            // The name carries the current milliseconds, so each photo gets its own file and
            // earlier images already added to the view are not overwritten.
            File file = new File(requireContext().getExternalCacheDir(), System.currentTimeMillis() + "_feedback_image.jpg");

            if (file.exists()){
                file.delete();
            }
            file.createNewFile();
            // Recorded before launching so the result handler knows where the camera wrote the
            // image.
            currentPath = file.getAbsolutePath();

            // android N 以上使用FileProvider文件保存
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                targetUri = FileProvider.getUriForFile(requireContext(), "com.norvidor.quadano.fileProvider", file);
            } else{
                targetUri = Uri.fromFile(file);
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, targetUri);

            getPhotoLauncher.launch(intent);

        } catch (IOException e) {
            // Nothing is launched on this path, so no image is added.
            Log.e("", "Unable to create Image File", e);
        }
    }

    /**
     * Shared by the camera and the album. A camera result usually has no data Uri, so the file
     * prepared in takeImage is read; otherwise the picked Uri is copied into a new cache file.
     */
    private final ActivityResultLauncher<Intent> getPhotoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // Results other than RESULT_OK, such as a cancelled camera or picker, add nothing.
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (result.getData() == null || result.getData().getData() == null){  // data为空时读取拍照写入的targetUri
                try (InputStream input = requireContext().getContentResolver().openInputStream(targetUri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(input, null,
                            BitmapUtil.getBitmapOption(3));
                    if (bitmap!=null) {
                        // The decoded bitmap is saved back over the camera's own file at
                        // currentPath. The path is added to the view only from the save callback,
                        // after the file is written.
                        BitmapUtil.saveBitmapFile(bitmap, currentPath, new BitmapUtil.SaveCallBack() {
                            @Override
                            public void onSaved() {
                                imageSelectView.addItem(currentPath);
                            }
                        });
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }else {

                Uri selectedImage = result.getData().getData();
                if (selectedImage != null) {
                    // A picked image is copied into its own new cache file, so the view receives a
                    // plain file path rather than the picker's content Uri.
                    try (InputStream input = requireContext().getContentResolver().openInputStream(selectedImage)) {

                        Bitmap bitmap = BitmapFactory.decodeStream(input, null,
                                BitmapUtil.getBitmapOption(3));

                        File file = new File(requireContext().getExternalCacheDir(), System.currentTimeMillis() + "_feedback_image_album.jpg");
                        if (file.exists()) {
                            file.delete();
                        }
                        // The file is created before the null check. If decoding fails, the empty
                        // file remains and nothing is added.
                        file.createNewFile();
                        if (bitmap!=null) {
                            BitmapUtil.saveBitmapFile(bitmap, file.getAbsolutePath(), new BitmapUtil.SaveCallBack() {

                                @Override
                                public void onSaved() {
                                    imageSelectView.addItem(file.getAbsolutePath());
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
     * 从相册中选取
     */
    private void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // The launcher reads the returned Uri through the content resolver as soon as the picker
        // returns.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getPhotoLauncher.launch(intent);
    }
}
