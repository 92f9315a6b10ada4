/*
 * Drives the product guide from the main screen against CloudStandIn. The first test goes from the
 * mine tab's guide row to the e-manual page and then to its scan page. It feeds model codes
 * straight into the scan fragment, then checks the manual address that opens and the history the
 * e-manual page shows afterwards. The second test saves a history entry before the page opens,
 * then opens the e-manual page while the catalogue request is refused. tearDown closes the main
 * screen after each test.
 */
package com.elrorel.smarthome.produceGuide;

import static standin.MainScreen.started;
import static standin.MainScreen.text;
import static standin.MainScreen.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.dormelor.utils.SpHelper;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.activity.passport.core.LoginHandler;
import com.elrorel.smarthome.databinding.FragmentMainBinding;
import com.elrorel.smarthome.myprofile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudStandIn;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;

/**
 * The product guide from the mine tab: its rows are named, the e-manual page's buttons too, and a scanned
 * model code finds its manual at the cloud stand-in (a code of no model is refused with the cloud's message).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductGuideTest {
    private static final String PHONE = "13800002929";

    @After
    public void tearDown() {
        MainScreen.close();
    }

    @Test
    public void aScannedModelCodeOpensItsManual() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // base is the root address CloudStandIn answers on; the manual assertion builds its
        // expected address from it, base followed by "manuals/KFR-35GW_BpR3.pdf".
        String base = CloudStandIn.start();
        MainActivity main = MainScreen.open(PHONE, 3);
        // Each started() here follows the click that opens the page it returns, so the clicks and
        // started() calls must stay paired in this order.
        main.findViewById(com.elrorel.smarthome.R.id.tv_product_guide_v2).performClick();
        FragmentActivity guide = started();
        assertEquals("电子说明书", text(guide.findViewById(R.id.electronic_instruction), com.elrorel.widget.R.id.text));
        assertEquals("易清洗", text(guide.findViewById(R.id.product_easy_wash), com.elrorel.widget.R.id.text));

        guide.findViewById(R.id.electronic_instruction).performClick();
        FragmentActivity manuals = started();
        assertEquals("扫码查找", text(manuals.getWindow().getDecorView(), R.id.tv_scan_find));
        manuals.findViewById(R.id.tv_scan_find).performClick();
        FragmentActivity scanHost = started();
        // The scan page is a fragment inside its host activity, so it is picked out of the host's
        // fragment manager by type; get() throws if none was added, failing the test at this
        // point.
        ElectronicQrScanPage scan = (ElectronicQrScanPage) scanHost.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ElectronicQrScanPage).findFirst().get();

        // analysisResult takes the decoded text in place of a camera read; "ZZ9999" matches no
        // model, so the cloud's refusal is expected as a toast.
        scan.analysisResult("ZZ9999");
        DevicePages.until(() -> ShadowToast.getLatestToast() != null && "未找到该型号的说明书".equals(toast()));
        // the page takes the next code a second after a refused one
        DevicePages.until(() -> {
            // The lambda calls analysisResult again each time it is evaluated, because the refused
            // code holds off the next one for about a second; it stops once an activity start is
            // queued.
            scan.analysisResult("KFR35GWBpR3AQN1B1");
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        // The started intent's extras are turned into a string and URL-decoded, so the manual
        // address can be matched as plain text whatever key carries it.
        String pdf = Uri.decode(String.valueOf(shadowOf(app).getNextStartedActivity().getExtras()));
        assertTrue(pdf, pdf.contains(base + "manuals/KFR-35GW_BpR3.pdf"));

        // back on the e-manual page, the scanned model is in its history
        Screens.closeFinished();
        // The e-manual page is resumed so its history list is shown again; the scanned code then
        // appears under the model's full name, not as typed.
        Screens.resume(manuals);
        androidx.recyclerview.widget.RecyclerView history = manuals.findViewById(R.id.rv_search_result);
        // Visibility and a count of one are both waited for, since the list can be visible before
        // its history arrives; layout then gives the RecyclerView a child to read.
        DevicePages.until(() -> history.getVisibility() == android.view.View.VISIBLE && history.getAdapter().getItemCount() == 1);
        MainScreen.layout(history);
        assertEquals("KFR-35GW/BpR3AQN1(B1)", text(history.getChildAt(0), R.id.model));
    }

    @Test
    public void theSearchHistoryShowsWhenTheCloudRefusesTheCatalogue() throws Exception {
        CloudStandIn.start();
        MainActivity main = MainScreen.open(PHONE, 3);
        DeviceSearchHistoryBean seen = new DeviceSearchHistoryBean();
        seen.setDeviceType("KFR-72LW/BpR3AQE1");
        seen.setTimestamp(System.currentTimeMillis());
        seen.save();
        main.findViewById(com.elrorel.smarthome.R.id.tv_product_guide_v2).performClick();
        FragmentActivity guide = started();
        // The catalogue GET is answered with "服务繁忙" only while this block runs; the history entry
        // was saved before the page opened, so the list must still fill from it.
        DevicePages.refusing("GET", "electronicUrlsNew/{version}", "服务繁忙", () -> {
            guide.findViewById(R.id.electronic_instruction).performClick();
            androidx.recyclerview.widget.RecyclerView history = started().findViewById(R.id.rv_search_result);
            DevicePages.until(() -> history.getAdapter().getItemCount() > 0);
            return null;
        });
    }
}
