package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.view.View;

/** Stand-in for Aliyun number auth's AuthRegisterViewConfig (not served): a custom view added to the login page. */
public class AuthRegisterViewConfig {
    public final View view;
    public final int rootViewId;
    public final CustomInterface customInterface;

    private AuthRegisterViewConfig(Builder b) {
        view = b.view;
        rootViewId = b.rootViewId;
        customInterface = b.customInterface;
    }

    /** Stand-in for AuthRegisterViewConfig.Builder. */
    public static class Builder {
        private View view;
        private int rootViewId;
        private CustomInterface customInterface;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            this.rootViewId = rootViewId;
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            this.customInterface = customInterface;
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig(this);
        }
    }

    /** A click on the custom view. */
    public interface CustomInterface {
        void onClick(Context context);
    }
}
