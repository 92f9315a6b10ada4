/*
 * Opens the product guide from the mine tab, enters the e-manual page and waits until the
 * catalogue version stored under electronicVersion_v2 changes from v0. It then searches a model
 * and opens its manual. The address the PDF page loads must end with ?file= plus the manual
 * address under the cloud base. The stored version is reset to v0 afterwards, so the next run
 * starts with no catalogue marked as loaded.
 */
package com.elrorel.smarthome.produceGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.utils.SpHelper;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.myprofile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudStandIn;
import standin.DevicePages;

/**
 * Product guide and e-manual from the mine tab: the e-manual page loads the cloud's catalogue, the model search
 * finds a model in it, and its manual opens in the PDF page from the address the cloud stand-in gave.
 */
@RunWith(RobolectricTestRunner.class)
public class ProduceGuidePageTest {
    private static final String PHONE = "13800006262";

    @After
    public void tearDown() {
        DevicePages.close();
        // Resetting to v0 keeps the next test's "catalogue loaded" check from passing on a
        // leftover version.
        SpHelper.getInstance().putStringValue("electronicVersion_v2", "v0");
    }

    @Test
    public void theModelSearchOpensTheCloudsManualOfTheModel() throws Exception {
        String base = CloudStandIn.start();
        LitePal.initialize(RuntimeEnvironment.getApplication());
        MainActivity main = DevicePages.openMain(PHONE, 3);
        main.findViewById(com.elrorel.smarthome.R.id.tv_product_guide_v2).performClick();
        Activity guide = DevicePages.openStarted();
        guide.findViewById(R.id.electronic_instruction).performClick();
        Activity manuals = DevicePages.openStarted();
        // A version other than v0 marks that the catalogue download has finished.
        until(() -> !"v0".equals(SpHelper.getInstance().getStringValue("electronicVersion_v2", "v0")));

        manuals.findViewById(R.id.tv_input_find).performClick();
        Activity search = DevicePages.openStarted();
        RecyclerView rows = search.findViewById(R.id.rv_search_result);
        EditText box = search.findViewById(R.id.search_edit);
        // The text is set again on each check, so the search reruns until the catalogue is
        // searchable and exactly one row matches.
        until(() -> {
            // The lower-case "72lw" is expected to match KFR-72LW/BpR3AQE1, so the search ignores
            // case and matches part of the model.
            box.setText("72lw");
            return rows.getAdapter().getItemCount() == 1;
        });
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        View row = rows.getChildAt(0);
        assertEquals("KFR-72LW/BpR3AQE1", ((TextView) row.findViewById(R.id.model)).getText().toString());
        row.performClick();

        WebView web = findWebView(DevicePages.openStarted().getWindow().getDecorView());
        assertNotNull(web);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The PDF page loads a viewer whose file parameter carries the manual's full address.
        assertTrue(loaded, loaded.endsWith("?file=" + base + "manuals/KFR-72LW_BpR3.pdf"));
    }

    /**
     * Returns the first WebView found depth first in child order, or null.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
