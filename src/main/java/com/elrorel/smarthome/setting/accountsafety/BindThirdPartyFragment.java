/*
 * Lets a user with a bound phone link or unlink WeChat and QQ sign-in. The current state lives in
 * the view model's bindInfoLiveData, which feeds the layout binding, and the binding's copy
 * decides whether a tap binds or asks to unbind. WeChat binding sends an auth request and waits
 * for a WXLoginEvent carrying the code. QQ binding runs the QQ login with tencentListener, whose
 * result arrives when onQQLoginEvent forwards the activity result. Each server call shows progress
 * and toasts on failure; on success it flips the matching flag in the current bean.
 */
package com.elrorel.smarthome.setting.accountsafety;

import android.text.TextUtils;
import android.widget.ImageView;

import com.dormelor.device.MyToast;
import com.dormelor.finefragment.anno.EventEnable;
import com.elrorel.app.MyUser;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.event.QQLoginEvent;
import com.elrorel.event.WXLoginEvent;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.BindInfoBean;
import com.elrorel.http.req.BindThirdPartyRequest;
import com.elrorel.http.req.UnbindThirdPartyRequest;
import com.elrorel.smarthome.myprofile.databinding.FragmentBindThirdPartyBinding;
import com.elrorel.thirdparty.QQHelp;
import com.elrorel.thirdparty.WXHelp;
import com.elrorel.utils.FastClickUtil;
import com.elrorel.utils.PackageUtils;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import zz.base.lib.R;
import zz.base.lib.log.Finelog;

@EventEnable
public class BindThirdPartyFragment extends BaseAuxPage<ThirdPartyBindViewModel, FragmentBindThirdPartyBinding> {

    /**
     * Created once in onFinishedCreate and reused for both unbind prompts; each prompt overwrites
     * its content and confirm action before showing.
     */
    private CancelConfirmDialog unbindDialog;

    @Override
    protected int getLayout() {
        return com.elrorel.smarthome.myprofile.R.layout.fragment_bind_third_party;
    }

    @Override
    protected int getBackgroundColor() {
        return com.elrorel.widget.R.color.color_primary_white;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // getBindInfo runs before observing and first stores a bean with both accounts unbound, so
        // the success handlers that later modify the bean never find it empty.
        getBindInfo();
        viewModel.bindInfoLiveData.observe(getViewLifecycleOwner(), bean -> bindingView.setBindInfo(bean));
        bindingView.btnBindWechat.setOnClickListener(v -> {
            // A tap proceeds only when FastClickUtil.fastClick(1000) returns true.
            if (FastClickUtil.fastClick(1000)) {
                tryBindWechat();
            }
        });
        bindingView.btnBindQq.setOnClickListener(v -> {
            if (FastClickUtil.fastClick(1000)) {
                tryBindQQ();
            }
        });
        unbindDialog = new CancelConfirmDialog(requireActivity());
    }

    /**
     * Publishes a placeholder with both accounts unbound so the view has a state immediately, then
     * replaces it with the server's answer. On failure the placeholder remains and OnToastDataFail
     * reports the error.
     */
    public void getBindInfo() {
        BindInfoBean infoBean = new BindInfoBean();
        infoBean.bindingQQ = false;
        infoBean.bindingWechat = false;
        viewModel.bindInfoLiveData.setValue(infoBean);
        AuxApi.getApi().getBindInfo()
                .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()))
                .subscribe(bindInfoBean -> viewModel.bindInfoLiveData.setValue(bindInfoBean));
    }

    private void tryBindWechat() {
        // The checks run in order: WeChat installed, then phone bound, then the current flag
        // chooses between the unbind prompt and a fresh login. The first failing check shows a
        // toast and stops.
        if (!PackageUtils.isWXInstalled()) {
            MyToast.show(R.string.common_wechat_not_installed);
            return;
        }
        if (!MyUser.isBindPhone()) {
            MyToast.show(getString(R.string.common_account_third_bind_deny));
            return;
        }
        if (bindingView.getBindInfo().bindingWechat) {
            unbindDialog.setContent("解绑微信后你将无法使用微信登录智家App,确定解绑?")
                    .setConfirm("解绑", this::requestUnbindWechat)
                    .show();
            return;
        }
        loginWx();
    }

    /**
     * bindingWechat is cleared only after the server accepts, and the same bean is republished so
     * observers redraw.
     */
    public void requestUnbindWechat() {
        UnbindThirdPartyRequest request = new UnbindThirdPartyRequest();
        request.src = "wechat";
        AuxApi.getApi().unbindThirdPartyAccount(request)
                .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()))
                .subscribe(t -> {
                    BindInfoBean bean = viewModel.bindInfoLiveData.getValue();
                    bean.bindingWechat = false;
                    viewModel.bindInfoLiveData.setValue(bean);
                    MyToast.show(R.string.common_device_unbind_success);
                });
    }

    /**
     * Starts the WeChat authorisation, whose reply comes back as a WXLoginEvent handled by
     * ThirdLogindEvent. A false return from sendReq shows a login-failure toast, while an
     * exception is only logged.
     */
    private void loginWx() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "aux_app_user";
        try {
            boolean result = WXHelp.register().sendReq(req);
            if (!result) {
                MyToast.show(R.string.common_wx_login_fail);
            }
        } catch (Exception e) {
            Finelog.d(e);
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ThirdLogindEvent(final WXLoginEvent event) {
        Finelog.d("receive " + event);
        BaseResp resp = event.wxResp;
        if (resp == null) {
            return;
        }
        // errCode 0 is the WeChat SDK's success code. A successful reply that is not a
        // SendAuth.Resp is ignored without a toast, and any other code reports a bind failure.
        if (resp.errCode == 0) {
            if (resp instanceof SendAuth.Resp) {
                String code = ((SendAuth.Resp) resp).code;
                requestBindWechat(code);
            }
        } else {
            MyToast.show(R.string.common_device_bind_failure);
        }
    }

    /**
     * Sends the one-time code with os_type and src; on success bindingWechat becomes true on the
     * existing bean.
     */
    public void requestBindWechat(String wx_code) {
        BindThirdPartyRequest request = new BindThirdPartyRequest();
        request.wx_code = wx_code;
        request.os_type = "android";
        request.src = "wechat";
        AuxApi.getApi().bindThirdPartyAccount(request)
                .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()))
                .subscribe(t -> {
                    BindInfoBean bean = viewModel.bindInfoLiveData.getValue();
                    bean.bindingWechat = true;
                    viewModel.bindInfoLiveData.setValue(bean);
                    MyToast.show(R.string.common_device_bind_success);
                });
    }

    private void tryBindQQ() {
        // QQ installation is checked by package name, while WeChat uses
        // PackageUtils.isWXInstalled.
        boolean isInstall = PackageUtils.isPackageInstalled(requireContext(), "com.tencent.mobileqq");
        if (!isInstall) {
            MyToast.show(R.string.common_qq_not_installed);
            return;
        }
        if (!MyUser.isBindPhone()) {
            MyToast.show(getString(R.string.common_account_third_bind_deny));
            return;
        }
        if (bindingView.getBindInfo().bindingQQ) {
            unbindDialog.setContent("解绑QQ后你将无法使用QQ登录智家App,确定解绑?")
                    .setConfirm("解绑", this::requestUnbindQQ)
                    .show();
            return;
        }
        // The login outcome reaches tencentListener only after onQQLoginEvent forwards the
        // activity result through Tencent.onActivityResultData.
        new QQHelp().register().login(requireActivity(), "all", tencentListener);
    }

    public void requestUnbindQQ() {
        UnbindThirdPartyRequest request = new UnbindThirdPartyRequest();
        request.src = "qq";
        AuxApi.getApi().unbindThirdPartyAccount(request)
                .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()))
                .subscribe(t -> {
                    BindInfoBean bean = viewModel.bindInfoLiveData.getValue();
                    bean.bindingQQ = false;
                    viewModel.bindInfoLiveData.setValue(bean);
                    MyToast.show(R.string.common_device_unbind_success);
                });
    }


    /**
     * A completion with a null response is dropped silently. Error and cancel both show the same
     * bind-failure toast, and warnings are only logged.
     */
    private final IUiListener tencentListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (response == null) {
                return;
            }
            initOpenIdAndToken((JSONObject) response);
        }

        @Override
        public void onError(UiError error) {
            MyToast.show(R.string.common_device_bind_failure);
        }

        @Override
        public void onCancel() {
            MyToast.show(R.string.common_device_bind_failure);
        }

        @Override
        public void onWarning(int code) {
            Finelog.d(code);
        }
    };

    /**
     * A missing key makes getString throw, which is caught and printed, so nothing is bound and no
     * toast appears. With all three values non-empty, the token and open id are stored in QQHelp
     * before requestBindQQ runs, because that call reads the token back from it.
     */
    public void initOpenIdAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                new QQHelp().register().setAccessToken(token, expires);
                new QQHelp().register().setOpenId(openId);
                requestBindQQ();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestBindQQ() {
        BindThirdPartyRequest request = new BindThirdPartyRequest();
        request.qq_access_token = new QQHelp().register().getAccessToken();
        request.os_type = "android";
        request.src = "qq";
        AuxApi.getApi().bindThirdPartyAccount(request)
                .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()))
                .subscribe(t -> {
                    BindInfoBean bean = viewModel.bindInfoLiveData.getValue();
                    bean.bindingQQ = true;
                    viewModel.bindInfoLiveData.setValue(bean);
                    MyToast.show(R.string.common_device_bind_success);
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQQLoginEvent(QQLoginEvent event) {
        // 11101: request code of the QQ login activity
        if (event.requestCode == 11101) {
            // Results with any other request code are ignored.
            Tencent.onActivityResultData(event.requestCode, event.resultCode, event.data, tencentListener);
        }
    }

    /**
     * Chooses the on or off icon from the bind flag and loads it into the given view through
     * Glide.
     */
    public static void showThirdPartyBind(ImageView imageView, boolean bind) {
        int assId = bind ? com.elrorel.widget.R.mipmap.icon_turn_on_v2 : com.elrorel.widget.R.mipmap.icon_turn_off_v2;
        Glide.with(imageView.getContext()).load(assId).into(imageView);
    }

}
