/*
 * Shows the product guide menu through the generated binding. Its three entries open the
 * electronic manual list, or a web page at the usage-knowledge url or the easy-wash url. onResume
 * hides the manual entry unless the user is logged in, so visibility is checked again each time
 * the page comes back.
 */
package com.elrorel.smarthome.produceGuide;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.elrorel.app.MyUser;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.pages.web.BaseWebPage;
import com.elrorel.pages.web.H5Config;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.smarthome.myprofile.databinding.ProductGuidePageBinding;

public class ProduceGuidePage extends BaseAuxPage<NoViewModel, ProductGuidePageBinding> {
    @Override
    protected int getLayout() {
        return R.layout.product_guide_page;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //电子说明书
        bindingView.electronicInstruction.setOnClickListener(v -> AuxRouter.toAuxFineActivity(ElectronicInstructionPage.class));
        bindingView.productUsageKnowledge.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The relative path is appended directly to the address from H5Config, with no
            // separator added.
            bundle.putString("url", H5Config.getAddress() + "views/knowledge/v2.html");
            AuxRouter.toAuxWebActivity(BaseWebPage.class, bundle);
        });
        bindingView.productEasyWash.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The easy-wash guide opens in BaseWebPage with its url passed under the url key, the
            // same way as the knowledge page.
            bundle.putString("url", H5Config.getProductCleanGuide());
            AuxRouter.toAuxWebActivity(BaseWebPage.class, bundle);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //电子说明书
        bindingView.electronicInstruction.setVisibility(MyUser.isLogin() ? View.VISIBLE : View.GONE);
    }

}
