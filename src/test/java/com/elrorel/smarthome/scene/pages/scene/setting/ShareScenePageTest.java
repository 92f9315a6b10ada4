package com.elrorel.smarthome.scene.pages.scene.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.http.AuxApi;
import com.elrorel.route.AuxRouter;
import com.elrorel.scan.util.CodeUtils;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.widget.supert.SuperTextView;
import com.elrorel.widget.supert.SuperTitlebar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cloud.CloudStandIn;
import standin.DevicePages;
import standin.MainScreen;

/**
 * Sharing an NFC scene, on the pages the scene list's long press opens: the QR code the share page shows goes
 * to QQ as a picture, is refused when its owner scans it, gives another account that scans it a copy of the scene, and the owner's
 * share list then names that account until the share is relieved, which takes the copy away again.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScenePageTest {
    private static final String OWNER = "13800002301";
    private static final String FAMILY = "13800002302";

    @After
    public void tearDown() {
        MainScreen.close();
    }

    @Test
    public void theSharedCodeGivesAnotherAccountTheSceneUntilRelieved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CloudStandIn.start();
        CloudStandIn.reset();
        MainScreen.routeHere();
        DevicePages.signIn(FAMILY);
        MainScreen.signedIn(OWNER);
        SceneItem scene = new SceneItem().sceneName("晚安").sceneType(5).state(1);
        String id = await(AuxApi.getApi().scenes_add(scene)).sceneId;

        FragmentActivity share = sharePage(id);
        SuperTextView users = share.findViewById(R.id.tv_share_list);
        until(() -> "0位子用户".equals(users.getViewDelegate().getRightTV().getText().toString()));
        share.findViewById(R.id.rl_family).performClick();
        FragmentActivity qrPage = MainScreen.started();
        ImageView qr = qrPage.findViewById(R.id.imv_qr_code);
        String code = CodeUtils.parseCode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        // shared to QQ: the cloud records the share first, then QQ is offered the code's picture
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        ((SuperTitlebar) qrPage.findViewById(R.id.titlebar)).getRightIconIV().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sharing_qq).performClick();
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

        MainScreen.qrScanPage().onResultCallback(code);
        until(() -> ShadowDialog.getLatestDialog() != null
                && MainScreen.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不能共享给自己"));

        DevicePages.signIn(FAMILY);
        MainScreen.qrScanPage().onResultCallback(code);
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("场景绑定成功", MainScreen.toast());
        List<SceneItem> received = await(AuxApi.getApi().scenes_ownerPart()).nfcList;
        assertEquals("晚安", received.get(0).sceneName);
        assertTrue(received.get(0).isShared());
        shadowOf(app).clearNextStartedActivities();

        DevicePages.signIn(OWNER);
        share = sharePage(id);
        SuperTextView users2 = share.findViewById(R.id.tv_share_list);
        until(() -> "1位子用户".equals(users2.getViewDelegate().getRightTV().getText().toString()));
        users2.performClick();
        FragmentActivity list = MainScreen.started();
        RecyclerView rows = list.findViewById(R.id.rv_family);
        until(() -> rows.getAdapter().getItemCount() == 1);
        MainScreen.layout(rows);
        assertEquals("用户2302", MainScreen.text(rows.getChildAt(0), R.id.share_name_tv));
        assertEquals("家人列表（1）", MainScreen.text(list.getWindow().getDecorView(), R.id.tv_family));
        rows.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        until(() -> rows.getAdapter().getItemCount() == 0);

        DevicePages.signIn(FAMILY);
        assertTrue(await(AuxApi.getApi().scenes_ownerPart()).nfcList.isEmpty());
    }

    /** The share page of the scene, as the scene list opens it on a long press on an NFC scene. */
    private static FragmentActivity sharePage(String sceneId) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("sceneId", sceneId);
        AuxRouter.toAuxFineActivity("/scene/share", bundle);
        return MainScreen.started();
    }
}
