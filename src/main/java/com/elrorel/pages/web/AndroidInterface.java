/*
 * A JavaScript bridge object that lets page script run an action of a named CC component. The call
 * runs asynchronously. Its result reaches the page later on the main thread, when the page's
 * callbackCC function is called with the call id and the result as JSON.
 */
package com.elrorel.pages.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.dormelor.device.GsonManager;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.just.agentweb.AgentWeb;

import zz.base.lib.log.Finelog;

public class AndroidInterface {

    protected AgentWeb agentWeb;

    public AndroidInterface(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    /**
     * Without this annotation the method is not visible to page script on current Android
     * versions.
     */
    @JavascriptInterface
    public String callCC(String compName, String actionName) {
        Finelog.d(compName);
        Finelog.d(actionName);
        // The web view's context is passed to the component as the caller's context.
        Context mContext = agentWeb.getWebCreator().getWebView().getContext();
        // Script receives the string that the asynchronous call returns at once, before any result
        // exists.
        return CC.obtainBuilder(compName)
                .setActionName(actionName)
                .setContext(mContext)
                .build().callAsyncCallbackOnMainThread(new IComponentCallback() {

                    @Override
                    public void onResult(CC cc, CCResult result) {
                        Finelog.d(result);
                        Finelog.d(GsonManager.toJson(result));
                        // Runs callbackCC(callId, resultJson) in the page, so script can match the
                        // reply to its call.
                        agentWeb.getJsAccessEntrace().quickCallJs("callbackCC", cc.getCallId(), GsonManager.toJson(result));
                    }
                });
    }
}
