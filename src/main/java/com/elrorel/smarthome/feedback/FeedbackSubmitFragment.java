/*
 * Builds and sends one feedback submission: the type passed in as a LabelValue, text of up to 200
 * characters, a contact phone, an optional device serial and images. The serial field is shown
 * only while the type value is "2". Images come from the camera or the document picker. Both
 * results go through getPhotoLauncher, which re-saves the bitmap into a cache file and adds its
 * path to imageSelectView. takeImage must set currentPath and targetUri before the camera returns,
 * because the result handler reads them. uploadFeedback copies the fields and device and app
 * details into a FeedbackRequest and posts it with the image paths through
 * PostFeedbackDataProcessor, then closes the page on success.
 */
package com.elrorel.smarthome.feedback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import com.elrorel.smarthome.feedback.cc.PostFeedbackDataProcessor;
import com.elrorel.smarthome.util.DialogUtil;
import com.elrorel.smarthome.feedback.utils.SoftKeyboardStateHelper;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.utils.BitmapUtil;
import com.elrorel.utils.permissionx.PermissionXUtil;
import com.elrorel.widget.supert.SuperTextView;
import com.elrorel.widget.xyinput.EmojiFilter;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.io.File;
import java.io.IOException;

import me.yokeyword.fragmentation.ISupportFragment;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class   FeedbackSubmitFragment extends AuxFineFragment {
    /**
     * Its arrayList of saved image paths is what uploadFeedback posts with the request.
     */
    private ImageSelectView imageSelectView;
    /**
     * Absolute path of the cache file the camera writes into; the camera result re-saves the
     * decoded bitmap to this same path.
     */
    private String currentPath;
    /**
     * The camera writes its output to this Uri, and the camera branch of getPhotoLauncher decodes
     * the photo from it.
     */
    private Uri targetUri;
    private TextView tvCommit;
    /**
     * Starts as the argument passed to newInstance and is replaced whenever the user picks another
     * type; its value drives the serial field's visibility and the request's type fields.
     */
    private LabelValue labelValue;
    private EditText etPhone;
    private EditText etFeedback;
    private EditText etSn;
    private View containerSn;

    /**
     * After the user returns from system settings, the camera is launched again only if the
     * permission is now granted.
     */
    private final ActivityResultLauncher<Intent> forwardToSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (PermissionXUtil.isGranted(this, Manifest.permission.CAMERA)) {
                    takeImage();
                }
            }
    );

    /**
     * Stores the chosen type under the "data" argument key, so the page opens with a type already
     * set.
     */
    public static ISupportFragment newInstance(LabelValue labelValue) {
        FeedbackSubmitFragment fragment = new FeedbackSubmitFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", labelValue);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getlayout() {
        return R.layout.feedback_fragment2;
    }

    /**
     * Handles both the camera and the album. A result without a data Uri is treated as a camera
     * return, because the photo was written to targetUri through EXTRA_OUTPUT.
     */
    private final ActivityResultLauncher<Intent> getPhotoLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (result.getData() == null || result.getData().getData() == null) {
                        // 照相返回
                        Bitmap bitmap = BitmapUtil.decodeBitmapFromUri(context, targetUri);
                        if (bitmap != null) {
                            // The path is added only in onSaved, so the list never holds a file
                            // that has not been written yet.
                            BitmapUtil.saveBitmapFile(bitmap, currentPath, new BitmapUtil.SaveCallBack() {
                                @Override
                                public void onSaved() {
                                    imageSelectView.addItem(currentPath);
                                }
                            });
                        }
                    } else {
                        Uri selectedImageUri = result.getData().getData();
                        if (selectedImageUri != null) {
                            //选中相册
                            try {
                                Bitmap bitmap = BitmapUtil.decodeBitmapFromUri(context, selectedImageUri);
                                // A millisecond timestamp in the name keeps album copies apart
                                // from each other and from camera files, which use a different
                                // suffix.
                                final File file = new File(requireContext().getExternalCacheDir(), System.currentTimeMillis() + "_feedback_image_album.jpg");
                                if (file.exists()) {
                                    file.delete();
                                }
                                file.createNewFile();
                                if (bitmap != null) {
                                    BitmapUtil.saveBitmapFile(bitmap, file.getAbsolutePath(), new BitmapUtil.SaveCallBack() {
                                        @Override
                                        public void onSaved() {
                                            imageSelectView.addItem(file.getAbsolutePath());
                                        }
                                    });
                                }
                            } catch (IOException e) {
                                Log.e("", "Unable to create Image File", e);
                            }

                        }
                    }
                }
            }
    );

    @Override
    protected void onFinishedCreate() {
        // Keeps the keyboard hidden on entry, and ADJUST_NOTHING stops the layout from resizing or
        // panning when the keyboard opens.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // labelValue.value is read on the next line, so the page needs a type argument to start.
        labelValue = (LabelValue) getData();
        Finelog.e(" labelValue； ", labelValue.value);
        SuperTextView superTextView = (SuperTextView) findViewById(R.id.tv_name);
        superTextView.getViewDelegate().setRightString(labelValue.label);
        superTextView.setOnClickListener((view) -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit", true);
            bundle.putSerializable("labelValue", labelValue);
            // isEdit=true makes FeedbackTypeFragment return the chosen row as a result instead of
            // opening a new submit page, and the current type is passed so its row is marked
            // selected.
            AuxRouter.toAuxFineActivityForResult(FeedbackTypeFragment.class, bundle, context).subscribe((resultData) -> {
                if (resultData.isOk()) {
                    // The key "data" matches the intent extra that FeedbackTypeFragment sets.
                    // Hiding the serial container does not clear etSn, so text typed earlier is
                    // still sent by uploadFeedback.
                    labelValue = (LabelValue) resultData.getBundle().get("data");
                    if (!labelValue.value.equals("2")) {
                        containerSn.setVisibility(View.GONE);
                    } else {
                        containerSn.setVisibility(View.VISIBLE);
                    }
                    superTextView.getViewDelegate().setRightString(labelValue.label);
                }
            });
        });

        imageSelectView = (ImageSelectView) findViewById(R.id.imageSelectView);
        // The dialog's first callback goes through the camera permission check, and the second
        // opens the document picker.
        imageSelectView.imgPaneAdd.setOnClickListener((view) -> DialogUtil.getImageDialog(context, dialogInterface -> {
            checkCameraPermission();
        }, dialogInterface ->
                pickFromAlbum()
        ));
        // tvCommit and containerSn are looked up before the setup methods run, because
        // setFeedBackView's listener toggles tvCommit and setScanSnView sets containerSn's
        // visibility.
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        containerSn = findViewById(R.id.container_sn);
        setFeedBackView();
        setScanSnView();
        setPhoneView();
        RxViewHelp.clicks(tvCommit).subscribe((action) -> {
            uploadFeedback();
        });
    }

    @SuppressLint("CheckResult")
    private void setFeedBackView() {
        etFeedback = (EditText) findViewById(R.id.et_feedback);
        TextView maxNum = (TextView) findViewById(R.id.tv_max_num);
        // Emoji are filtered out first, then input is capped at 200 characters.
        etFeedback.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(200)});
        // RxBinding's textChanges emits the current text on subscribe, so the button starts
        // disabled while the field is empty.
        RxTextView.textChanges(etFeedback).subscribe(s -> {
            String name = s.toString().trim();
            // Whitespace-only text counts as empty and keeps the submit button disabled.
            if (!TextUtils.isEmpty(name)) {
                tvCommit.setEnabled(true);
            } else {
                tvCommit.setEnabled(false);
            }
            // The counter shows the trimmed length, so a field holding " ab " reads 2/200.
            maxNum.setText(name.length() + "/200");
        });
    }

    @SuppressLint("CheckResult")
    private void setScanSnView() {
        // Only the type whose value is "2" shows the serial-number row.
        if (!labelValue.value.equals("2")) {
            containerSn.setVisibility(View.GONE);
        } else {
            containerSn.setVisibility(View.VISIBLE);
        }
        etSn = (EditText) findViewById(R.id.et_sn);
        final View deleteSn = findViewById(R.id.iv_delete_sn);
        deleteSn.setOnClickListener(v -> {
            etSn.setText("");
        });
        // The clear icon appears only while the field is focused and not blank; focus changes and
        // text changes each feed this check, since either can flip it.
        etSn.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !TextUtils.isEmpty(etSn.getText().toString().trim())) {
                deleteSn.setVisibility(View.VISIBLE);
            } else {
                deleteSn.setVisibility(View.GONE);
            }
        });
        RxTextView.textChanges(etSn).subscribe(s -> {
            if (etSn.isFocused() && !TextUtils.isEmpty(s.toString().trim())) {
                deleteSn.setVisibility(View.VISIBLE);
            } else {
                deleteSn.setVisibility(View.GONE);
            }
        });
        // Whatever the scan page yields, either a raw string or the sn parameter, is written
        // straight into the serial field.
        findViewById(R.id.iv_scan_sn).setOnClickListener(v -> gotoQrPage(s -> etSn.setText(s)));

    }

    @SuppressLint("CheckResult")
    private void setPhoneView() {
        etPhone = (EditText) findViewById(R.id.et_contact_number);
        final View delete = findViewById(R.id.iv_delete);
        delete.setOnClickListener(v -> {
            etPhone.setText("");
        });
        // Pre-fills the field with the stored account phone, if one is stored.
        if (MyUser.getPhone() != null) {
            etPhone.setText(MyUser.getPhone());
        }
        // A toast is shown when end + dend exceeds 11, and the parent LengthFilter still decides
        // what is kept. Typing one digit after 11 digits gives 1 + 11 = 12, so the toast shows and
        // the digit is dropped. Typing after 10 digits gives 1 + 10 = 11, so there is no toast and
        // the digit is kept.
        InputFilter[] filters = {new InputFilter.LengthFilter(11) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if ((end + dend) > 11) {
                    MyToast.show(zz.base.lib.R.string.common_account_phonenumber_regular_message);
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }};
        etPhone.setFilters(filters);
        etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }
        });

        RxTextView.textChanges(etPhone).subscribe((s) -> {
            if (etPhone.isFocused() && !TextUtils.isEmpty(s.toString().trim())) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }
        });
    }

    private void uploadFeedback() {
        FeedbackRequest request = new FeedbackRequest();
        request.typeLabel = labelValue.label;
        request.typeValue = labelValue.value;
        request.content = etFeedback.getText().toString().trim();
        // A blank field is sent as an empty string; otherwise the trimmed number is sent.
        request.phone = TextUtils.isEmpty(etPhone.getText().toString().trim()) ? "" : etPhone.getText().toString().trim();
        // The user id and the current millisecond time are concatenated as text, so uid "42" at
        // time 1234 gives "421234".
        request.messageId = MyUser.getUid() + "" + System.currentTimeMillis();
        request.sysType = "Android";
        request.sysVersion = getSystemVersion();
        request.mobileModel = getSystemModel();
        request.appVersion = getLocalVersionName(context);
        request.sdkVersion = "";
        // The serial is sent untrimmed and regardless of whether its row is visible.
        request.sn = etSn.getText().toString();
        Finelog.d(request);

        PostFeedbackDataProcessor processor = new PostFeedbackDataProcessor();
        IProgressImpl iProgress = new IProgressImpl(context);
        // Both the failure callback and the success and error callbacks of subscribe cancel the
        // progress view. Only the success path shows a toast and closes the page.
        processor.postFeedbackData(imageSelectView.arrayList, request)
                .compose(ComposeHelper.response(iProgress, new OnToastDataFail() {
                    @Override
                    public void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                        iProgress.cancelLoadingView();
                    }
                }))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        iProgress.cancelLoadingView();
                        MyToast.show(zz.base.lib.R.string.common_feedback_success);
                        finish();
                    }
                }, e -> {
                    MyToast.show(e);
                    iProgress.cancelLoadingView();
                });
    }

    /**
     * Opens the scan page and passes the scanned text to action. A result containing "http" is
     * parsed as a URL and replaced by its sn query parameter, so a scanned URL ending in ?sn=ABC
     * yields ABC. If parsing throws, the raw scanned text is passed on unchanged.
     */
    private void gotoQrPage(Action1<String> action) {
        AuxRouter.toAuxFineActivityForResult(CustomQrScanPage.class, new Bundle(), requireContext())
                .subscribe(new Action1<ResultData>() {
            @Override
            public void call(ResultData resultData) {
                if (resultData.isOk()) {
                    String data1 = ((String) resultData.getBundle().getString("data"));
                    if (data1.contains("http")) {
                        try {
                            data1 = (String) com.alibaba.android.arouter.utils.TextUtils.splitQueryParameters(Uri.parse(data1)).get("sn");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    action.call(data1);
                }
            }
        });
    }

    private void setListenerFotEditText(EditText editText) {
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(editText);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                tvCommit.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSoftKeyboardClosed() {
                tvCommit.setVisibility(View.VISIBLE);
            }
        });
        tvCommit.setVisibility(View.VISIBLE);
    }


    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        // Joins the manufacturer and the model with a single space.
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }


    /**
     * Returns the app's versionName, or an empty string if the package lookup throws
     * NameNotFoundException.
     */
    public static String getLocalVersionName(Context ctx) {
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
            Finelog.d("TAG", "本软件的版本号。。" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * Asks for CAMERA with a rationale dialog and calls takeImage once it is granted. After a
     * refusal, a dialog can forward the user to system settings through forwardToSettingsLauncher,
     * whose callback retries takeImage if the permission was granted there.
     */
    private void checkCameraPermission() {
        new AuxPermissionManager(this)
                .setPermission(Manifest.permission.CAMERA)
                .setDescriptionDialog(
                        getString(zz.base.lib.R.string.description_camera_permission),
                        getString(zz.base.lib.R.string.content_camera_permission_photo)
                )
                .setActionGrant(this::takeImage)
                .setForwardSettingDialog(
                        getString(zz.base.lib.R.string.common_refuse_camare_permission_to_take_photo)
                )
                .setForwardSettingLauncher(forwardToSettingsLauncher)
                .requestPermission();
    }

    private void takeImage() {
        try {
            // A timestamped file in the external cache gets a fresh name on each capture, and any
            // existing file with that name is deleted before an empty one is created.
            final File file = new File(requireContext().getExternalCacheDir(), System.currentTimeMillis() + "_feedback_image.jpg");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // Path and Uri are stored before the camera is launched, because the result callback
            // reads them later.
            currentPath = file.getAbsolutePath();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                targetUri = FileProvider.getUriForFile(requireContext(), "com.norvidor.quadano.fileProvider", file);
            } else {
                targetUri = Uri.fromFile(file);
            }
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, targetUri);
            getPhotoLauncher.launch(cameraIntent);
        } catch (IOException e) {
            Log.e("", "Unable to create Image File", e);
        }
    }

    private void pickFromAlbum() {
        // OPEN_DOCUMENT returns the picked image as the result's data Uri, which sends
        // getPhotoLauncher into its album branch.
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getPhotoLauncher.launch(intent);
    }
}
