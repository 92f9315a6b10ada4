/*
 * Test settings screen with two switches stored in SpHelper: test mode (tester_flag) and a second
 * type switch (tester_type_flag). The fields mirror the stored values and are written back on
 * every click. Turning test mode off also forces the type switch off and disables it.
 */
package com.elrorel.smarthome.setting;

import android.content.pm.ApplicationInfo;
import android.view.View;

import com.dormelor.utils.SpHelper;
import com.elrorel.address.ui.ChangeAddressFragment;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.smarthome.myprofile.databinding.FragmentTestSettingBinding;

public class TestSettingPage extends BaseAuxPage<NoViewModel, FragmentTestSettingBinding> {

    /**
     * isTest is restored from tester_flag and isTestType from tester_type_flag when the page
     * is created.
     */
    private boolean isTest = true;
    private boolean isTestType = true;


    @Override
    protected int getLayout() {
        return R.layout.fragment_test_setting;
    }


    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        // isTestType is still its field default here. It is loaded from storage a few steps below,
        // before any click can reach this listener.
        isTest = getTesterFlag();
        bindingView.ivTestMode.setSelected(isTest);
        bindingView.ivTestMode.setOnClickListener((item) -> {
            item.setSelected(!item.isSelected());
            isTest = !isTest;
            setTesterFlag(isTest);
            // For example, test mode on and type on, then a click: isTest becomes false, the type
            // is stored as false and its switch is deselected and disabled. Turning test mode back
            // on only re-enables the type switch and leaves it off.
            if (!isTest && isTestType) {
                isTestType = false;
                bindingView.ivUnavailableModel.setSelected(isTestType);
                setTesterTypeFlag(isTestType);
                bindingView.ivUnavailableModel.setEnabled(false);
            } else if (isTest){
                bindingView.ivUnavailableModel.setEnabled(true);
            }

        });

        isTestType = getTesterTypeFlag();
        bindingView.ivUnavailableModel.setSelected(isTestType);
        bindingView.ivUnavailableModel.setOnClickListener((item) -> {
            // The new value comes from the view's selected state, not from the field, so the icon
            // and the stored flag always match after a click.
            isTestType = !item.isSelected();
            item.setSelected(isTestType);
            setTesterTypeFlag(isTestType);
        });

        // the change-address entry is only shown in debuggable builds
        boolean isDebuggable = (0 != (requireContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        bindingView.containerChangeAddress.setVisibility(isDebuggable ? View.VISIBLE : View.GONE);
        bindingView.containerChangeAddress.setOnClickListener((i) -> {
            AuxRouter.toAuxFineActivity(ChangeAddressFragment.class);
        });
    }


    private void setTesterFlag(boolean isOpen) {
        SpHelper.getInstance().putBooleanValue("tester_flag", isOpen);
    }

    private boolean getTesterFlag() {
        // Absent keys count as test mode on.
        return SpHelper.getInstance().getBooleanValue("tester_flag", true);
    }

    private void setTesterTypeFlag(boolean type) {
        SpHelper.getInstance().putBooleanValue("tester_type_flag", type);
    }

    private boolean getTesterTypeFlag() {
        // Absent keys count as the type switch off.
        return SpHelper.getInstance().getBooleanValue("tester_type_flag", false);
    }

}
