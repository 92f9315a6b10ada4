/*
 * Drives the after-sales pages from start to end under Robolectric. Each test files an install
 * order through the CC action SaveWorkOrderByhsid and moves it forward with
 * AfterSaleStandIn.advance. It then opens the service page, the order list and the order's detail,
 * and from the detail the tracking, evaluation or date-change page; each new page is picked up
 * with started(). Pictures reach the evaluation page as shadowed activity results that answer the
 * picker or camera Intent the page launched. Assertions check both what the pages show and what
 * AfterSaleStandIn recorded.
 */
package com.elrorel.smarthome.aftersale;

import static standin.MainScreen.layout;
import static standin.MainScreen.started;
import static standin.MainScreen.text;
import static standin.MainScreen.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import com.billy.cc.core.component.CC;
import com.dormelor.utils.SpHelper;
import com.quadano.aftersale.dao.ksoap2.serialization.SoapObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import aftersale.AfterSaleStandIn;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;

/**
 * A work order the service's staff completed: the order list opens its detail with the latest step, the
 * tracking page lists every step, and the evaluation (stars, text and a picture from the album) reaches the
 * after-sales service, after which the list shows the order evaluated; a photo taken for it is kept though the
 * camera answers with an Intent that names no picture. On an accepted order 修改预约时间 opens the
 * order's link for that operation; a finished order refuses it.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderEvaluationTest {

    /**
     * Runs after every test, passing or failing, so the pages a test opened through MainScreen are
     * closed before the next test starts.
     */
    @After
    public void tearDown() {
        MainScreen.close();
    }

    @Test
    public void aCompletedOrderIsTrackedAndEvaluatedWithAPicture() throws Exception {
        // With true, the order gets a dispatch step before completion, so the tracking list below
        // holds three steps, not two.
        RecyclerView orders = completedOrders(true);
        assertEquals("已完工", text(orders.getChildAt(0), R.id.info2));
        orders.getChildAt(0).performClick();
        FragmentActivity detail = started();
        // The detail fills in after it starts, so the test waits for the first progress line to
        // show 已完工 before it reads the other fields.
        DevicePages.until(() -> "已完工".equals(text(detail.getWindow().getDecorView(), R.id.tv_progress_1)));
        assertEquals("安装完成", text(detail.getWindow().getDecorView(), R.id.tv_progress_2));
        assertEquals("王五  13900000001", text(detail.getWindow().getDecorView(), R.id.tv_address_1));

        detail.findViewById(R.id.progressPane).performClick();
        FragmentActivity track = started();
        RecyclerView steps = track.findViewById(R.id.trackView);
        // The tracking list loads on its own, so the test waits for three items; layout(steps)
        // then creates the row views, since a RecyclerView that has not been laid out has no
        // children for getChildAt.
        DevicePages.until(() -> steps.getAdapter().getItemCount() == 3);
        layout(steps);
        // Steps are listed newest first: completion, then the dispatch added by
        // completedOrders(true), then the accepted state the order had when it was filed.
        assertEquals("已完工 已派单 已受理", text(steps.getChildAt(0), R.id.info1) + " "
                + text(steps.getChildAt(1), R.id.info1) + " " + text(steps.getChildAt(2), R.id.info1));

        detail.findViewById(R.id.evaluation).performClick();
        FragmentActivity evaluate = started();
        ViewGroup stars = evaluate.findViewById(R.id.starContainder);
        // Child index 4 is the fifth star, which is why the recorded Grade below is "5".
        stars.getChildAt(4).performClick();
        ((EditText) evaluate.findViewById(R.id.edit)).setText("师傅准时，安装规范");
        evaluate.findViewById(R.id.imgPaneAdd).performClick();
        java.util.ArrayList<View> album = new java.util.ArrayList<>();
        // The add-picture tap opens a dialog, and the album option is found by its text in the
        // latest dialog's views.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(album, "从相册选择", View.FIND_VIEWS_WITH_TEXT);
        album.get(0).performClick();
        Intent pick = shadowOf(evaluate).getNextStartedActivityForResult().intent;
        // The picker Intent the page launched is answered with RESULT_OK and a file Uri of the PNG
        // that picture() wrote, the way an album app returns its choice.
        shadowOf(evaluate).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        ViewGroup pictures = evaluate.findViewById(R.id.imgPaneContainer);
        DevicePages.until(() -> pictures.getChildCount() == 1);
        TextView ok = evaluate.findViewById(R.id.btnok);
        // The test waits until the page has enabled btnok before it clicks.
        DevicePages.until(ok::isEnabled);
        ok.performClick();
        DevicePages.until(evaluate::isFinishing);
        assertEquals("评价成功", toast());

        // The first recorded evaluation is the only one this test sends; ImgIds holds the encoded
        // picture under base64Binary, and a length over 100 shows that real image data was sent.
        Map<String, Object> evaluation = AfterSaleStandIn.evaluations.get(0);
        assertEquals("5", evaluation.get("Grade"));
        assertEquals("师傅准时，安装规范", evaluation.get("Memo"));
        assertTrue(String.valueOf(((Map<?, ?>) evaluation.get("ImgIds")).get("base64Binary")).length() > 100);
        // The order list opened at the start is still the one checked; it has to refresh on its
        // own to show 已评价.
        DevicePages.until(() -> "已评价".equals(text(orders.getChildAt(0), R.id.info2)));
    }

    @Test
    public void aPhotoTakenForTheEvaluationIsKeptWhenTheCameraAnswersWithAnEmptyIntent() throws Exception {
        // Without a dispatch step; this test needs only a completed order.
        RecyclerView orders = completedOrders(false);
        orders.getChildAt(0).performClick();
        FragmentActivity detail = started();
        DevicePages.until(() -> "已完工".equals(text(detail.getWindow().getDecorView(), R.id.tv_progress_1)));
        detail.findViewById(R.id.evaluation).performClick();
        FragmentActivity evaluate = started();

        // 拍照: the camera writes into the address the page hands it and answers with an Intent that names no picture
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        evaluate.findViewById(R.id.imgPaneAdd).performClick();
        java.util.ArrayList<View> camera = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(camera, "拍照", View.FIND_VIEWS_WITH_TEXT);
        camera.get(0).performClick();
        Intent capture = shadowOf(evaluate).getNextStartedActivityForResult().intent;
        // The Uri the page passed in EXTRA_OUTPUT is opened through the content resolver, and a
        // PNG copy of picture() is written into it, doing what a camera app does with that
        // address.
        try (OutputStream out = evaluate.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            BitmapFactory.decodeFile(picture().getPath()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result Intent is empty, so the thumbnail awaited below can only come from the
        // address the page handed to the camera.
        shadowOf(evaluate).receiveResult(capture, Activity.RESULT_OK, new Intent());
        ViewGroup pictures = evaluate.findViewById(R.id.imgPaneContainer);
        DevicePages.until(() -> pictures.getChildCount() == 1);
    }

    @Test
    public void anAcceptedOrdersDateChangeOpensItsLinkAndAFinishedOneIsRefused() throws Exception {
        MainScreen.routeHere();
        // The base returned here is the prefix of the link expected below.
        String base = AfterSaleStandIn.start();
        RecyclerView rows = AfterSaleRequestTest.servicePage();
        String id = installOrder();
        layout(rows.getRootView());   // servicePage laid the list out alone, at the window's top
        // Row 2 of the service page opens the work order list, the same row completedOrders uses.
        Screens.tap(rows.getChildAt(2));
        FragmentActivity list = started();
        RecyclerView orders = list.findViewById(R.id.workListView);
        DevicePages.until(() -> orders.getChildCount() == 1);
        Screens.tap(orders.getChildAt(0));
        FragmentActivity detail = started();
        // Nothing has been advanced yet, so the order only shows its accepted state.
        DevicePages.until(() -> "已受理".equals(text(detail.getWindow().getDecorView(), R.id.tv_progress_1)));

        Screens.tap(detail.findViewById(R.id.titleBar));
        Screens.tap(detail.findViewById(R.id.btn_date_modification));
        // The page started carries in its url extra the base, "wo/", the order id and operType=1.
        assertEquals(base + "wo/" + id + "?operType=1", started().getIntent().getStringExtra("url"));

        // Advancing to step 4 completes the order; the same detail page, not reopened, now answers
        // the same taps with a toast instead of a new page.
        AfterSaleStandIn.advance(id, 4, "安装完成");
        Screens.tap(detail.findViewById(R.id.titleBar));
        Screens.tap(detail.findViewById(R.id.btn_date_modification));
        DevicePages.until(() -> "当前状态不支持操作".equals(toast()));
    }

    /** The order list opened from the service page, with an install order the staff completed ({@code dispatched}: after a 已派单 step). */
    private static RecyclerView completedOrders(boolean dispatched) throws Exception {
        // The order is filed after the service page is open but before the list is opened, so the
        // list's first load already has the order with every step added here.
        MainScreen.routeHere();
        RecyclerView rows = AfterSaleRequestTest.servicePage();
        String id = installOrder();
        if (dispatched) AfterSaleStandIn.advance(id, 2, "已派师傅李四");
        AfterSaleStandIn.advance(id, 4, "安装完成");
        rows.getChildAt(2).performClick();
        RecyclerView orders = MainScreen.<FragmentActivity>started().findViewById(R.id.workListView);
        // The list is laid out only after its single item arrives, so callers can use
        // getChildAt(0) at once.
        DevicePages.until(() -> orders.getAdapter().getItemCount() == 1);
        layout(orders);
        return orders;
    }

    /** An install order sent as the install page sends it (that page: AfterSaleRequestTest). */
    private static String installOrder() {
        // The contact, the required install time and type 1 go into the param map that the
        // SaveWorkOrderByhsid action takes, with SoapObjects for the contact and the model.
        SoapObject contact = new SoapObject(null, "TopContactModel");
        contact.addProperty("Name", "王五");
        contact.addProperty("Phone", "13900000001");
        contact.addProperty("Address", "人民路1号");
        SoapObject model = new SoapObject(null, "SubmitWorkOrderModel");
        model.addProperty("TopContact", contact);
        model.addProperty("RequireinstalTime", "2026-12-20T00:00:00.000");
        HashMap<String, Object> params = new HashMap<>();
        params.put("model", model);
        params.put("type", 1);
        CC.obtainBuilder("AfterSaleApi_GetWorkOrderInfo").setActionName("SaveWorkOrderByhsid").addParam("param", params).build().call();
        List<Map<String, Object>> orders = AfterSaleStandIn.workOrders;
        // The new order's id is read from the last entry of AfterSaleStandIn.workOrders, the one
        // the call above added.
        return String.valueOf(orders.get(orders.size() - 1).get("Id"));
    }

    /**
     * Writes a 64 by 64 PNG filled with one colour to album.png in the cache directory; each call
     * rewrites the same file and returns it.
     */
    private static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1878EB);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
