/*
 * Loads a blank AgentWeb page in a fresh activity and calls AndroidInterface.callCC. It then waits
 * until the WebView has evaluated JavaScript that contains the returned call id, and checks that
 * the script is a callbackCC call with the component's result. One test registers a component that
 * answers from another thread with success data. The other calls a name that nothing registers and
 * expects a failure result.
 */
package com.elrorel.pages.web;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IDynamicComponent;
import com.just.agentweb.AgentWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The H5 bridge: a page's callCC reaches a registered component and its answer comes back as callbackCC(callId, result). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidInterfaceTest {

    /**
     * Polls the shadow's most recent script, so it waits until a script that mentions this call id
     * has been evaluated.
     */
    private static String awaitJs(WebView webView, String callId) throws InterruptedException {
        until(() -> {
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains(callId);
        });
        // Reads again after the wait; this is the matching script unless another script is
        // evaluated in between.
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private static AgentWeb page() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // -1 is MATCH_PARENT for both sizes; about:blank gives the bridge a loaded page without
        // any network access.
        return AgentWeb.with(activity).setAgentWebParent(parent, new FrameLayout.LayoutParams(-1, -1))
                .createAgentWeb().ready().go("about:blank");
    }

    @Test
    public void callCcAnswersThePageWithTheComponentsResult() throws Exception {
        CC.registerComponent(new IDynamicComponent() {
            @Override
            public String getName() {
                return "BridgeTestComponent";
            }

            @Override
            public boolean onCall(CC cc) {
                // The id is read here and captured, so the worker thread answers the right call.
                String callId = cc.getCallId();
                // answered later, from another thread, as the app's components do
                new Thread(() -> CC.sendCCResult(callId, CCResult.success("data", cc.getActionName() + "-done"))).start();
                // Returning true tells CC that the result will come later through sendCCResult.
                return true;
            }
        });
        AgentWeb agentWeb = page();
        // callCC hands back the call id at once, and the answer reaches the page later.
        String callId = new AndroidInterface(agentWeb).callCC("BridgeTestComponent", "getAddress");

        String js = awaitJs(agentWeb.getWebCreator().getWebView(), callId);
        assertNotNull(js);
        // The call id is the first argument, and the result follows as JSON with a success flag
        // and the data.
        assertTrue(js, js.startsWith("callbackCC('" + callId + "',"));
        assertTrue(js, js.contains("getAddress-done") && js.contains("\"success\":true"));
    }

    @Test
    public void callCcToAnUnknownComponentAnswersWithAFailure() throws Exception {
        AgentWeb agentWeb = page();
        // No component is registered under this name, so the failure result comes from CC itself.
        String callId = new AndroidInterface(agentWeb).callCC("NoSuchComponent", "x");

        String js = awaitJs(agentWeb.getWebCreator().getWebView(), callId);
        assertNotNull(js);
        assertTrue(js, js.contains("\"success\":false"));
    }
}
