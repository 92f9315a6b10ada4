package com.elrorel.smarthome.aftersale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.widget.supert.SuperTitlebar;
import com.elrorel.widget.xyinput.XCell;
import com.elrorel.widget.xyinput.XInput;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import aftersale.AfterSaleStandIn;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;

/**
 * After-sales from the mine tab (its service page: 报装 first of four rows): an install request whose contact
 * is added on the way (an empty name and a ten-digit phone refused first, the region picked level by level),
 * then a repair request that finds that contact as the default; both reach the after-sales service and the
 * work order list shows them. An install booked after 18:00 shows tomorrow 8:00-10:00 and is stored for that day;
 * one booked in the afternoon for a month on keeps that date and offers every slot of it.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleRequestTest {
    private static final String PHONE = "13800002626";

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        MainScreen.close();
        TimeZone.setDefault(zone);
    }

    @Test
    public void installAndRepairRequestsBecomeWorkOrders() throws Exception {
        MainScreen.routeHere();
        RecyclerView rows = servicePage();
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("报装", MainScreen.text(rows.getChildAt(0), R.id.tv_item));

        rows.getChildAt(0).performClick();
        FragmentActivity install = MainScreen.started();
        submit(install);
        assertEquals("请添加联系人", MainScreen.toast());
        install.findViewById(R.id.addPane).performClick();
        FragmentActivity form = MainScreen.started();
        type(form, R.id.phone, "1390000000");
        form.findViewById(R.id.btnok).performClick();
        assertEquals("请输入联系人", MainScreen.toast());
        type(form, R.id.contact, "张三");
        form.findViewById(R.id.btnok).performClick();
        assertEquals("请输入正确的手机号码", MainScreen.toast());
        form.findViewById(R.id.addressDefaultPane).performClick();
        saveContact(form, "张三", "13900000001", "人民路1号", "广东省", "珠海市", "香洲区", "拱北街道");
        TextView contact = install.findViewById(R.id.address_info1);
        DevicePages.until(() -> "张三  13900000001".equals(contact.getText().toString()));
        assertEquals("广东省 珠海市 香洲区 拱北街道  人民路1号", ((TextView) install.findViewById(R.id.address_info2)).getText().toString());
        fill(install, "空调", "线上电商");
        submit(install);
        DevicePages.until(install::isFinishing);
        assertEquals("提交成功", MainScreen.toast());
        Screens.closeFinished();

        rows.getChildAt(1).performClick();
        FragmentActivity repair = MainScreen.started();
        TextView repairContact = repair.findViewById(R.id.address_info1);
        DevicePages.until(() -> "张三  13900000001".equals(repairContact.getText().toString()));
        fill(repair, "热泵", "线下门店");
        submit(repair);
        assertEquals("请填写故障描述", MainScreen.toast());
        type(repair, R.id.attachPane, "不制热");
        submit(repair);
        DevicePages.until(repair::isFinishing);
        Screens.closeFinished();
        assertEquals(2, AfterSaleStandIn.workOrders.size());
        Map<?, ?> repairModel = (Map<?, ?>) AfterSaleStandIn.workOrders.get(1).get("model");
        assertEquals("不制热", repairModel.get("Memo"));

        rows.getChildAt(2).performClick();
        FragmentActivity list = MainScreen.started();
        RecyclerView orders = list.findViewById(R.id.workListView);
        DevicePages.until(() -> orders.getAdapter().getItemCount() == 2);
        MainScreen.layout(orders);
        assertEquals("预约维修 已受理 热泵", row(orders.getChildAt(0)));
        assertEquals("预约安装 已受理 空调", row(orders.getChildAt(1)));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")   // a phone's screen: the contact form's 保存 lies below a smaller one
    public void anEveningInstallBookingIsStoredForTheDayItShows() throws Exception {
        // the phone's clock reads 19:30: its zone moved (the page dates by the JDK's Calendar, on the host's clock)
        Calendar evening = clockAt(19, "evening");
        FragmentActivity install = installPage();
        evening.add(Calendar.DAY_OF_MONTH, 1);   // past 18:00 the page books tomorrow
        Date tomorrow = evening.getTime();
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(tomorrow), ((XCell) install.findViewById(R.id.RequireinstalTimePane)).getLabel());
        assertEquals("8:00-10:00", ((XCell) install.findViewById(R.id.desiredTimePane)).getLabel());

        Screens.tap(install.findViewById(R.id.addPane));
        FragmentActivity form = MainScreen.started();
        type(form, R.id.contact, "李四");
        type(form, R.id.phone, "13900000002");
        type(form, R.id.address, "人民路2号");
        Screens.tap(form.findViewById(R.id.areaPane));
        for (String level : new String[]{"广东省", "珠海市", "香洲区", "拱北街道"}) pickRegion(level);
        DevicePages.until(() -> !((XCell) form.findViewById(R.id.areaPane)).getLabel().isEmpty());   // the list takes a tap once it has shown it pressed
        Screens.tap(form.findViewById(R.id.btnok));
        DevicePages.until(form::isFinishing);
        Screens.closeFinished();
        choose(install, R.id.productLinePane, "空调");
        choose(install, R.id.channelTypePane, "线上电商");
        Screens.tap(install.findViewById(R.id.BuyDatePane));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        Screens.tap(((SuperTitlebar) install.findViewById(R.id.titlebar)).getRightTV());   // 提交
        DevicePages.until(install::isFinishing);
        Map<?, ?> model = (Map<?, ?>) AfterSaleStandIn.workOrders.get(0).get("model");
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow) + "T00:00:00.000", model.get("RequireinstalTime"));
    }

    @Test
    public void anAfternoonInstallBookedNextMonthKeepsItsDateAndEverySlot() throws Exception {
        // the phone's clock reads 14:30 (its zone moved, as above); the user books the last day offered, a month on
        Calendar later = clockAt(14, "afternoon");
        later.add(Calendar.MONTH, 1);
        FragmentActivity install = installPage();
        Screens.tap(install.findViewById(R.id.RequireinstalTimePane));
        Dialog dates = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = MainScreen.wheels(dates.getWindow().getDecorView());   // year, month, day
        MainScreen.turn(wheels.get(0), wheels.get(0).getMaxValue());
        MainScreen.turn(wheels.get(1), wheels.get(1).getMaxValue());
        MainScreen.turn(wheels.get(2), wheels.get(2).getMaxValue());
        Screens.tap(dates.findViewById(R.id.tv_ok));
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(later.getTime()), ((XCell) install.findViewById(R.id.RequireinstalTimePane)).getLabel());

        Screens.tap(install.findViewById(R.id.desiredTimePane));
        NumberPicker slots = MainScreen.wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0);
        assertEquals("[6:00-8:00, 8:00-10:00, 10:00-12:00, 12:00-14:00, 14:00-16:00, 16:00-18:00, 18:00-20:00]",
                Arrays.toString(slots.getDisplayedValues()));
    }

    /** Moves the default zone so that the phone's clock reads half past the hour; returns that time. */
    private static Calendar clockAt(int hour, String zone) {
        long day = 86_400_000L;
        long offset = Math.floorMod(hour * 3_600_000L + 1_800_000L - Calendar.getInstance().getTimeInMillis() % day, day);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), zone));
        return Calendar.getInstance();
    }

    /** Signed in, the mine tab's after-sales entry, then its install row (报装): the install page. */
    private static FragmentActivity installPage() throws Exception {
        AfterSaleStandIn.start();
        AfterSaleStandIn.reset();
        Screens.tap(MainScreen.open(PHONE, 3).findViewById(com.elrorel.smarthome.R.id.tv_after_sale_service_v2));
        RecyclerView rows = MainScreen.<FragmentActivity>started().findViewById(R.id.recyclerview);
        Screens.tap(rows.getChildAt(0));   // 报装
        return MainScreen.started();
    }

    /** Signed in, the mine tab's after-sales entry opens the service page; its rows (install, repair, orders). */
    public static RecyclerView servicePage() throws Exception {
        AfterSaleStandIn.start();
        AfterSaleStandIn.reset();
        MainScreen.open(PHONE, 3).findViewById(com.elrorel.smarthome.R.id.tv_after_sale_service_v2).performClick();
        RecyclerView rows = MainScreen.<FragmentActivity>started().findViewById(R.id.recyclerview);
        MainScreen.layout(rows);
        return rows;
    }

    /** Fills the contact form (the region picked level by level) and saves it; the form closes. */
    public static void saveContact(FragmentActivity form, String name, String phone, String address, String... region) throws Exception {
        type(form, R.id.contact, name);
        type(form, R.id.phone, phone);
        type(form, R.id.address, address);
        if (region.length > 0) {
            form.findViewById(R.id.areaPane).performClick();
            for (String level : region) pickRegion(level);
            DevicePages.until(() -> !((XCell) form.findViewById(R.id.areaPane)).getLabel().isEmpty());   // the list takes a tap once it has shown it pressed
        }
        form.findViewById(R.id.btnok).performClick();
        DevicePages.until(form::isFinishing);
        Screens.closeFinished();
    }

    /** Product line, purchase channel and purchase date (yesterday, the picker's first choice). */
    private static void fill(FragmentActivity page, String productLine, String channel) throws Exception {
        choose(page, R.id.productLinePane, productLine);
        choose(page, R.id.channelTypePane, channel);
        page.findViewById(R.id.BuyDatePane).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        DevicePages.until(() -> !((XCell) page.findViewById(R.id.BuyDatePane)).getLabel().isEmpty());
    }

    /** Taps the cell and, in the select dialog it opens, the row with the text. */
    private static void choose(FragmentActivity page, int cell, String text) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        Screens.tap(page.findViewById(cell));
        DevicePages.until(() -> ShadowDialog.getLatestDialog() != before);
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(com.beldenix.basemodule.R.id.select_menu_list);
        DevicePages.until(() -> options.getChildCount() > 0);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView name = options.getChildAt(i).findViewById(com.beldenix.basemodule.R.id.info);
            if (text.contentEquals(name.getText())) {
                Screens.tap(options.getChildAt(i));
                break;
            }
        }
        DevicePages.until(() -> text.equals(((XCell) page.findViewById(cell)).getLabel()));
    }

    /** Taps the region's row in the region picker's current level. */
    private static void pickRegion(String name) throws Exception {
        ListView levels = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        DevicePages.until(() -> indexOf(levels, name) >= 0 && levels.getChildCount() > 0);
        Screens.tap(levels.getChildAt(indexOf(levels, name) - levels.getFirstVisiblePosition()));
    }

    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) if (name.equals(String.valueOf(list.getItemAtPosition(i)))) return i;
        return -1;
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = findList(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void type(FragmentActivity page, int field, String text) {
        View input = page.findViewById(field);
        TextView edit = input instanceof XInput ? ((XInput) input).getXlabel() : input.findViewById(com.elrorel.widget.R.id.xlabel);
        edit.setText(text);
    }

    private static void submit(FragmentActivity page) {
        ((SuperTitlebar) page.findViewById(R.id.titlebar)).getRightTV().performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }



    private static String row(View item) {
        return MainScreen.text(item, R.id.info1) + " " + MainScreen.text(item, R.id.info2) + " " + MainScreen.text(item, R.id.brand);
    }

}
