/*
 * Shows the name and delete options for one curve passed as page data, and reports what happened
 * to the opening editor page through an activity result. Rename goes through a bottom dialog to
 * renameDiy; delete asks for confirmation and then calls deleteDiy. When addLiveData fires after a
 * delete, the result carries event "delete" and the page closes. When renameLiveData fires, the
 * result carries event "rename" with the item's name and the page stays open.
 */
package com.elrorel.smarthome.activity.control.heatpump.fragment;

import android.app.Activity;
import android.content.Intent;

import com.elrorel.base.BaseAuxPage;
import com.elrorel.http.req.HeatPumpSmartTcDiyAddDto;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.heatpump.viewmodel.AutoTempAddCureViewModel;
import com.elrorel.smarthome.databinding.FragmentAutoTempDetailInfoBinding;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.smarthome.utils.DialogUtils;

/**
 * 自动温度曲线详情页面
 */
public class AutoTempDetailInfoFragment extends BaseAuxPage<AutoTempAddCureViewModel, FragmentAutoTempDetailInfoBinding> {

    @Override
    protected int getLayout() {
        return R.layout.fragment_auto_temp_detail_info;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        HeatPumpSmartTcDiyAddDto item = (HeatPumpSmartTcDiyAddDto) getData();
        bindingView.paneName.setRightString(item.getName());
        bindingView.paneName.setOnClickListener(v -> {
            // 重命名
            renameDiy(item);
        });
        bindingView.paneDelete.setOnClickListener(v -> {
            DialogUtils.showCancelSureDialog(context, R.string.common_device_auto_temp_delete_quest, () -> {
                viewModel.deleteDiy(item);
            });
        });
        viewModel.addLiveData.observe(this, e -> {
            // 删除接口回调
            Intent intent = new Intent();
            intent.putExtra("event", "delete");
            context.setResult(Activity.RESULT_OK, intent);
            context.finish();
        });
        viewModel.renameLiveData.observe(this, e -> {
            // 重命名接口回调
            Intent intent = new Intent();
            intent.putExtra("event", "rename");
            // item.getName() is read after the view model's rename, so it holds the new name only
            // if renameDiy stores it on this same item.
            intent.putExtra("name", item.getName());
            context.setResult(Activity.RESULT_OK, intent);
            bindingView.paneName.setRightString(item.getName());
        });
    }

    private void renameDiy(HeatPumpSmartTcDiyAddDto item) {
        DialogNewUtils.showBottomDialog(context, getString(R.string.common_device_heat_hump_curve_name),
                item.getName(), 20, (dialog, result) -> {
                    // The dialog is handed to renameDiy along with the new name instead of being
                    // dismissed here.
                    viewModel.renameDiy(item, result,dialog);
                });
    }
}
