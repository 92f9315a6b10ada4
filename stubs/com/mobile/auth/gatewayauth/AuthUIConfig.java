package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Aliyun number auth's AuthUIConfig (com.mobile.auth.gatewayauth, not served): the look of the
 * one-key login page, kept as named values (the page itself is not shown here; see PhoneNumberAuthHelper).
 */
public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    /** The value given with set&lt;Name&gt; (name with a small first letter), or null. */
    public Object get(String name) {
        // In this stub every value is read back by its name through this one lookup, whereas
        // Aliyun's AuthUIConfig gives each value through its own typed getter.
        return values.get(name);
    }

    /** Stand-in for AuthUIConfig.Builder. */
    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder setAppPrivacyOne(String name, String url) {
            values.put("appPrivacyOne", new Object[]{name, url});
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            values.put("appPrivacyTwo", new Object[]{name, url});
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int color) {
            values.put("appPrivacyColor", new Object[]{baseColor, color});
            return this;
        }

        public Builder setPrivacyTextSizeDp(int v) {
            values.put("privacyTextSizeDp", v);
            return this;
        }

        public Builder setPrivacyMargin(int v) {
            values.put("privacyMargin", v);
            return this;
        }

        public Builder setUncheckedImgPath(String v) {
            values.put("uncheckedImgPath", v);
            return this;
        }

        public Builder setCheckedImgPath(String v) {
            values.put("checkedImgPath", v);
            return this;
        }

        public Builder setSwitchAccHidden(boolean v) {
            values.put("switchAccHidden", v);
            return this;
        }

        public Builder setLogBtnToastHidden(boolean v) {
            values.put("logBtnToastHidden", v);
            return this;
        }

        public Builder setNavReturnHidden(boolean v) {
            values.put("navReturnHidden", v);
            return this;
        }

        public Builder setStatusBarHidden(boolean v) {
            values.put("statusBarHidden", v);
            return this;
        }

        public Builder setNavColor(int v) {
            values.put("navColor", v);
            return this;
        }

        public Builder setStatusBarColor(int v) {
            values.put("statusBarColor", v);
            return this;
        }

        public Builder setWebNavColor(int v) {
            values.put("webNavColor", v);
            return this;
        }

        public Builder setWebViewStatusBarColor(int v) {
            values.put("webViewStatusBarColor", v);
            return this;
        }

        public Builder setWebNavTextColor(int v) {
            values.put("webNavTextColor", v);
            return this;
        }

        public Builder setWebNavReturnImgPath(String v) {
            values.put("webNavReturnImgPath", v);
            return this;
        }

        public Builder setNavReturnImgHeight(int v) {
            values.put("navReturnImgHeight", v);
            return this;
        }

        public Builder setNavReturnImgWidth(int v) {
            values.put("navReturnImgWidth", v);
            return this;
        }

        public Builder setNavReturnScaleType(ImageView.ScaleType v) {
            values.put("navReturnScaleType", v);
            return this;
        }

        public Builder setLogoImgPath(String v) {
            values.put("logoImgPath", v);
            return this;
        }

        public Builder setLogoWidth(int v) {
            values.put("logoWidth", v);
            return this;
        }

        public Builder setLogoHeight(int v) {
            values.put("logoHeight", v);
            return this;
        }

        public Builder setLogoOffsetY(int v) {
            values.put("logoOffsetY", v);
            return this;
        }

        public Builder setSloganHidden(boolean v) {
            values.put("sloganHidden", v);
            return this;
        }

        public Builder setNumFieldOffsetY(int v) {
            values.put("numFieldOffsetY", v);
            return this;
        }

        public Builder setNumberSizeDp(int v) {
            values.put("numberSizeDp", v);
            return this;
        }

        public Builder setNumberColor(int v) {
            values.put("numberColor", v);
            return this;
        }

        public Builder setLogBtnText(String v) {
            values.put("logBtnText", v);
            return this;
        }

        public Builder setLogBtnTextSizeDp(int v) {
            values.put("logBtnTextSizeDp", v);
            return this;
        }

        public Builder setLogBtnTextColor(int v) {
            values.put("logBtnTextColor", v);
            return this;
        }

        public Builder setLogBtnWidth(int v) {
            values.put("logBtnWidth", v);
            return this;
        }

        public Builder setLogBtnHeight(int v) {
            values.put("logBtnHeight", v);
            return this;
        }

        public Builder setLogBtnOffsetY(int v) {
            values.put("logBtnOffsetY", v);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v) {
            values.put("logBtnBackgroundPath", v);
            return this;
        }

        public Builder setLightColor(boolean v) {
            values.put("lightColor", v);
            return this;
        }

        public Builder setWebNavTextSizeDp(int v) {
            values.put("webNavTextSizeDp", v);
            return this;
        }

        public Builder setAuthPageActIn(String enterAnim, String exitAnim) {
            values.put("authPageActIn", new Object[]{enterAnim, exitAnim});
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v) {
            values.put("vendorPrivacyPrefix", v);
            return this;
        }

        public Builder setVendorPrivacySuffix(String v) {
            values.put("vendorPrivacySuffix", v);
            return this;
        }

        public Builder setPrivacyAlertIsNeedShow(boolean v) {
            values.put("privacyAlertIsNeedShow", v);
            return this;
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean v) {
            values.put("privacyAlertIsNeedAutoLogin", v);
            return this;
        }

        public Builder setPrivacyAlertAlignment(int v) {
            values.put("privacyAlertAlignment", v);
            return this;
        }

        public Builder setPrivacyAlertBackgroundColor(int v) {
            values.put("privacyAlertBackgroundColor", v);
            return this;
        }

        public Builder setPrivacyAlertMaskAlpha(float v) {
            values.put("privacyAlertMaskAlpha", v);
            return this;
        }

        public Builder setPrivacyAlertWidth(int v) {
            values.put("privacyAlertWidth", v);
            return this;
        }

        public Builder setPrivacyAlertHeight(int v) {
            values.put("privacyAlertHeight", v);
            return this;
        }

        public Builder setPrivacyAlertCornerRadiusArray(int[] v) {
            values.put("privacyAlertCornerRadiusArray", v);
            return this;
        }

        public Builder setPrivacyAlertTitleTextSize(int v) {
            values.put("privacyAlertTitleTextSize", v);
            return this;
        }

        public Builder setPrivacyAlertTitleColor(int v) {
            values.put("privacyAlertTitleColor", v);
            return this;
        }

        public Builder setPrivacyAlertContentTextSize(int v) {
            values.put("privacyAlertContentTextSize", v);
            return this;
        }

        public Builder setPrivacyAlertContentColor(int v) {
            values.put("privacyAlertContentColor", v);
            return this;
        }

        public Builder setPrivacyAlertContentBaseColor(int v) {
            values.put("privacyAlertContentBaseColor", v);
            return this;
        }

        public Builder setPrivacyAlertContentHorizontalMargin(int v) {
            values.put("privacyAlertContentHorizontalMargin", v);
            return this;
        }

        public Builder setPrivacyAlertContentAlignment(int v) {
            values.put("privacyAlertContentAlignment", v);
            return this;
        }

        public Builder setPrivacyAlertContentVerticalMargin(int v) {
            values.put("privacyAlertContentVerticalMargin", v);
            return this;
        }

        public Builder setPrivacyAlertCloseBtnShow(boolean v) {
            values.put("privacyAlertCloseBtnShow", v);
            return this;
        }

        public Builder setPrivacyAlertTitleContent(String v) {
            values.put("privacyAlertTitleContent", v);
            return this;
        }

        public Builder setPrivacyAlertBefore(String v) {
            values.put("privacyAlertBefore", v);
            return this;
        }

        public Builder setPrivacyAlertBtnContent(String v) {
            values.put("privacyAlertBtnContent", v);
            return this;
        }

        public Builder setPrivacyAlertBtnWidth(int v) {
            values.put("privacyAlertBtnWidth", v);
            return this;
        }

        public Builder setPrivacyAlertBtnHeigth(int v) {
            values.put("privacyAlertBtnHeigth", v);
            return this;
        }

        public Builder setPrivacyAlertBtnBackgroundImgDrawable(Drawable v) {
            values.put("privacyAlertBtnBackgroundImgDrawable", v);
            return this;
        }

        public Builder setPrivacyAlertBtnTextSize(int v) {
            values.put("privacyAlertBtnTextSize", v);
            return this;
        }

        public Builder setPrivacyAlertBtnTextColor(int v) {
            values.put("privacyAlertBtnTextColor", v);
            return this;
        }

        public Builder setPrivacyAlertBtnGrivaty(int[] v) {
            values.put("privacyAlertBtnGrivaty", v);
            return this;
        }

        public Builder setTapPrivacyAlertMaskCloseAlert(boolean v) {
            values.put("tapPrivacyAlertMaskCloseAlert", v);
            return this;
        }

        public Builder setScreenOrientation(int v) {
            values.put("screenOrientation", v);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
