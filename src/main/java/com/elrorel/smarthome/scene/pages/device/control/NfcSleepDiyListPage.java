/*
 * Shows the shared sleep presets fetched from the API as a list with a switch per row, and the row
 * whose name equals the "name" argument is shown switched on. The list is reloaded each time the
 * page becomes visible. Tapping a switch returns that preset's name and id to the calling activity
 * and closes it. The "mode" argument decides whether the cold or the hot id is returned. Tapping
 * elsewhere on a row opens a detail page for that preset.
 */
package com.elrorel.smarthome.scene.pages.device.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.device.MyToast;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.bean.SleepDiyDefault;
import com.elrorel.smarthome.scene.R;
import com.elrorel.widget.supert.SuperTitlebar;
import com.velrodex.rxlife1.RxLife;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

@TitlebarStyle("white")
public class NfcSleepDiyListPage extends AuxFineFragment {

    /**
     * Built in init with null data, so the list stays empty until getSleepDiys delivers a result.
     */
    private RecyclerAdapter<SleepDiyDefault> recyclerAdapter;
    /**
     * Set by the last switch tap just before it is placed in the result intent.
     */
    private String commonSleepDiyId;

    @Override
    public int getlayout() {
        return R.layout.page_nfc_sleep_diy_list;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // init runs after creation finishes, so the layout views it looks up already exist.
        init();
    }

    private void init() {
        // mode only chooses which preset id a switch tap returns; name only marks which row is
        // shown as selected.
        final int mode = (int) getData("mode");
        final String name = (String) getData("name");

        SuperTitlebar titlebar = findViewById(R.id.titlebar);
        titlebar.setTitle("S+黄金舒睡");

        final RecyclerView rvSleepDiy = findViewById(R.id.rv_sleep_diy);
        rvSleepDiy.setLayoutManager(new LinearLayoutManager(context));
        rvSleepDiy.setAdapter(recyclerAdapter = new RecyclerAdapter<SleepDiyDefault>(R.layout.item_nfc_sleep_diy_default, null){
            @Override
            protected void convert(AdapterHelper helper, final SleepDiyDefault sdd, int i) {
                helper.setText(R.id.tv_default_name, sdd.getName());
                // Rows are matched by name, not id; TextUtils.equals treats two nulls as equal.
                helper.setSelect(R.id.iv_default_switch, TextUtils.equals(name, sdd.getName()));
                helper.setOnClickListener(R.id.iv_default_switch, view -> {
                    // Only the cool mode value returns the cold id; every other mode value returns
                    // the hot id.
                    if (FunctionEnum.MODECOOL.getValue() == mode){
                        commonSleepDiyId = sdd.getColdCommonSleepDiyId();
                    }else {
                        commonSleepDiyId = sdd.getHotCommonSleepDiyId();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("name", sdd.getName());
                    intent.putExtra("id", commonSleepDiyId);
                    // The result is set on the hosting activity before finish, so the caller
                    // receives "name" and "id" together when this page closes.
                    NfcSleepDiyListPage.this.context.setResult(Activity.RESULT_OK, intent);
                    NfcSleepDiyListPage.this.context.finish();
                });
                // Row-level click, separate from the switch click above, so tapping the row opens
                // the detail page without choosing the preset.
                helper.setOnClickListener(view -> gotoSleepDefaultDetailPage(sdd));
            }
        });
    }

    private void gotoSleepDefaultDetailPage(SleepDiyDefault sdd) {
        // Passes on whatever extras opened this page, with the tapped preset added under "data".
        Bundle bundle = getIntent().getExtras();
        bundle.putSerializable("data", sdd);
        AuxRouter.toAuxFineActivity("/sleep/detail", bundle);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloading here, not once in init, lets the list refresh after returning from the detail
        // page.
        getSleepDiys();
    }

    public void getSleepDiys() {
        // The progress dialog and toast-on-failure are applied by ComposeHelper, the subscription
        // ends when the page is destroyed, and errors are shown as a toast.
        AuxApi.getApi().getSleepCommon("", 1)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .compose(RxLife.with(page).bindOnDestroy())
                .subscribe(sleepDiyDefaults -> {
                    recyclerAdapter.setData(sleepDiyDefaults);
                }, MyToast::show);
    }
}
