/*
 * Supplies the fragment_click_login layout resource to BaseAuxPage through getLayout, and does
 * nothing else.
 */
package com.jalvavan.oldman.main;

import com.elrorel.base.BaseAuxPage;
import com.jalvavan.oldman.R;

public class ClickLoginFragment extends BaseAuxPage {

    @Override
    protected int getLayout() {
        return R.layout.fragment_click_login;
    }

}
