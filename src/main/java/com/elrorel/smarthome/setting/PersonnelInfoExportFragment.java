/*
 * Shows the signed-in user's profile, with phone-derived rows passed through
 * PhoneUtil.getInsensitivePhone, and can export it as an image to the photo album. Profile data
 * comes from the application-wide UserInfoViewModel, and its LiveData drives setUserInfo. On
 * confirm, exportInfo swaps those rows to the raw phone through setExportView and waits one second
 * on the main thread. It then captures containerUserInfo as a bitmap and saves it with BitmapUtil
 * on Android Q and later, or with save below that. After a successful save, setPhoneView puts the
 * converted rows back. The pending export is unsubscribed in onDestroyView so it does not run
 * against a destroyed view.
 */
package com.elrorel.smarthome.setting;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormelor.device.MyToast;
import com.dormelor.utils.ViewUtils;
import com.elrorel.AuxBaseApplication;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.bean.user.AppUserBean;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.smarthome.myprofile.databinding.FragmentPersonnelInfoExportBinding;
import com.elrorel.smarthome.utils.GlideCircleTransform;
import com.elrorel.utils.BitmapUtil;
import com.elrorel.utils.PhoneUtil;
import com.elrorel.viewmodel.UserInfoViewModel;
import com.bumptech.glide.Glide;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@TitlebarStyle(value = "grey")
public class PersonnelInfoExportFragment extends BaseAuxPage<NoViewModel, FragmentPersonnelInfoExportBinding> {

    private UserInfoViewModel userInfoViewModel;

    /**
     * Holds the subscription of the most recent export only.
     */
    private Subscription exportSubscription;

    @Override
    public void onDestroyView() {
        if (exportSubscription != null) {
            exportSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_personnel_info_export;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userInfoViewModel = ((AuxBaseApplication) requireActivity().getApplication()).getUserInfoViewModel();
        userInfoViewModel.tryRequestUserInfo(false);
        // Observing with the view lifecycle owner stops updates once the view is destroyed and
        // restarts them with a new view.
        userInfoViewModel.appUserLiveData.observe(getViewLifecycleOwner(), this::setUserInfo);
        bindingView.btnExportPersonalInfo.setOnClickListener(view1 -> showExportDialog());
    }

    private void setUserInfo(AppUserBean appUserBean) {
        setPhoneView(appUserBean);
        // A null or empty head image URL shows the default icon; Glide also falls back to that
        // icon when loading fails.
        if (appUserBean.getHeadImg() != null && !appUserBean.getHeadImg().isEmpty()) {
            setIvUserHead(appUserBean.getHeadImg());
        } else {
            bindingView.ivUserHead.setImageResource(com.elrorel.widget.R.mipmap.icon_user);
        }
        // Gender accepts either the letter code or the character form. Any other value, including
        // null, shows the fill-in prompt.
        if (TextUtils.equals(appUserBean.getGender(), "M") || TextUtils.equals(appUserBean.getGender(), "男")) {
            bindingView.tvSex.setRightString("男");
        } else if (TextUtils.equals(appUserBean.getGender(), "F") || TextUtils.equals(appUserBean.getGender(), "女")) {
            bindingView.tvSex.setRightString("女");
        } else {
            bindingView.tvSex.setRightString(getString(zz.base.lib.R.string.common_fill_in));
        }

        String birth = appUserBean.getBirthday();
        if (null != birth && !birth.isEmpty()) {
            // The birthday is split on dashes into year, month and day, e.g. "1990-05-12" is shown
            // as 1990年05月12日.
            String year = birth.split("-")[0];
            String month = birth.split("-")[1];
            String day = birth.split("-")[2];
            bindingView.tvBirthDay.setRightString(year + "年" + month + "月" + day + "日");
        } else {
            bindingView.tvBirthDay.setRightString(getString(zz.base.lib.R.string.common_fill_in));
        }

        // An empty region or "UNKNOWN" shows the fill-in prompt; otherwise the region and city are
        // joined with a space.
        if (TextUtils.isEmpty(appUserBean.getRegion()) || TextUtils.equals("UNKNOWN", appUserBean.getRegion())) {
            bindingView.tvAddress.setRightString(getString(zz.base.lib.R.string.common_fill_in));
        } else {
            bindingView.tvAddress.setRightString(appUserBean.getRegion() + " " + appUserBean.getCity());
        }
    }

    private void setIvUserHead(String imageUrl) {
        // Loading with the application context ties the Glide request to the application's
        // lifecycle rather than the activity's.
        Glide.with(requireActivity().getApplicationContext()).load(imageUrl).transform(new GlideCircleTransform()).error(com.elrorel.widget.R.mipmap.icon_user).into(bindingView.ivUserHead);
    }

    private void setPhoneView(AppUserBean appUserBean) {
        String phoneTxt = appUserBean.getPhone();
        if (com.dormelor.device.TextUtils.isEmpty(phoneTxt)) {
            bindingView.tvPhone.setRightString(getString(zz.base.lib.R.string.common_fill_in));
        } else {
            // The phone row shows the value from PhoneUtil.getInsensitivePhone, not the raw
            // number; setExportView puts the raw number back only for export.
            bindingView.tvPhone.setRightString(PhoneUtil.getInsensitivePhone(phoneTxt));
        }
        String nicknameTxt = appUserBean.getNickName();
        // A nickname equal to a non-empty phone goes through the same conversion, so the number is
        // never shown raw through this row.
        if (TextUtils.equals(nicknameTxt, appUserBean.getPhone()) && com.dormelor.device.TextUtils.isNotEmpty(appUserBean.getPhone())) {
            bindingView.tvNickname.setRightString(PhoneUtil.getInsensitivePhone(phoneTxt));
        } else {
            bindingView.tvNickname.setRightString(nicknameTxt);
        }

        String realNameTxt = appUserBean.getRealName();
        if (com.dormelor.device.TextUtils.isEmpty(realNameTxt)) {
            bindingView.tvName.setRightString(getString(zz.base.lib.R.string.common_fill_in));
        } else {
            // The same rule applies to a real name that equals the phone.
            if (TextUtils.equals(realNameTxt, appUserBean.getPhone())) {
                realNameTxt = PhoneUtil.getInsensitivePhone(realNameTxt);
            }
            bindingView.tvName.setRightString(realNameTxt);
        }
    }

    private void setExportView(AppUserBean appUserBean) {
        // Only a non-empty phone replaces the phone row; otherwise the fill-in prompt stays.
        if (com.dormelor.device.TextUtils.isNotEmpty(appUserBean.getPhone())) {
            bindingView.tvPhone.setRightString(appUserBean.getPhone());
        }

        // Uses the same conditions as setPhoneView, so exactly the rows converted there get the
        // raw phone for the capture.
        if (TextUtils.equals(appUserBean.getNickName(), appUserBean.getPhone()) && com.dormelor.device.TextUtils.isNotEmpty(appUserBean.getPhone())) {
            bindingView.tvNickname.setRightString(appUserBean.getPhone());
        }
        if (com.dormelor.device.TextUtils.isNotEmpty(appUserBean.getRealName()) && TextUtils.equals(appUserBean.getRealName(), appUserBean.getPhone())) {
            bindingView.tvName.setRightString(appUserBean.getPhone());
        }
    }

    private void showExportDialog() {
        new CancelConfirmDialog(requireContext())
                .setContent(getString(zz.base.lib.R.string.common_confirm_export_info))
                .setConfirm("导出", this::exportInfo)
                .setCancel("取消", null)
                .show();
    }

    private void exportInfo() {
        AppUserBean appUserBean = userInfoViewModel.appUserLiveData.getValue();
        // The value is null until user info has been delivered to the LiveData.
        if (appUserBean == null) {
            MyToast.show("无个人数据可以导出");
            return;
        }
        setExportView(appUserBean);
        // The delay emits on the main thread, so the view capture in map runs there too. The one
        // second lets the row text set by setExportView lay out before the container is drawn into
        // a bitmap.
        exportSubscription = Observable.just(bindingView.containerUserInfo)
                .delay(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map(ViewUtils::getBitmapFromView)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    // From API 29 the album save goes through BitmapUtil, which reports success as
                    // a Boolean; older versions use MediaStore in save.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        BitmapUtil.saveBitmapToAlbum(requireContext(), bitmap).subscribe(aBoolean -> {
                            if (aBoolean) {
                                MyToast.show(getString(zz.base.lib.R.string.common_already_save_in_album));
                                // Converted rows come back only after a successful save.
                                setPhoneView(appUserBean);
                            } else {
                                MyToast.show("保存失败!");
                            }
                        });

                    } else {
                        save(bitmap, appUserBean);
                    }

                });
    }

    private void save(Bitmap bitmap, AppUserBean appUserBean) {
        // insertImage returns the new image's content URI as a string, or null when the insert
        // fails. Title and description are left empty.
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "");
        if (url == null) {
            MyToast.show("保存失败");
            return;
        }
        MyToast.show(getString(zz.base.lib.R.string.common_already_save_in_album));
        setPhoneView(appUserBean);
    }
}
