/*
 * Holds an add-device tile that is hidden right after creation and then shown or hidden by callers
 * through renderShow and renderHide. A tap goes on only once privacy is confirmed. It then sends a
 * logged-in user to the scan tab and anyone else to login, with the scan page as the next target.
 */
package com.elrorel.smarthome.activity.main.devicelist.fragment.empty;

import android.view.View;

import com.dormelor.finefragment.fragment.BaseAuxFragment;
import com.elrorel.app.MyUser;
import com.elrorel.privacy.PrivacyPresenter;
import com.elrorel.publicapi.AuxPublicApi;
import com.elrorel.smarthome.device.R;

public class EmptyFragment extends BaseAuxFragment {
    private View info1;
    private PrivacyPresenter privacyPresenter;
    @Override
    public int getlayout() {
        return R.layout.v_device_one_empty_item;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        privacyPresenter = new PrivacyPresenter(this);
        info1 = findViewById(R.id.container_add_device);
        info1.setOnClickListener(v -> {
            onClickAddDevice();
        });

        // Both render methods use info1, so they need onFinishedCreate to have run first.
        renderHide();

    }

    public void renderShow(){
        info1.setVisibility(View.VISIBLE);
    }

    public void renderHide(){
        info1.setVisibility(View.GONE);
    }

    private void onClickAddDevice() {
        if(!privacyPresenter.checkPrivacyConfirm()) {
           return;
        }
        if(MyUser.isLogin()){
            AuxPublicApi.toPageByFragmentTab(requireActivity(), "fragment_scan");

        }else{
            AuxPublicApi.toLoginPage(requireActivity(), "fragment_scan", null);
        }
    }

}
