/*
 * Privacy settings screen. Each of its three rows, for storage, camera and location, opens the
 * system detail page for this app, where permissions can be changed.
 */
package com.jalvavan.oldman.myprofile;

import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.utils.PermissionUtils;
import com.jalvavan.oldman.R;

@TitlebarStyle("white")
public class OldPrivateSettingsPage extends AuxFineFragment {
    @Override
    public int getlayout() {
        return R.layout.old_page_private_settings;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        findViewById(R.id.ll_storage_info).setOnClickListener(v -> {
            goSettingsPage();
        });
        findViewById(R.id.ll_camera_info).setOnClickListener(v -> {
            goSettingsPage();
        });
        findViewById(R.id.ll_location_info).setOnClickListener(v -> {
            goSettingsPage();
        });
    }

    /**
     * All rows share this one target because the permissions are managed in the system's
     * app-detail settings.
     */
    private void goSettingsPage() {
        PermissionUtils.gotoAppDetailSetting(context);
    }
}
