package com.elrorel.smarthome.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.dormelor.AuxApp;
import com.elrorel.app.MyUser;
import com.elrorel.http.MyResponse;
import com.elrorel.smarthome.address.detail.addressselect.AfterSaleAddressProvider;
import com.elrorel.smarthome.address.list.AAContact;
import com.elrorel.smarthome.aftersale.work.list.WorkOrderInfo;
import com.elrorel.smarthome.util.GsonHelp;
import com.elrorel.widget.addressselector.model.Province;
import com.quadano.aftersale.dao.AfterSaleApi_GetBaseInfo;
import com.quadano.aftersale.dao.AfterSaleApi_GetServiceOrderInfo;
import com.quadano.aftersale.dao.AfterSaleApi_GetWorkOrderInfo;
import com.quadano.aftersale.dao.AfterSaleConstant;
import com.quadano.aftersale.dao.ksoap2.serialization.SoapObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import aftersale.AfterSaleStandIn;
import standin.DevicePages;

/**
 * After-sales and addresses: the CC components MyApplication registers carry each call as SOAP to the
 * after-sales service (its stand-in here) and hand back its JSON.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AfterSaleAddressTest {

    @Before
    public void setUp() {
        AuxApp.init(RuntimeEnvironment.getApplication());
        AfterSaleStandIn.start();
        AfterSaleStandIn.reset();
        MyUser.setPhone("13800000000");
        // as MyApplication.onCreate registers them
        CC.registerComponent(new AddressComponent());
        CC.registerComponent(new AfterSaleApi_GetWorkOrderInfo());
        CC.registerComponent(new AfterSaleApi_GetBaseInfo());
        CC.registerComponent(new AfterSaleApi_GetServiceOrderInfo());
    }

    private static SoapObject contact(String name, String provinceId) {
        // built as AddressDetailPage builds it
        SoapObject model = new SoapObject(AfterSaleConstant.xmlns, "TopContactModel");
        model.addProperty("Id", null);
        model.addProperty("Name", name);
        model.addProperty("Phone", "13900000000");
        model.addProperty("Address", "1号");
        model.addProperty("IsDefault", Boolean.TRUE);
        model.addProperty("ProvinceId", provinceId);
        model.addProperty("CityId", "c1");
        model.addProperty("CountyId", "d1");
        model.addProperty("TownId", "t1");
        return model;
    }

    private static MyResponse<String> save(SoapObject model) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("model", model);
        CCResult result = CC.obtainBuilder("AfterSaleApi_GetBaseInfo").setActionName("SaveTopContactInfo")
                .addParam("param", param).build().call();
        assertTrue(result.toString(), result.isSuccess());
        return GsonHelp.fromJsonObject(result.getDataItem("data"), String.class);
    }

    @Test
    public void aSavedAddressIsFoundAgainAndRegionsComeFromTheService() throws Exception {
        MyResponse<String> saved = save(contact("张三", "p1"));
        assertTrue(saved.isAfterSaleSuccess());

        CCResult found = CC.obtainBuilder("AddressComponent").setActionName("findAddressById")
                .addParam("data", saved.data).build().call();
        assertTrue(found.toString(), found.isSuccess());
        AAContact contact = found.getDataItem("data");
        assertEquals("张三", contact.Name);
        assertEquals("广东省 珠海市 香洲区 拱北街道", contact.getArea());

        AtomicReference<List<Province>> provinces = new AtomicReference<>();
        new AfterSaleAddressProvider().provideProvinces(provinces::set);
        DevicePages.until(() -> provinces.get() != null);
        assertEquals(2, provinces.get().size());
        assertEquals("p1", provinces.get().get(0).value);
    }

    @Test
    public void anInstallRequestBecomesAnInstallWorkOrderThatTakesAnEvaluation() {
        HashMap<String, Object> params = new HashMap<>();
        SoapObject model = new SoapObject(null, "SubmitWorkOrderModel");
        SoapObject topContact = new SoapObject(null, "TopContactModel");
        topContact.addProperty("Name", "王五");
        topContact.addProperty("Phone", "13900000001");
        model.addProperty("TopContact", topContact);
        model.addProperty("RequireinstalTime", "2026-12-20");
        params.put("model", model);
        CCResult submitted = CC.obtainBuilder("AfterSaleApi_GetWorkOrderInfo").setActionName("SaveWorkOrderByhsid")
                .addParam("param", params).build().call();
        assertTrue(GsonHelp.fromJsonObject(submitted.getDataItem("data"), String.class).isAfterSaleSuccess());

        WorkOrderInfo order = installOrders().get(0);
        assertEquals("王五", order.Contact);
        assertEquals("13900000001", order.Phone);

        HashMap<String, Object> param = new HashMap<>();
        SoapObject evaluation = new SoapObject((String) null, "");
        evaluation.addProperty("Memo", "好");
        evaluation.addProperty("Grade", 5);
        evaluation.addProperty("Oid", order.Id);
        evaluation.addProperty("EntityName", order.EntityName);
        evaluation.addProperty("ImgIds", new SoapObject((String) null, "ImgIds"));
        param.put("evaluation", evaluation);
        CCResult evaluated = CC.obtainBuilder("AfterSaleApi_GetServiceOrderInfo").setActionName("CreateEvaluation")
                .addParam("param", param).build().call();
        assertTrue(GsonHelp.fromJsonObject(evaluated.getDataItem("data"), Object.class).isAfterSaleSuccess());
    }

    private static List<WorkOrderInfo> installOrders() {
        // the request WorkListPage sends for install orders
        HashMap<String, Object> param = new HashMap<>();
        param.put("type", 1);
        param.put("pageIndex", 1);
        param.put("pageSize", 100);
        CCResult result = CC.obtainBuilder("AfterSaleApi_GetWorkOrderInfo").setActionName("GetWorkOrderListByAes")
                .addParam("param", param).setNoTimeout().build().call();
        MyResponse<List<WorkOrderInfo>> response = GsonHelp.fromJsonArray(result.getDataItem("data"), WorkOrderInfo.class);
        assertTrue(response.isAfterSaleSuccess());
        assertNotNull(response.data);
        return response.data;
    }
}
