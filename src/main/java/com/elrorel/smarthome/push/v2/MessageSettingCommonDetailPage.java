/*
 * Detail page for one push category that has only an on/off switch; the switch statement handles
 * types 2, 3 and 4. enterDetail puts the type and a serializable settings snapshot into a Bundle
 * and routes to the page. onViewInit reads them back, and initView sets the switch state and
 * texts. A tap asks the view model to save the flipped value.
 */
package com.elrorel.smarthome.push.v2;

import android.os.Bundle;

import com.elrorel.base.BaseAuxPage;
import com.elrorel.http.req.PushMsgSettingDetailData;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.databinding.PageMessagePushSettingCommonDetailBinding;

public class MessageSettingCommonDetailPage extends BaseAuxPage<MessagePushSettingViewModel, PageMessagePushSettingCommonDetailBinding> {


    /**
     * -1 means no type was read, and onViewInit then skips initView.
     */
    private int type = -1;
    private PushMsgSettingDetailData data;

    public static void enterDetail(int type, PushMsgSettingDetailData data) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("data", data);
        AuxRouter.toAuxActivity(MessageSettingCommonDetailPage.class, bundle);
    }

    @Override
    protected int getLayout() {
        return R.layout.page_message_push_setting_common_detail;
    }

    @Override
    protected void onViewInit() {
        super.onViewInit();
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            data = (PushMsgSettingDetailData) getArguments().getSerializable("data");
        }

        // Bundle.getInt returns 0 when the key is missing, so only an explicit -1 stops here.
        if (type == -1) return;
        initView();
    }

    private void initView() {
        if (data == null) return;
        // The request carries the inverse of the current state. The switch flips only when the
        // callback reports success, so a failed save leaves it as it was.
        bindingView.imvMsgOnOffCommon.setOnClickListener(v -> {
            viewModel.setPushUser(getContext(), this, result -> {
                if (result) v.setSelected(!v.isSelected());
            }, viewModel.getMapByType(type, !v.isSelected()));
        });

        String titleItem = "";
        String contentItem = "";
        // A type other than 2–4 leaves both texts empty and the switch state unset.
        switch (type) {
            case 2:
                bindingView.imvMsgOnOffCommon.setSelected(data.getUserPushAuth().isSystemPush());
                titleItem = "系统消息";
                contentItem = "关闭后，你将不会在手机上接收到示例智家App的账号登录通知及设备归属权变更通知；App消息中心仍可查看";
                break;
            case 3:
                bindingView.imvMsgOnOffCommon.setSelected(data.getUserPushAuth().isOperationPush());
                titleItem = "活动消息";
                contentItem = "关闭后，你将不会在手机上接收到示例智家App的电商活动通知；App消息中心仍可查看";

                break;
            case 4:
                bindingView.imvMsgOnOffCommon.setSelected(data.getUserPushAuth().isInteractionPush());
                titleItem = "互动消息";
                contentItem = "关闭后，你将不会在手机上接收到示例智家App的意见反馈结果通知；App消息中心仍可查看";
                break;
        }

        bindingView.titlebar.getCenterTV().setText(titleItem);
        // The heading is "接收" followed by the category name, e.g. "接收系统消息".
        bindingView.tvTitleCommon.setText("接收" + titleItem);
        bindingView.tvContentCommon.setText(contentItem);
    }


}
