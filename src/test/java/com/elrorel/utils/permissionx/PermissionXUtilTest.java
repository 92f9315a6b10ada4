/*
 * Calls PermissionXUtil.requestPermission with a reason dialog and four callbacks. It then cancels
 * that dialog and checks which callbacks run and in what order. Each callback appends a label to a
 * list, so the order can be asserted.
 */
package com.elrorel.utils.permissionx;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elrorel.utils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.Screens;

/** A permission asked for with its reason dialog first, as a page asks through PermissionXUtil. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionXUtilTest {

    @Test
    public void cancellingTheReasonDialogWithACloseCallbackEndsTheRequestAsDenied() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        List<String> calls = new ArrayList<>();
        // The arguments are the permission, the dialog's title and text, a flag, and then the
        // granted, failed, null and close callbacks in that order.
        PermissionXUtil.requestPermission(page, Manifest.permission.CAMERA, "相机权限", "用于扫码", false,
                () -> calls.add("granted"), () -> calls.add("failed"), null, () -> calls.add("closed"));

        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));

        // The close callback runs before the failure callback, and the granted callback never
        // runs.
        assertEquals(List.of("closed", "failed"), calls);
    }
}
