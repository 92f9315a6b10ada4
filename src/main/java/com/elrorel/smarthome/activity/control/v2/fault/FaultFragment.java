/*
 * Shows the fault history of one device: it builds a list whose rows show each ErrorBean's fault
 * reason and time, finds the device by the MAC passed as page data, and requests that device's
 * error list by device ID. A successful response replaces the adapter's data. The response helper
 * shows progress and toasts on failure, and the subscription is tied to the page's lifecycle.
 * onResume and onPause report page enter and leave under the same "page_errorHistory" tag.
 */
package com.elrorel.smarthome.activity.control.v2.fault;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.ErrorBean;
import com.elrorel.utils.UmengDataTagManager;
import com.velrodex.rxlife1.RxLife;

import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class FaultFragment extends AuxFineFragment {


    @Override
    public int getlayout() {
        return R.layout.device_fault_fragment;
    }

    /**
     * Created with a null data list in onFinishedCreate, so the list stays empty until the request
     * succeeds.
     */
    private RecyclerAdapter<ErrorBean> recyclerAdapter;

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        final RecyclerView view = findViewById(R.id.recyclerview);
        view.setLayoutManager(new LinearLayoutManager(context));
        recyclerAdapter = new RecyclerAdapter<ErrorBean>(R.layout.item_fault_histroy, null) {
            @Override
            protected void convert(AdapterHelper helper, ErrorBean item, int position) {
                helper.setText(R.id.tv_title, item.faultReason);
                helper.setText(R.id.tv_time, item.occurrenceTime);
            }
        };
        view.setAdapter(recyclerAdapter);
        // Page data must be a String MAC; any other type fails this cast with a
        // ClassCastException.
        VDevice vDevice = VDeviceManager.getVDeviceByMac((String) getData());
        // For an unknown MAC the empty list stays on screen and no request is sent.
        if (vDevice == null) {
            return;
        }
        // The response helper comes first so progress and failure toasts wrap the call. The
        // lifecycle binding is applied after it, so it also covers the unwrapped list that reaches
        // the subscriber.
        AuxApi.getApi().getErrorList(vDevice.getDeviceId())
                .compose(ComposeHelper.response(new IProgressImpl(context),new OnToastDataFail()))
                .compose(RxLife.with(page).bindToLifecycle())
                .subscribe(new Action1<List<ErrorBean>>() {
                    @Override
                    public void call(List<ErrorBean> errorBeen) {
                        Finelog.d(errorBeen);
                        recyclerAdapter.setData(errorBeen);
                    }
                }, Finelog::e);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPagePause under the same tag, so each visible period is reported as enter
        // and leave.
        UmengDataTagManager.onPageResume("page_errorHistory");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengDataTagManager.onPagePause("page_errorHistory");
    }
}
