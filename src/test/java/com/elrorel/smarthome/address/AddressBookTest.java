/*
 * Uses AfterSaleRequestTest's servicePage to reach the service rows and its saveContact to fill
 * and save each form. After every change the contact list activity is reopened or finished. The
 * install page's address_info1 and address_info2 show the contact chosen at that moment. Stored
 * values are checked in AfterSaleStandIn.contacts.
 */
package com.elrorel.smarthome.address;

import static standin.MainScreen.layout;
import static com.elrorel.smarthome.aftersale.AfterSaleRequestTest.saveContact;
import static standin.MainScreen.started;
import static standin.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import com.dormelor.utils.SpHelper;
import com.elrorel.smarthome.aftersale.AfterSaleRequestTest;
import com.elrorel.smarthome.aftersale.R;
import com.elrorel.widget.supert.SuperTitlebar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import aftersale.AfterSaleStandIn;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;

/**
 * The contacts of after-sales requests, from the install page: two contacts added (the second from the
 * list's title bar), one edited, one deleted, the other made the default and picked; each change is kept
 * by the after-sales service and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @After
    public void tearDown() {
        MainScreen.close();
    }

    @Test
    public void contactsAreAddedEditedDeletedAndPicked() throws Exception {
        // Row 0 of the service page is the install request.
        AfterSaleRequestTest.servicePage().getChildAt(0).performClick();
        FragmentActivity install = started();
        install.findViewById(R.id.addPane).performClick();
        saveContact(started(), "张三", "13900000001", "人民路1号", "广东省", "珠海市", "香洲区", "拱北街道");
        // The install page writes the name and phone of the chosen contact separated by two
        // spaces.
        DevicePages.until(() -> "张三  13900000001".equals(text(install.getWindow().getDecorView(), R.id.address_info1)));

        install.findViewById(R.id.addressPane).performClick();
        FragmentActivity list = started();
        RecyclerView rows = list.findViewById(R.id.addressListView);
        // The list must already hold the first contact before the title bar's add icon is tapped.
        DevicePages.until(() -> rows.getAdapter().getItemCount() == 1);
        ((SuperTitlebar) list.findViewById(R.id.titlebar)).getRightIconIV().performClick();
        saveContact(started(), "李四", "13900000002", "天童路8号", "浙江省", "宁波市", "鄞州区", "首南街道");
        // Saving from the list also finishes the list, and the new contact becomes the install
        // page's choice.
        DevicePages.until(list::isFinishing);
        Screens.closeFinished();
        DevicePages.until(() -> "李四  13900000002".equals(text(install.getWindow().getDecorView(), R.id.address_info1)));

        FragmentActivity list2 = MainScreen.startedBy(install.findViewById(R.id.addressPane));
        RecyclerView rows2 = list2.findViewById(R.id.addressListView);
        // Both contacts are now listed, the new one second.
        DevicePages.until(() -> rows2.getAdapter().getItemCount() == 2);
        // Rows exist as children only after a layout pass, so getChildAt works from here on.
        layout(rows2);
        // The second line of each row reads province, city, district and street, then two spaces
        // and the street address.
        assertEquals("浙江省 宁波市 鄞州区 首南街道  天童路8号", text(rows2.getChildAt(1), R.id.info2));
        rows2.getChildAt(0).findViewById(R.id.editPane).performClick();
        FragmentActivity edit = started();
        assertEquals("张三", text(edit.findViewById(R.id.contact), com.elrorel.widget.R.id.xlabel));
        // With no region given, saveContact leaves the area picker untouched, so only the address
        // changes.
        saveContact(edit, "张三", "13900000001", "人民路2号");
        // The first stored contact is the edited one.
        assertEquals("人民路2号", AfterSaleStandIn.contacts.get(0).get("Address"));

        // Deleting the second row takes effect only after the confirm dialog's OK.
        rows2.getChildAt(1).findViewById(R.id.delPane).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.elrorel.widget.R.id.btn_ok).performClick();
        DevicePages.until(() -> rows2.getAdapter().getItemCount() == 1);
        layout(rows2);
        assertEquals("广东省 珠海市 香洲区 拱北街道  人民路2号", text(rows2.getChildAt(0), R.id.info2));
        rows2.getChildAt(0).findViewById(R.id.defaultFlagPane).performClick();
        // The flag is awaited because the selection appears only after the service answers.
        DevicePages.until(() -> rows2.getChildAt(0).findViewById(R.id.defaultFlag).isSelected());
        assertTrue(Boolean.TRUE.equals(AfterSaleStandIn.contacts.get(0).get("IsDefault")));

        // Tapping a row picks that contact and closes the list.
        rows2.getChildAt(0).performClick();
        DevicePages.until(list2::isFinishing);
        Screens.closeFinished();
        DevicePages.until(() -> "张三  13900000001".equals(text(install.getWindow().getDecorView(), R.id.address_info1)));
        assertEquals("广东省 珠海市 香洲区 拱北街道  人民路2号", text(install.getWindow().getDecorView(), R.id.address_info2));
    }
}
