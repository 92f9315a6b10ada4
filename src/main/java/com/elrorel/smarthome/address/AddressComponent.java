/*
 * Answers address actions that other components send through CC. "address_list" and "address_add"
 * open a page and pass it the call id so the reply can come from that page. "getOne" and
 * "findAddressById" ask the AfterSaleApi_GetBaseInfo component for contacts and reply through
 * CC.sendCCResult with the saved call id. onCall returns true for every action, so the caller
 * waits for that later reply instead of getting a result straight away.
 */
package com.elrorel.smarthome.address;

import android.os.Bundle;

import com.elrorel.http.MyResponse;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.address.detail.AddressDetailPage;
import com.elrorel.smarthome.address.list.AAContact;
import com.elrorel.smarthome.address.list.AddressListPage;
import com.elrorel.smarthome.util.GsonHelp;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.billy.cc.core.component.IDynamicComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zz.base.lib.log.Finelog;

public class AddressComponent implements IDynamicComponent {
    @Override
    public String getName() {
        return "AddressComponent";
    }

    @Override
    public boolean onCall(CC cc) {
        String actionName = cc.getActionName();
        if (actionName.equals("address_list")) {
            String callId = cc.getCallId();
            Bundle parameter = new Bundle();
            parameter.putString("callId", callId);
            // The list page receives only the call id. Answering the waiting caller is left to
            // that page.
            AuxRouter.toAuxFineActivity(AddressListPage.class, parameter);
        } else if (actionName.equals("address_add")) {
            String callId = cc.getCallId();
            Bundle parameter = new Bundle();
            parameter.putString("callId", callId);
            // Without a "data" entry AddressDetailPage starts from a new, empty AAContact. When it
            // is destroyed it replies to this call id with the saved contact, or with an error if
            // nothing was saved.
            AuxRouter.toAuxFineActivity(AddressDetailPage.class, parameter);
        } else if (actionName.equals("getOne")) {
            getOne(cc.getCallId());
        } else if (actionName.equals("findAddressById")) {
            String callId = cc.getCallId();
            // The id to look up arrives as the "data" parameter. It is compared with each
            // contact's Id string.
            String id = (String) cc.getParamItem("data");
            Map<String, Object> param = new HashMap<>();
            // Only the first page of at most 100 top contacts is searched. A contact outside it
            // counts as not found.
            param.put("pageIndex", 1);
            param.put("pageSize", 100);
            CC.obtainBuilder("AfterSaleApi_GetBaseInfo").setActionName("GetTopContactList").addParam("param", param).build().callAsync(new IComponentCallback() {
                @Override
                public void onResult(CC cc, CCResult result) {
                    if (result.isSuccess()) {
                        MyResponse<List<AAContact>> response = GsonHelp.fromJsonArray(result.getDataItem("data"), AAContact.class);
                        Finelog.d(response.data);
                        if (response.isAfterSaleSuccess()) {
                            List<AAContact> list = response.data;
                            AAContact result1 = null;
                            for (AAContact contact : list) {
                                if (contact.Id.equals(id)) {
                                    result1 = contact;
                                    break;
                                }
                            }
                            if (result1 != null) {
                                CC.sendCCResult(callId, CCResult.success("data", result1));
                            } else {
                                // When no contact matches, the caller still gets a contact: the
                                // default one, or the first top contact, through the getOne
                                // fallback.
                                getOne(callId);
                            }
                        } else {
                            // The call worked, but the response is not an after-sale success. The
                            // raw data goes back inside the error result.
                            CC.sendCCResult(callId, CCResult.error("data", result.getDataItem("data")));
                        }
                    } else {
                        // A failed component call is passed back to the caller unchanged.
                        CC.sendCCResult(callId, result);
                    }
                }
            });
        }
        return true;
    }

    /**
     * Fallback order: the default contact first, then the first of the top contacts. Replies with
     * error code 1 only when both are empty. A failed default contact call or a response that is not
     * an after-sale success replies with an error; such failures of the top contacts call send no reply.
     */
    private void getOne(String callId) {
        CC.obtainBuilder("AfterSaleApi_GetBaseInfo").setActionName("GetDefaultTopContact").build().callAsync(new IComponentCallback() {
            @Override
            public void onResult(CC cc, CCResult result) {
                if (result.isSuccess()) {
                    // The default contact comes back as one JSON object. A null data field means
                    // no default is set, and that leads to the list fallback.
                    MyResponse<AAContact> response = GsonHelp.fromJsonObject(result.getDataItem("data"), AAContact.class);
                    Finelog.d(response.data);
                    if (response.isAfterSaleSuccess()) {
                        if (response.data != null) {
                            AAContact result1 = response.data;
                            CC.sendCCResult(callId, CCResult.success("data", result1));
                        } else {
                            Map<String, Object> param = new HashMap<>();
                            param.put("pageIndex", 1);
                            // Only element 0 is used, so a page of two is enough to tell an empty
                            // list from a non-empty one.
                            param.put("pageSize", 2);
                            CC.obtainBuilder("AfterSaleApi_GetBaseInfo").setActionName("GetTopContactList").addParam("param", param).build().callAsync(new IComponentCallback() {
                                @Override
                                public void onResult(CC cc, CCResult result) {
                                    if (result.isSuccess()) {
                                        MyResponse<List<AAContact>> response = GsonHelp.fromJsonArray(result.getDataItem("data"), AAContact.class);
                                        Finelog.d(response.data);
                                        if (response.isAfterSaleSuccess()) {
                                            if (response.data.size() > 0) {
                                                AAContact contact = response.data.get(0);
                                                CC.sendCCResult(callId, CCResult.success("data", contact));
                                            } else {
                                                CC.sendCCResult(callId, CCResult.error("code", 1));
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        CC.sendCCResult(callId, CCResult.error("data", result.getDataItem("data")));
                    }
                } else {
                    CC.sendCCResult(callId, result);
                }
            }
        });
    }
}
