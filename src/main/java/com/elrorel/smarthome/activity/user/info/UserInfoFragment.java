/*
 * Lets the user view and edit their profile: avatar, phone, nickname, real name, gender, birthday
 * and region. The shared user view model's LiveData drives the screen, and each emission redraws
 * every row and reattaches its click listener. Each editor follows the same pattern: clone the
 * current user, change one field, pass it to updateUserInfo, and often update the row text at
 * once. The avatar comes from the camera or a document picker, goes through one result launcher
 * and a fixed cache file, and is uploaded before the returned path is saved on the user.
 */
package com.elrorel.smarthome.activity.user.info;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.dormelor.device.TextUtils;
import com.elrorel.AuxBaseApplication;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.dialog.AlbumPhotoDialog;
import com.elrorel.dialog.RenameBottomDialog;
import com.elrorel.http.AuxApi;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.address.detail.addressselect.UserInfoAddressProvider;
import com.elrorel.smarthome.address.list.AAContact;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.bean.UpdateImageResponse;
import com.elrorel.smarthome.bean.user.AppUserBean;
import com.elrorel.smarthome.databinding.FragmentUserInfoBinding;
import com.elrorel.smarthome.setting.BindPhonePage;
import com.elrorel.smarthome.setting.CurrentPhonePage;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.smarthome.utils.GlideCircleTransform;
import com.elrorel.utils.BitmapUtil;
import com.elrorel.utils.PhoneUtil;
import com.elrorel.viewmodel.UserInfoViewModel;
import com.elrorel.widget.addressselector.TwoBottomDialog;
import com.elrorel.widget.bottom.BottomDialog;
import com.elrorel.widget.supert.SuperTextView;
import com.elrorel.widget.supert.SuperTitlebar;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

/**
 * desc: 修改用户信息的页面
 */
public class UserInfoFragment extends BaseAuxPage<NoViewModel, FragmentUserInfoBinding> {


    /**
     * Before a camera launch, takeImage sets this to the cache file's URI. A picker result
     * replaces it. When a result carries no data URI, the value already held here is kept.
     */
    private Uri imageUri;
    /**
     * Kept as a field so the gender rows' click handlers can dismiss the dialog; it is assigned
     * before show(), so it is set by the time any row can be clicked.
     */
    private BottomDialog bottomDialog;
    /**
     * One instance is reused across address picks. County and Town fields change only when the
     * selector returns them, but only Province and City reach the user.
     */
    private final AAContact aaContact = new AAContact();
    /**
     * Read from the arguments, then passed to the binding and to the avatar source dialog.
     */
    private boolean isElderMode;
    /**
     * Fetched from the application in onFinishedCreate, so the editors must not run before that
     * call.
     */
    private UserInfoViewModel userInfoViewModel;

    //跳转权限设置页的启动器，返回结果无需处理
    private final ActivityResultLauncher<Intent> forwardToSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
            });


    /**
     * Shared by camera capture and the album picker. The picker's result sets imageUri, while
     * camera capture relies on the URI set beforehand.
     */
    private final ActivityResultLauncher<Intent> getPhotoLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Cancelled or failed results leave everything untouched.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (result.getData() != null && result.getData().getData() != null) {
                        imageUri = result.getData().getData();
                    }

                    // Both flows end here. The upload always reads the fixed cache file, so when
                    // decoding fails, nothing is uploaded.
                    if (imageUri != null) {
                        Bitmap bitmap = BitmapUtil.decodeBitMapForAvatar(requireContext(), imageUri);
                        if (bitmap == null) {
                            return;
                        }
                        BitmapUtil.saveBitmapFile(bitmap, requireContext().getExternalCacheDir() + "/avatar_image.jpg");

                        AuxApi.getInstance().updateHeadIcon(MyApplication.getInstance().getApplicationContext().getExternalCacheDir() + "/avatar_image.jpg", MyApplication.getInstance().getApplicationContext()).subscribe(new Action1<UpdateImageResponse>() {
                            @Override
                            public void call(UpdateImageResponse updateImageResponse) {
                                // Removes every backslash from the returned path, so a value like
                                // a\/b.jpg becomes a/b.jpg before it is stored as the head image.
                                String path = updateImageResponse.getPath().replaceAll("\\\\", "");
                                // Starts from clone() of the current LiveData value, so fields
                                // other than the head image are sent as they are now.
                                AppUserBean appUserBean = userInfoViewModel.appUserLiveData.getValue().clone();
                                appUserBean.setHeadImg(path);
                                userInfoViewModel.updateUserInfo(appUserBean);
                            }
                        }, new MyThrowableAction1());
                    }
                }
            });


    @Override
    public int getLayout() {
        return R.layout.fragment_user_info;
    }

    /**
     * Runs in order: read the elder flag, get the view model, ask it to load the user with false,
     * then observe with the view lifecycle so updates stop when the view is destroyed.
     */
    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isElderMode = bundle.getBoolean("isElderMode", false);
            bindingView.setIsElderMode(isElderMode);
        }

        userInfoViewModel = ((AuxBaseApplication) requireActivity().getApplication()).getUserInfoViewModel();
        userInfoViewModel.tryRequestUserInfo(false);

        userInfoViewModel.appUserLiveData.observe(getViewLifecycleOwner(), this::setUserInfoView);

        bindingView.llUserHead.setOnClickListener(view -> setAvatar());
    }

    /**
     * Every emission rewrites all rows and replaces their listeners, so the lambdas always capture
     * the latest phone, birthday and bean.
     */
    private void setUserInfoView(AppUserBean bean) {
        if(TextUtils.isEmpty(bean.getHeadImg())) {
            bindingView.ivUserHead.setImageResource(com.elrorel.widget.R.mipmap.icon_user);
        } else {
            setIvUserHead(bean.getHeadImg());
        }
        String phone = bean.getPhone();
        if(TextUtils.isEmpty(phone)) {
            // With no phone, the row shows its right arrow and a "bind" prompt instead of a
            // number.
            bindingView.tvPhone.getViewDelegate().getRightIconIV().setVisibility(View.VISIBLE);
            bindingView.tvPhone.getViewDelegate().setRightString("去绑定");
        } else {
            bindingView.tvPhone.getViewDelegate().setRightString(PhoneUtil.getInsensitivePhone(phone));
        }
        bindingView.tvPhone.setOnClickListener(view -> setPhoneNum(phone));

        String nickName = bean.getNickName();
        // A nickname equal to the phone is shown masked, like the phone row.
        if(nickName.equals(phone) && TextUtils.isNotEmpty(bean.getPhone())) {
            nickName = PhoneUtil.getInsensitivePhone(phone);
        }
        bindingView.tvNickname.getViewDelegate().setRightString(nickName);
        bindingView.tvNickname.setOnClickListener(view -> setNickName());
        String realName = bean.getRealName();

        if(realName.equals(phone) && TextUtils.isNotEmpty(bean.getPhone())) {
            realName = PhoneUtil.getInsensitivePhone(phone);
        }

        bindingView.tvName.getViewDelegate().setRightString(realName);
        bindingView.tvName.setOnClickListener(view -> setRealName());

        // M shows 男 and F shows 女; any other non-empty value is shown raw, and an empty value
        // leaves the row text as it was.
        if (TextUtils.isNotEmpty(bean.getGender())) {
            String gender = bean.getGender();
            bindingView.tvSex.getViewDelegate().setRightString("M".equals(gender) ? "男" : "F".equals(gender) ? "女" : gender);
        }
        bindingView.tvSex.setOnClickListener(view -> setGender());
        String birthday = bean.getBirthday();
        Finelog.e("birthday: "+birthday);
        // The birthday is split on dashes, so 1990-05-07 is shown as 1990年05月07日.
        if(TextUtils.isNotEmpty(birthday) && birthday.contains("-")) {
            String year = birthday.split("-")[0];
            String month = birthday.split("-")[1];
            String day = birthday.split("-")[2];
            bindingView.tvBirthDay.getViewDelegate().setRightString(year + "年" + month + "月" + day + "日");
        }
        bindingView.tvBirthDay.setOnClickListener(view -> setBirthday(birthday));

        // An empty region or the value UNKNOWN leaves the address row unchanged; otherwise it
        // shows region and city separated by a space.
        if(!TextUtils.isEmpty(bean.getRegion()) && !bean.getRegion().equals("UNKNOWN")) {
            bindingView.tvAddress.setRightString(bean.getRegion() + " " + bean.getCity());
        }
        bindingView.tvAddress.setOnClickListener(view -> setAddress(bean));
    }

    /**
     * With no phone, opens the bind page with from=UserInfo; otherwise opens the current-phone
     * page.
     */
    private void setPhoneNum(String phone) {
        if (TextUtils.isEmpty(phone)) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "UserInfo");
            AuxRouter.toAuxActivity(BindPhonePage.class, bundle);
        } else {
            AuxRouter.toAuxFineActivity(CurrentPhonePage.class);
        }
    }

    /**
     * Prefills the dialog with the row's shown text, which may be a masked phone. Input is limited
     * to 20 characters, checked on confirm. The row updates before the server request.
     */
    private void setNickName() {
        new RenameBottomDialog(requireContext())
                .setTitle("设置昵称")
                .setHint("请输入设置昵称")
                .setInputLengthLimit(20)
                .validateLengthOnClickConfirm(true)
                .setText(bindingView.tvNickname.getViewDelegate().getRightTV().getText().toString().trim())
                .setConfirm(getString(R.string.complete), s -> {
                    bindingView.tvNickname.getViewDelegate().setRightString(s);
                    AppUserBean appUserBean = userInfoViewModel.appUserLiveData.getValue().clone();
                    appUserBean.setNickName(s);
                    userInfoViewModel.updateUserInfo(appUserBean);
                }).setCancel(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Works like setNickName but edits the real name.
     */
    private void setRealName() {
        new RenameBottomDialog(requireContext())
                .setTitle("姓名")
                .setHint("请输入姓名")
                .setInputLengthLimit(20)
                .validateLengthOnClickConfirm(true)
                .setText(bindingView.tvName.getViewDelegate().getRightTV().getText().toString().trim())
                .setConfirm(getString(R.string.complete), s -> {
                    bindingView.tvName.getViewDelegate().setRightString(s);
                    AppUserBean appUserBean = userInfoViewModel.appUserLiveData.getValue().clone();
                    appUserBean.setRealName(s);
                    userInfoViewModel.updateUserInfo(appUserBean);
                }).setCancel(getString(R.string.cancel), null)
                .show();
    }

    /**
     * 设置性别
     */
    public void setGender() {
        // The layout is inflated without a parent; the two rows set the text, close the dialog and
        // send M or F.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_sex, null);
        view.findViewById(R.id.rl_man).setOnClickListener(v -> {
            bindingView.tvSex.getViewDelegate().setRightString("男");
            bottomDialog.dismiss();
            AppUserBean appUserBean = userInfoViewModel.appUserLiveData.getValue().clone();
            appUserBean.setGender("M");
            userInfoViewModel.updateUserInfo(appUserBean);
        });

        view.findViewById(R.id.rl_women).setOnClickListener(v -> {
            bindingView.tvSex.getViewDelegate().setRightString("女");
            bottomDialog.dismiss();
            AppUserBean appUserBean = userInfoViewModel.appUserLiveData.getValue().clone();
            appUserBean.setGender("F");
            userInfoViewModel.updateUserInfo(appUserBean);
        });

        // The check mark follows the row's shown text. Any other text leaves both marks as the
        // layout defines them.
        String curSex = bindingView.tvSex.getViewDelegate().getRightTV().getText().toString();
        if (!android.text.TextUtils.isEmpty(curSex)) {
            if (android.text.TextUtils.equals(curSex, "男")) {
                view.findViewById(R.id.iv_select1).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_select2).setVisibility(View.GONE);
            } else if (android.text.TextUtils.equals(curSex, "女")) {
                view.findViewById(R.id.iv_select1).setVisibility(View.GONE);
                view.findViewById(R.id.iv_select2).setVisibility(View.VISIBLE);
            }
        }

        bottomDialog = new BottomDialog.Builder(context).setCustomView(view).build();
        bottomDialog.show();
    }

    /**
     * Defaults to today. Time.month counts from 0, so March is 2 and becomes 3 here.
     */
    private void setBirthday(String birthday) {
        final Time t = new Time();
        t.setToNow();
        int initYear = t.year;
        int initDay = t.monthDay;
        int initMonth = t.month + 1;
        // Parses year-month-day from the stored birthday, replacing today's values only when the
        // year part is non-empty.
        if(birthday != null && birthday.contains("-")) {
            String year = birthday.split("-")[0];
            String month = birthday.split("-")[1];
            String day = birthday.split("-")[2];
            if(year != null && !year.isEmpty()) {
                initYear = Integer.parseInt(year);
                initMonth = Integer.parseInt(month);
                initDay = Integer.parseInt(day);
            }
        }

        DialogUtils.showThreeSelectDialog1(context, 1917, initYear, initMonth, initDay, "出生日期", "确定",
                timePeriodChart -> {
                    String yearS = "" + timePeriodChart.getYear();
                    String monthS = "" + timePeriodChart.getMonth();
                    String dayS = "" + timePeriodChart.getDay();

                    // Pads each part to at least two digits, so 1990, 5 and 7 become 1990-05-07,
                    // the same dash format the screen parses.
                    String birthday1 = String.format("%02d", Integer.parseInt(yearS)) + "-"
                            + String.format("%02d", Integer.parseInt(monthS)) + "-"
                            + String.format("%02d", Integer.parseInt(dayS));
                    AppUserBean appUserBean = userInfoViewModel.appUserLiveData.getValue().clone();
                    appUserBean.setBirthday(birthday1);
                    userInfoViewModel.updateUserInfo(appUserBean);
                }
        );
    }

    /**
     * Opens the selector with the current region and city, read from the bean captured at the last
     * emission.
     */
    private void setAddress(AppUserBean bean) {
        TwoBottomDialog twoBottomDialog = new TwoBottomDialog(context);
        twoBottomDialog.setProvinceName(bean.getRegion());
        twoBottomDialog.setCityName(bean.getCity());
        twoBottomDialog.setAddressProvider(new UserInfoAddressProvider());
        twoBottomDialog.setOnAddressSelectedListener((province, city, county, street) -> {
            aaContact.Province = province.name;
            aaContact.ProvinceId = province.value;
            // With no city chosen, City and CityId become empty strings, so the row shows the
            // province followed by a space.
            if (city != null) {
                aaContact.City = city.name;
                aaContact.CityId = city.value;
            } else {
                aaContact.City = "";
                aaContact.CityId = "";
            }

            if (county != null) {
                aaContact.County = county.name;
                aaContact.CountyId = county.value;
            }


            if (street != null) {
                aaContact.Town = street.name;
                aaContact.TownId = street.value;
            }


            // The row updates before the dialog closes and the request is sent.
            bindingView.tvAddress.setRightString(aaContact.Province + " " + aaContact.City);
            twoBottomDialog.dismiss();
            AppUserBean appUserBean = userInfoViewModel.appUserLiveData.getValue().clone();
            appUserBean.setRegion(aaContact.Province);
            appUserBean.setCity(aaContact.City);
            userInfoViewModel.updateUserInfo(appUserBean);
        });
        twoBottomDialog.show();
    }

    /**
     * 设置头像
     */
    private void setAvatar() {
        // Album goes straight to the picker; the camera path first asks for permission.
        new AlbumPhotoDialog(requireContext(), isElderMode)
                .setAlbum(this::pickFromAlbum)
                .setTakePhoto(this::requestCameraPermission)
                .show();
    }

    /**
     * Only on grant does takeImage run. The settings dialog text and the launcher are used when
     * the manager sends the user to system settings, whose result is ignored.
     */
    private void requestCameraPermission() {
        new AuxPermissionManager(this)
                .setPermission(Manifest.permission.CAMERA)
                .setDescriptionDialog(getString(R.string.description_camera_permission), getString(R.string.content_camera_permission_photo))
                .setActionGrant(this::takeImage)
                .setForwardSettingDialog(getString(R.string.common_refuse_camare_permission_to_take_photo))
                .setForwardSettingLauncher(forwardToSettingsLauncher)
                .requestPermission();
    }

    /**
     * Recreates an empty cache file as the camera's output target, which the result handler later
     * decodes through imageUri.
     */
    private void takeImage() {
        try {
            File file = new File(requireContext().getExternalCacheDir(), "/avatar_image.jpg");
            if (file.exists()) file.delete();
            file.createNewFile();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(requireContext(), "com.norvidor.quadano.fileProvider", file);
            } else {
                imageUri = Uri.fromFile(file);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            getPhotoLauncher.launch(intent);
        } catch (IOException e) {
            // If the file cannot be created, the camera is not launched.
            Log.e("", "Unable to create Image File", e);
        }
    }

    /**
     * ACTION_OPEN_DOCUMENT with the openable category limits the choice to images that can be
     * opened as streams.
     */
    private void pickFromAlbum() {
        Intent intent;
        intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        getPhotoLauncher.launch(intent);
    }


    /**
     * Loads with the application context, so the request is not tied to this fragment's lifecycle.
     * It crops to a circle and shows the default icon on error.
     */
    public void setIvUserHead(String url) {
        Glide.with(MyApplication.getInstance().getApplicationContext())
                .load(url)
                .transform(new GlideCircleTransform())
                .error(com.elrorel.widget.R.mipmap.icon_user)
                .into(bindingView.ivUserHead);
    }

    /**
     * Elder mode uses left/right text sizes of 20 and 18 and height 68, against 16, 14 and 56
     * otherwise.
     */
    public static void showElderSuperTextView(SuperTextView tv, boolean isElder) {
        if (isElder) {
            tv.getViewDelegate().setLeftTVSize(20f);
            tv.getViewDelegate().setHeight(68);
            tv.getViewDelegate().setRightTVSize(18f);
        } else {
            tv.getViewDelegate().setLeftTVSize(16f);
            tv.getViewDelegate().setHeight(56);
            tv.getViewDelegate().setRightTVSize(14f);
        }
    }

    /**
     * Sets 20 in elder mode and 16 otherwise, in TextView's default scaled-pixel unit.
     */
    public static void showElderTextView(TextView tv, boolean isElder) {
        if (isElder) {

            tv.setTextSize(20f);
        } else {
            tv.setTextSize(16f);
        }
    }


    /**
     * Elder mode uses a larger title, a larger back icon and a smaller left margin than the normal
     * layout.
     */
    public static void showElderTitleBar(SuperTitlebar tv, boolean isElder) {
        if (isElder) {
            tv.getCenterTV().setTextSize(20f);
            tv.setLeftIconSize(28f);
            tv.setLeftIconMarginLeft(12f);
        } else {
            tv.getCenterTV().setTextSize(16f);
            tv.setLeftIconSize(24f);
            tv.setLeftIconMarginLeft(16f);

        }
    }
}
