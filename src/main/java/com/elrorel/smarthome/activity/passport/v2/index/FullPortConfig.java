/*
 * Configures a one-tap phone number login page and its privacy consent popup on the given
 * PhoneNumberAuthHelper, and reports the user's choices through one PublishSubject of integer
 * codes. configAuthPage clears earlier custom registrations and sets a click listener. It then
 * adds a title bar and a row of other login buttons, measures the screen, and applies an
 * AuthUIConfig whose popup sizes come from that measurement. The listener copies the page's
 * checkbox state into isChecked, which the QQ and WeChat buttons read before emitting. Emitted
 * codes: 0 switch login method, 1 code login, 2 QQ, 3 WeChat, 5 page closed.
 */
package com.elrorel.smarthome.activity.passport.v2.index;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.pages.web.H5Config;
import com.elrorel.privacy.PrivacyClickableSpan;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.utils.DPUtil;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action0;
import rx.subjects.PublishSubject;

import zz.base.lib.log.Finelog;

public class FullPortConfig {
    private final String TAG = "全屏竖屏样式";
    /**
     * Mirrors the SDK page's agreement checkbox. It is false until a 700003 click event reports a
     * change, and the QQ and WeChat buttons read it.
     */
    private boolean isChecked = false;
    public Context mContext;
    public PhoneNumberAuthHelper mAuthHelper;

    public FullPortConfig(Context context, PhoneNumberAuthHelper mAuthHelper) {
        this.mContext = context;
        this.mAuthHelper = mAuthHelper;
    }

    /**
     * Shared by the click listener, the title view and the switch view, and returned by
     * configAuthPage; a PublishSubject does not replay, so values emitted before a subscription
     * are lost to it.
     */
    private final PublishSubject<Integer> publishSubject = PublishSubject.create();

    /**
     * Each call removes the earlier XML and view registrations before adding fresh ones, and it
     * returns the same subject instance every time.
     */
    public PublishSubject<Integer> configAuthPage() {
        //授权页的返回关闭由应用自行处理
        mAuthHelper.userControlAuthPageCancel();
        //监听授权页面控件点击事件
        mAuthHelper.setUIClickListener((code, context1, obj) -> {
            Finelog.d("点击移动界面时的上下文：" + context1);
            JSONObject jsonObj;
            try {
                // Empty payloads and unparsable JSON both fall back to an empty object, so the opt
                // lookups below return their defaults (false, empty string) instead of throwing.
                if (!TextUtils.isEmpty(obj)) {
                    jsonObj = new JSONObject(obj);
                } else {
                    jsonObj = new JSONObject();
                }
            } catch (JSONException e) {
                jsonObj = new JSONObject();
            }

            switch (code) {
                // The default back button closes the page without emitting anything; only 700011
                // and the custom back arrow emit 5.
                case "700000": {
                    Finelog.e(TAG, "点击了授权页默认返回按钮");
                    mAuthHelper.quitLoginPage();
                    break;
                }
                // The switch event is only logged; switching is reported by the custom title and
                // switch views instead.
                case "700001": {
                    Finelog.e(TAG, "点击了授权页默认切换其他登录方式");
                    break;
                }
                case "700003": {
                    // This local shadows the field, so the field is set through the qualified
                    // FullPortConfig.this below.
                    boolean isChecked = jsonObj.optBoolean("isChecked");
                    Finelog.e(TAG, "checkbox状态变为" + isChecked);
                    FullPortConfig.this.isChecked = isChecked;
                    break;
                }
                case "700004": {
                    String url = jsonObj.optString("url");
                    String name = jsonObj.optString("name");
                    Finelog.e(TAG, "点击协议，name: " + name + ", url: " + url);
                    break;
                }
                // Closes the login page and emits 5, the same result as the back arrow in the
                // title view.
                case "700011": {
                    mAuthHelper.quitLoginPage();
                    publishSubject.onNext(5);
                    break;
                }
            }
        });

        //移除XML自定义控件的注册
        mAuthHelper.removeAuthRegisterXmlConfig();
        //移除自定义控件的注册
        mAuthHelper.removeAuthRegisterViewConfig();

        //自定义控件的注册
        mAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView(publishSubject))
                .setRootViewId(0)
                .setCustomInterface(context12 -> {
                })
                .build());
        mAuthHelper.addAuthRegistViewConfig("title", new AuthRegisterViewConfig.Builder()
                .setView(initTitleView())
                .setRootViewId(1)
                .setCustomInterface(context1 -> {
                })
                .build());

        int screenOrientation;
        // On API 26 exactly, the page takes the orientation of the page behind it; every other
        // level uses sensor portrait. The chosen value drives both the screen measurement and the
        // page config.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }

        //隐私页面XML布局配置
        mAuthHelper.removePrivacyRegisterXmlConfig();
        mAuthHelper.addPrivacyRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.dialog_onekey_privacy_agree, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        TrackInstrument.trackViewOnClick(this.getClass(), view);
                        // Cancel in the custom consent layout closes only the privacy popup, not
                        // the login page.
                        findViewById(R.id.btn_cancel).setOnClickListener(v -> mAuthHelper.quitPrivacyPage());
                    }
                })
                .build());


        // This must run before the two sizes below, since it fills mScreenWidthDp and
        // mScreenHeightDp, which are otherwise 0 and would give a zero-sized popup.
        updateScreenSize(screenOrientation);

        // Example: on a 360 x 780 dp portrait screen the popup is 222 dp high (780 / 3.5 = 222.86,
        // truncated) and 270 dp wide (360 * 3 / 4), and its button below is 135 dp wide (360 * 3 /
        // 8 in integer math).
        int dialogHeight = (int) (mScreenHeightDp / 3.5f);
        int dialogWidth = (int) (mScreenWidthDp * 3 / 4.f);

        mAuthHelper.keepAllPageHideNavigationBar();

        // The two agreement links set here are the ones the consent popup lists, and the popup's
        // width and height are the dp values computed above.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》", "https://portal.example/views/user/agreement.html")
                .setAppPrivacyTwo("《隐私政策》", H5Config.getPrivacyUrl())
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#ff1878eb"))
                .setPrivacyTextSizeDp(13)
                .setPrivacyMargin(50)
                .setUncheckedImgPath("common_btn_unselected")
                .setCheckedImgPath("common_btn_selected")
                //隐藏切换按钮
                .setSwitchAccHidden(true)
                //取消登录按钮的Toast提示
                .setLogBtnToastHidden(true)
                .setNavReturnHidden(true)
                // 隐藏状态栏
                .setStatusBarHidden(true)
                //导航栏颜色
                .setNavColor(Color.parseColor("#00ffffff"))
                .setStatusBarColor(Color.parseColor("#ffffff"))
                //协议页导航栏颜色
                .setWebNavColor(Color.parseColor("#ffffff"))
                .setWebViewStatusBarColor(Color.parseColor("#ffffff"))
                // 协议页导航栏标题颜色
                .setWebNavTextColor(Color.parseColor("#00ffffff"))
                // 协议页返回按键图标
                .setWebNavReturnImgPath("common_btn_back_black_3x")
                //返回按键图标高度
                .setNavReturnImgHeight(22)
                .setNavReturnImgWidth(22)
                //返回按钮的缩放类型
                .setNavReturnScaleType(ImageView.ScaleType.FIT_XY)
                // LOGO图片路径
                .setLogoImgPath("icon_app_logo")
                // LOGO图片宽度
                .setLogoWidth(76)
                // LOGO图片高度
                .setLogoHeight(76)
                // LOGO图片的离顶部距离
                .setLogoOffsetY(77)
                // 隐藏slogan
                .setSloganHidden(true)
                // 手机号离顶部距离
                .setNumFieldOffsetY(178)
                .setNumberSizeDp(24)
                // 手机号字体颜色
                .setNumberColor(Color.parseColor("#000000"))
                // 登录按钮文字
                .setLogBtnText("本机号码一键登录")
                // 登录按钮文字大小
                .setLogBtnTextSizeDp(16)
                // 登录按钮文字颜色
                .setLogBtnTextColor(Color.parseColor("#ffffff"))
                // 登录按钮宽
                .setLogBtnWidth(295)
                // 登录按钮高
                .setLogBtnHeight(44)
                // 登录按钮离顶部距离
                .setLogBtnOffsetY(289)
                // 登录按钮图片
                .setLogBtnBackgroundPath("login_btn_bg")
                //黑色字体
                .setLightColor(true)
                //协议页导航栏标题文字大小
                .setWebNavTextSizeDp(20)
                //授权页进出动画
                .setAuthPageActIn("right_page_in", "left_page_out")
                // AppPrivacyName起始和结束的标识符
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                // 设置隐私页为弹窗模式
                .setPrivacyAlertIsNeedShow(true)
                // 隐私弹窗同意后自动登录
                .setPrivacyAlertIsNeedAutoLogin(true)
                // 设置隐私页弹窗的对齐方式
                .setPrivacyAlertAlignment(Gravity.CENTER)
                // 设置隐私页弹窗的背景色
                .setPrivacyAlertBackgroundColor(Color.WHITE)
                // 设置隐私页弹窗的背景蒙层透明度
                .setPrivacyAlertMaskAlpha(0.1f)
                // 设置隐私页弹窗的宽度
                .setPrivacyAlertWidth(dialogWidth)
                // 设置隐私页弹窗的高度
                .setPrivacyAlertHeight(dialogHeight)
                // 设置隐私页弹窗的圆角半径
                .setPrivacyAlertCornerRadiusArray(new int[]{10, 10, 10, 10})
                // 设置隐私页弹窗的标题文字大小
                .setPrivacyAlertTitleTextSize(16)
                // 设置隐私页弹窗的标题文字颜色
                .setPrivacyAlertTitleColor(Color.BLACK)
                // 设置隐私页弹窗的协议内容文字大小
                .setPrivacyAlertContentTextSize(14)
                // 设置隐私页弹窗的协议内容文字链接色
                .setPrivacyAlertContentColor(mContext.getColor(com.elrorel.widget.R.color.color_primary_blue))
                // 设置隐私页弹窗的协议内容文字非链接色
                .setPrivacyAlertContentBaseColor(mContext.getColor(com.elrorel.widget.R.color.color_primary_black))
                // 设置隐私页弹窗的协议文字内容水平外边框
                .setPrivacyAlertContentHorizontalMargin(20)
                // 设置隐私页弹窗的协议内容对齐方式
                .setPrivacyAlertContentAlignment(Gravity.CENTER)
                // 设置隐私页弹窗的协议内容垂直外边框
                .setPrivacyAlertContentVerticalMargin(10)
                // 设置隐私页弹窗的关闭按钮是否显示
                .setPrivacyAlertCloseBtnShow(false)
                // 设置隐私页弹窗的标题
                .setPrivacyAlertTitleContent("服务协议及隐私保护")
                // 设置隐私页弹窗的协议前缀文字
                .setPrivacyAlertBefore("为保护您的合法权益，请先阅读并同意以下协议")
                .setPrivacyAlertBtnContent("同意")
                // 设置隐私页弹窗的按钮宽
                .setPrivacyAlertBtnWidth(mScreenWidthDp * 3 / 8)
                // 设置隐私页弹窗的按钮高
                .setPrivacyAlertBtnHeigth(51)

                .setPrivacyAlertBtnBackgroundImgDrawable(mContext.getResources().getDrawable(R.drawable.bg_corner12_white, null))
                // 设置隐私页弹窗的按钮文字大小
                .setPrivacyAlertBtnTextSize(16)
                .setPrivacyAlertBtnTextColor(mContext.getColor(com.elrorel.widget.R.color.color_primary_blue))
                .setPrivacyAlertBtnGrivaty(new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT}) //设置隐私页按钮相对于隐私弹窗布局的位置
                // 设置隐私页弹窗的点击蒙层不会关闭弹窗
                .setTapPrivacyAlertMaskCloseAlert(false)
                // 设置横竖屏
                .setScreenOrientation(screenOrientation)
                .create());
        return publishSubject;
    }

    /**
     * Screen size in dp, arranged for the chosen orientation by updateScreenSize; both stay 0
     * until it runs.
     */
    public int mScreenHeightDp;
    public int mScreenWidthDp;

    protected View initSwitchView(PublishSubject<Integer> callBack) {
        // Inflated with no parent, so its size comes only from the layout params set here.
        View view = View.inflate(mContext, R.layout.view_login_other_login, null);
        RelativeLayout.LayoutParams lpSwitch = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The margins place the row 353 dp from the top and 104 dp from the bottom, below the
        // login button that ends at 333 dp (offset 289 plus height 44).
        lpSwitch.setMargins(0, DPUtil.dp2px(mContext, 353), 0, DPUtil.dp2px(mContext, 104));
        view.setLayoutParams(lpSwitch);

        //验证码登录
        view.findViewById(R.id.tv_change_phone).setOnClickListener(v -> {
            // Code login is never gated on the agreement checkbox, unlike QQ and WeChat.
            callBack.onNext(1);
        });

        //QQ登录
        view.findViewById(R.id.btn_login_qq).setOnClickListener(v -> {
            // When the checkbox is unticked, the choice is emitted only after the user agrees in
            // the dialog; refusing emits nothing.
            if (!isChecked) {
                showAgreePrivacyDialog(() -> callBack.onNext(2));
            } else {
                callBack.onNext(2);
            }
        });

        //微信登录
        view.findViewById(R.id.btn_login_wechat).setOnClickListener(v -> {
            if (!isChecked) {
                showAgreePrivacyDialog(() -> callBack.onNext(3));
            } else {
                callBack.onNext(3);
            }
        });

        return view;
    }

    /**
     * Builds the custom title bar: full width, content height, with a back arrow and a switch
     * login method icon.
     */
    protected View initTitleView() {
        View view = View.inflate(mContext, R.layout.view_login_title, null);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp3);

        //返回键
        view.findViewById(R.id.iv_back).setOnClickListener(v -> {
            // Closes the page and emits 5, matching the 700011 branch in the click listener.
            mAuthHelper.quitLoginPage();
            publishSubject.onNext(5);
        });

        //切换登录方式
        view.findViewById(R.id.iv_login_change).setOnClickListener(v -> {
            // Emits 0 without closing the page, leaving the close to the subscriber.
            publishSubject.onNext(0);
        });

        return view;
    }

    /**
     * 弹出隐私协议提示dialog
     */
    private void showAgreePrivacyDialog(Action0 action) {
        SpannableString s1 = new SpannableString(" 《用户协议》");
        // Each link string is 7 characters (a leading space, two title marks and four characters),
        // so the span from 0 to 7 covers the whole link.
        s1.setSpan(new PrivacyClickableSpan(" 《用户协议》"), 0, 7, 33);
        SpannableString s2 = new SpannableString(" 《隐私协议》");
        s2.setSpan(new PrivacyClickableSpan(" 《隐私协议》"), 0, 7, 33);
        CharSequence[] spannableContent = {
                "为保护您的合法权益，请先阅读并同意以下协议",
                s1,
                "和",
                s2,
        };

        // The dialog is shown on whichever activity the application currently tracks; confirming
        // runs the given action, and cancelling does nothing.
        new CancelConfirmDialog(MyApplication.getInstance().currentActivity)
                .setTitle("服务协议及隐私保护")
                .setSpannableContent(spannableContent)
                .setConfirm("同意", action)
                .setCancel("不同意", () -> {
                })
                .show();
    }

    /**
     * 更新屏幕尺寸，用于要根据具体授权页尺寸，进行部分参数的计算设置，屏幕旋转时需要刷新
     */
    protected void updateScreenSize(int screenOrientation) {
        // Raw height and width in dp; the rotation worked out below decides whether they are
        // stored as read or swapped.
        int screenHeightDp = DPUtil.px2dp(mContext, DPUtil.getPhoneHeightPixels(mContext));
        int screenWidthDp = DPUtil.px2dp(mContext, DPUtil.getPhoneWidthPixels(mContext));
        int mRotation = MyApplication.getInstance().currentActivity.getWindowManager().getDefaultDisplay().getRotation();
        // 3 is ActivityInfo.SCREEN_ORIENTATION_BEHIND, the value configAuthPage picks on API 26.
        if (screenOrientation == 3) {//跟随前一页面方向时，以当前页面请求的方向为准
            screenOrientation = MyApplication.getInstance().currentActivity.getRequestedOrientation();
        }
        switch (screenOrientation) {//如果禁用了反向横屏或反向竖屏，按照设置的横竖屏为准
            // 0, 6 and 11 are the landscape, sensor landscape and user landscape constants, forced
            // to rotation 1. 1, 7 and 12 are their portrait counterparts, forced to rotation 2.
            // Any other value keeps the display's live rotation.
            case 0:
            case 6:
            case 11:
                mRotation = 1;
                break;
            case 1:
            case 7:
            case 12:
                mRotation = 2;
                break;
        }

        // Rotations 0 and 2 keep width and height as read, while 1 and 3 swap them. Example: a
        // forced landscape with 390 x 844 read gives mScreenWidthDp 844 and mScreenHeightDp 390.
        switch (mRotation) {
            case 0:
            case 2:
                mScreenWidthDp = screenWidthDp;
                mScreenHeightDp = screenHeightDp;
                break;
            case 1:
            case 3:
                mScreenWidthDp = screenHeightDp;
                mScreenHeightDp = screenWidthDp;
                break;
        }
    }
}
