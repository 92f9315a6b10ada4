/*
 * Builds and refreshes a paged grid of MenuItem toggles for one device. The device's support data
 * decides which items exist, and its live state decides what they show. initWith must run first:
 * it filters the fixed set of MenuItem fields into allList, splits that list into an on-page of at
 * most eight items plus an overflow page, builds a separate power-off list, creates the three
 * adapters and then asks the server for a saved custom order. render is then called with each
 * device update: it stores the device, picks the pages by power state, rewrites each shared item's
 * select, enable and image fields, and recolors. The edit link sends the current and full item
 * order to an edit page and reloads the custom order when that page returns OK.
 */
package com.elrorel.smarthome.activity.control.v2.component;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dormelor.device.MyToast;
import com.dormelor.device.TextUtils;
import com.dormelor.finefragment.anno.ILifeEnable;
import com.dormelor.viewcomponent.AViewComponent;
import com.elrorel.device.VDevice;
import com.elrorel.enumdata.InfraredBean;
import com.elrorel.enumdata.ScreenEnums;
import com.elrorel.enumdata.WindSpeedEnum;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.control.edit.AdditionalFunctionEditPage;
import com.elrorel.smarthome.adapter.AdditionalPageAdapter;
import com.elrorel.smarthome.adapter.FunctionRecyclerAdapter;
import com.velrodex.rxlife1.RxLife;
import com.flyco.roundview.RoundLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zz.base.lib.log.Finelog;

public class AdditionalPaneComponent extends AViewComponent {
    /**
     * Each MenuItem field is one shared instance that can sit in allList, in a page list and in
     * statusOffMenuList at once, so a field set during render shows on every page holding that
     * item.
     */
    public MenuItem leftRightSwingItem = new MenuItem("左右摆风", false, 7, R.mipmap.device_btn_leftright_auto, R.mipmap.device_btn_leftright_auto_unselected);
    public MenuItem upDownSwingItem = new MenuItem("上下摆风", true, 8);
    public MenuItem screenOnOffItem = new MenuItem("屏显", true, 9);

    public MenuItem electricHeatingItem = new MenuItem("辅热", false, 11, R.mipmap.device_btn_heat_selected, R.mipmap.device_btn_heat);
    public MenuItem sleepModeItem = new MenuItem("睡眠", false, 12, R.mipmap.device_btn_sleep_selected, R.mipmap.device_btn_sleep);
    public MenuItem healthyItem = new MenuItem("健康", false, 13, R.mipmap.device_btn_health_selected, R.mipmap.device_btn_health);
    public MenuItem electricLockItem = new MenuItem("童锁", false, 25, R.mipmap.device_btn_lock_selected, R.mipmap.device_btn_lock);
    public MenuItem comfortItem = new MenuItem("舒风", false, 16, R.mipmap.device_btn_comfortable_selected, R.mipmap.device_btn_comfortable1);
    public MenuItem comfortNewItem = new MenuItem("舒风", false, 29, R.mipmap.device_btn_comfortable_selected, R.mipmap.device_btn_comfortable1);
    public MenuItem infraredItem = new MenuItem("人感", false, 26, R.mipmap.device_btn_feeling_selected, R.mipmap.device_btn_feeling);
    public MenuItem humidifierItem = new MenuItem("加湿", false, 27, R.mipmap.device_btn_humidification_selected, R.mipmap.device_btn_humidification);
    public MenuItem noWindFeelingItem = new MenuItem("轻风", false, 28, R.mipmap.device_btn_breeze_selected, R.mipmap.device_btn_breeze);
    public MenuItem sterilizationItem = new MenuItem("除菌", false, 39, R.mipmap.device_btn_sterilization_selected, R.mipmap.device_btn_sterilization);
    public MenuItem motherInfantItem = new MenuItem("母婴风", false, 31, R.mipmap.device_btn_baby_selected, R.mipmap.device_btn_baby);
    public MenuItem smartShareWindItem = new MenuItem("智享", false, 32, R.mipmap.device_btn_avoids_selected, R.mipmap.device_btn_avoids);
    public MenuItem ringWindItem = new MenuItem("环域", true, 33);
    public MenuItem remoteWindItem = new MenuItem("超远风", false, 37, R.mipmap.device_btn_super_selected, R.mipmap.device_btn_super);
    public MenuItem breezeWindItem = new MenuItem("轻风", true, 38, R.mipmap.device_btn_breeze_selected, R.mipmap.device_btn_breeze);
    public MenuItem breezeWindItem2 = new MenuItem("轻风", true, 40, R.mipmap.device_btn_breeze_selected, R.mipmap.device_btn_breeze);

    /**
     * Built without the integer the other items carry, and only ever added to statusOffMenuList,
     * never to allList, so it takes no part in custom ordering or the edit page.
     */
    public MenuItem antiFungusItem = new MenuItem("防霉", false, R.mipmap.device_btn_mildew_selected, R.mipmap.device_btn_mildew);

    /**
     * Every power-on item the device supports, in the fixed order of initWith's if-chain; it also
     * serves as the lookup table when server function ids are mapped back to items.
     */
    private ArrayList<MenuItem> allList;

    /**
     * statusOnMenuList1 holds at most eight items and statusOnMenuList2 the rest;
     * getCustomerDevFunc clears and refills both in place, so the adapters and the edit link
     * always read the latest order.
     */
    private ArrayList<MenuItem> statusOnMenuList1;
    private ArrayList<MenuItem> statusOnMenuList2;
    /**
     * Shown instead of the two on-pages while the device is off; it holds at most the screen item
     * and the anti-fungus item.
     */
    private ArrayList<MenuItem> statusOffMenuList;

    private FunctionRecyclerAdapter adapter1;
    private FunctionRecyclerAdapter adapter2;
    private FunctionRecyclerAdapter adapterOff;

    /**
     * Its page list is replaced on every render, choosing between the on-pages and the off-page.
     */
    private AdditionalPageAdapter pageAdapter;

    /**
     * Set only by render, so it stays null until the first render with control info; the edit link
     * and changePoint bail out while it is null.
     */
    private VDevice vDevice;

    /**
     * Two page-indicator dots, made visible only when the pager holds two pages.
     */
    private RoundLinearLayout viewPoint1;
    private RoundLinearLayout viewPoint2;

    private View tvFunctionEdit;
    /**
     * Last page chosen by swiping; render reapplies it to the dot colors after swapping pages.
     */
    private int selPosition;

    public AdditionalPaneComponent(ILifeEnable lifeEnable, int viewId) {
        super(lifeEnable, viewId);
    }

    /**
     * Finds the title, dots and edit link and wires the click; the lists the click reads are only
     * built in initWith, and clicks toast and return until render has stored a device.
     */
    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        TextView tvAdditional = (TextView) getView(R.id.tv_additional_title);
        // FILL_AND_STROKE with a 0.7 stroke width thickens the glyph outlines, giving the title a
        // slightly bold look.
        tvAdditional.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        tvAdditional.getPaint().setStrokeWidth(0.7f);
        viewPoint1 = (RoundLinearLayout) getView(R.id.view_point1);
        viewPoint2 = (RoundLinearLayout) getView(R.id.view_point2);
        tvFunctionEdit = getView(R.id.tv_function_edit);

        tvFunctionEdit.setOnClickListener(view -> {
            if (vDevice == null) {
                MyToast.show(R.string.common_device_data_error_pls_retry);
                return;
            }
            if (vDevice.isVirtual()) {
                MyToast.show(R.string.common_device_control_virtual_alert_message);
                return;
            }
            // Joins both on-pages' customValue integers in display order, for example page one
            // 8,7,9 and page two 11 give "8,7,9,11"; the comma between the pages is added only
            // when page two is non-empty, so the string never ends in a comma.
            StringBuilder func1 = new StringBuilder();
            for (int i = 0; i < statusOnMenuList1.size(); i++) {
                func1.append(statusOnMenuList1.get(i).customValue);
                if (i != statusOnMenuList1.size() - 1) {
                    func1.append(",");
                }
            }
            if (statusOnMenuList2.size() != 0) {
                func1.append(",");
            }
            for (int i = 0; i < statusOnMenuList2.size(); i++) {
                func1.append(statusOnMenuList2.get(i).customValue);
                if (i != statusOnMenuList2.size() - 1) {
                    func1.append(",");
                }
            }

            // The full supported list in allList order, so the edit page can offer items that are
            // currently left out of the custom order.
            StringBuilder allFunc = new StringBuilder();
            for (int i = 0; i < allList.size(); i++) {
                allFunc.append(allList.get(i).customValue);
                if (i != allList.size() - 1) {
                    allFunc.append(",");
                }
            }

            Bundle bundle = new Bundle();
            bundle.putString("deviceId", vDevice.getDeviceId());
            bundle.putString("func", func1.toString());
            bundle.putString("allFunc", allFunc.toString());
            // The result is only acted on when OK; getCustomerDevFunc then refetches the saved
            // order from the server instead of reading anything back from the edit page.
            AuxRouter.toAuxFineActivityForResult(AdditionalFunctionEditPage.class, bundle, context)
                    .subscribe(fineResult -> {
                        if (fineResult.isOk()) {
                            getCustomerDevFunc(vDevice);
                        }
                    });
        });
    }

    /**
     * Must run before render and before the edit link is used, because it creates allList, the
     * page lists and all three adapters that those later steps read.
     */
    public void initWith(VDevice vDevice) {
        // Group devices and suitType 1 devices never get the edit link; render also hides it for
        // these whenever it runs.
        if (vDevice.isGroup() || vDevice.getSuitType() == 1) {
            tvFunctionEdit.setVisibility(View.GONE);
        }

        // deviceSupport is a comma-separated code list, and contains() matches whole entries, so
        // "1" does not match "10". Items are added in the if-chain's order, not the string's:
        // "6,9,10" with a screen button yields up-down, left-right, screen, electric heating.
        String funcs = vDevice.getAppSupportBean().deviceSupport;
        // A screenType of "3" suppresses the screen item in both the on and off lists.
        boolean haveScreenButton = !"3".equals(vDevice.getAppSupportBean().screenType);
        allList = new ArrayList<>();
        List<String> funcList = Arrays.asList(funcs.split(","));
        if (funcList.contains("9")) {
            allList.add(upDownSwingItem);
        }
        if (funcList.contains("10")) {
            allList.add(leftRightSwingItem);
        }
        if (haveScreenButton) {
            // The screen item is allowed for any device that is not old; an old device qualifies
            // only when it is neither suitType 1 nor a multi-group. The same test guards the off
            // list below.
            if (!vDevice.isOldDevice() || (vDevice.getSuitType() != 1 && !vDevice.isGroupMulti())) {
                allList.add(screenOnOffItem);
            }
        }
        if (funcList.contains("6")) {
            allList.add(electricHeatingItem);
        }
        if (funcList.contains("7")) {
            allList.add(sleepModeItem);
        }
        if (funcList.contains("4")) {
            allList.add(healthyItem);
        }
        if (funcList.contains("8")) {
            allList.add(electricLockItem);
        }
        if (funcList.contains("11")) {
            allList.add(comfortItem);
        }
        if (funcList.contains("15")) {
            allList.add(comfortNewItem);
        }
        if (funcList.contains("12")) {
            allList.add(infraredItem);
        }
        if (funcList.contains("13")) {
            allList.add(humidifierItem);
        }
        if (funcList.contains("14")) {
            allList.add(noWindFeelingItem);
        }
        if (funcList.contains("24")) {
            allList.add(sterilizationItem);
        }
        if (funcList.contains("25")) {
            allList.add(motherInfantItem);
        }
        // These two items come from support-bean predicates rather than from deviceSupport codes.
        if (vDevice.getAppSupportBean().isSupportSmartShareWind()) {
            allList.add(smartShareWindItem);
        }
        if (vDevice.getAppSupportBean().isSupportRingWind()) {
            allList.add(ringWindItem);
        }
        if (funcList.contains("29")) {
            allList.add(remoteWindItem);
        }
        if (funcList.contains("30")) {
            allList.add(breezeWindItem);
        }
        if (funcList.contains("31")) {
            allList.add(breezeWindItem2);
        }

        // Indices 0 to 7 go to page one and the rest to page two: 11 items split 8 and 3, while
        // exactly 8 leave page two empty and give a single page.
        statusOnMenuList1 = new ArrayList<>();
        statusOnMenuList2 = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            if (i < 8) {
                statusOnMenuList1.add(allList.get(i));
            } else {
                statusOnMenuList2.add(allList.get(i));
            }
        }

        // Built independently of allList, so its contents depend only on the screen test and code
        // "1".
        statusOffMenuList = new ArrayList<>();
        if (haveScreenButton) {
            if (!vDevice.isOldDevice() || (vDevice.getSuitType() != 1 && !vDevice.isGroupMulti())) {
                statusOffMenuList.add(screenOnOffItem);
            }
        }
        if (funcList.contains("1")) {
            statusOffMenuList.add(antiFungusItem);
        }

        // All three adapters share one item layout; creating them here means a second initWith
        // replaces the previous adapters.
        adapter1 = new FunctionRecyclerAdapter(R.layout.menu_control_item1, statusOnMenuList1);
        adapter2 = new FunctionRecyclerAdapter(R.layout.menu_control_item1, statusOnMenuList2);
        adapterOff = new FunctionRecyclerAdapter(R.layout.menu_control_item1, statusOffMenuList);

        // A click pushes true into that item's observable, leaving the reaction to whatever
        // subscribed to it. pos indexes the live list, so the click follows any reorder made by
        // getCustomerDevFunc.
        adapter1.setOnItemClickListener((view, pos) -> statusOnMenuList1.get(pos).observable.onNext(true));
        adapter2.setOnItemClickListener((view, pos) -> statusOnMenuList2.get(pos).observable.onNext(true));
        adapterOff.setOnItemClickListener((view, pos) -> statusOffMenuList.get(pos).observable.onNext(true));

        // An offline device gets no pages at all. When it is on, it gets page one plus page two
        // only if that page is non-empty; when it is off, it gets only the off-page.
        ArrayList<FunctionRecyclerAdapter> pages = new ArrayList<>();
        if (vDevice.isOnLine()) {
            if (vDevice.isPowerOn()) {
                pages.add(adapter1);
                if (statusOnMenuList2.size() > 0) {
                    pages.add(adapter2);
                }
            } else {
                pages.add(adapterOff);
            }
        }

        ViewPager viewPager = (ViewPager) getView(R.id.viewPager);
        pageAdapter = new AdditionalPageAdapter(context, pages);
        // Keeps one page on each side alive, which covers both pages when there are two.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pageAdapter);

        // Records the swiped page so render can recolor the dots for it later.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selPosition = position;
                changePoint(position);
            }
        });
        viewPager.setCurrentItem(0);

        // With one page or none, the dots stay hidden.
        if (pages.size() > 1) {
            viewPoint1.setVisibility(View.VISIBLE);
            viewPoint2.setVisibility(View.VISIBLE);
        } else {
            viewPoint1.setVisibility(View.GONE);
            viewPoint2.setVisibility(View.GONE);
        }

        // Called last because its callback writes into the lists and adapters created above.
        getCustomerDevFunc(vDevice);
    }

    /**
     * Virtual devices, groups, multi-groups and suitType 1 devices keep the default order with no
     * request. The request is bound to the fragment's lifecycle through RxLife; failures are
     * toasted by OnToastDataFail and logged by Finelog::e.
     */
    private void getCustomerDevFunc(VDevice vDevice) {
        if (vDevice.isVirtual() || vDevice.isGroup() || vDevice.isGroupMulti() || vDevice.getSuitType() == 1) {
            return;
        }
        AuxApi.getApi()
                .getCustomerDevFuncs(vDevice.getDeviceId())
                .compose(ComposeHelper.response(null, new OnToastDataFail()))
                .compose(RxLife.with(getFragment()).bindToLifecycle())
                .subscribe(functionReq -> {
                    Finelog.d(functionReq);
                    // Rebuilds both pages from the server's order. The index i counts server
                    // entries, not matches, so an unknown id still uses a slot: "8,99,7" puts 8
                    // and 7 on page one and skips 99. Any supported item missing from the server
                    // list drops out of both pages.
                    if (functionReq != null && !TextUtils.isEmpty(functionReq.getFuncs())) {
                        statusOnMenuList1.clear();
                        statusOnMenuList2.clear();
                        String[] splits = functionReq.getFuncs().split(",");
                        for (int i = 0; i < splits.length; i++) {
                            int funcId = Integer.parseInt(splits[i]);
                            for (MenuItem item : allList) {
                                if (funcId == item.customValue) {
                                    if (i <= 7) {
                                        statusOnMenuList1.add(item);
                                    } else {
                                        statusOnMenuList2.add(item);
                                    }
                                    // Stops at the first item with that id, so each server entry
                                    // places at most one item.
                                    break;
                                }
                            }
                            // Only refreshes the adapters' data. A second page that becomes
                            // non-empty here joins the pager at the next render, which rebuilds
                            // the page list.
                            adapter1.setData(statusOnMenuList1);
                            if (statusOnMenuList2.size() > 0) {
                                adapter2.setData(statusOnMenuList2);
                            }
                        }
                    } else {
                        // A null or empty reply empties page two and hides the dots, but page one
                        // keeps whatever items it already held.
                        statusOnMenuList2.clear();
                        adapter2.setData(statusOnMenuList2);
                        viewPoint1.setVisibility(View.GONE);
                        viewPoint2.setVisibility(View.GONE);
                    }
                }, Finelog::e);
    }

    /**
     * Returns early without control info. Otherwise it relies on initWith having built the
     * adapters and lists, since it reads them on both power branches.
     */
    public void render(VDevice vDevice) {
        if (vDevice == null || vDevice.getSelfControlInfo() == null) {
            return;
        }
        this.vDevice = vDevice;
        ArrayList<FunctionRecyclerAdapter> pages = new ArrayList<>();
        if (vDevice.isPowerOn()) {
            // While on, the edit link shows only for non-group devices of suitType 0.
            if (vDevice.isGroup() || vDevice.getSuitType() != 0) {
                tvFunctionEdit.setVisibility(View.GONE);
            } else {
                tvFunctionEdit.setVisibility(View.VISIBLE);
            }
            pages.add(adapter1);
            if (statusOnMenuList2.size() > 0) {
                pages.add(adapter2);
            }

            renderPowerOn(vDevice);
            if (pages.size() > 1) {
                viewPoint1.setVisibility(View.VISIBLE);
                viewPoint2.setVisibility(View.VISIBLE);
            } else {
                viewPoint1.setVisibility(View.GONE);
                viewPoint2.setVisibility(View.GONE);
            }
        } else {
            tvFunctionEdit.setVisibility(View.GONE);
            pages.add(adapterOff);
            renderPowerOff(vDevice);
            viewPoint1.setVisibility(View.GONE);
            viewPoint2.setVisibility(View.GONE);
        }
        // Swaps the pager's pages, then recolors the dots for the last swiped page, because the
        // mode color may have changed.
        pageAdapter.setAdapterList(pages);
        changePoint(selPosition);
    }

    /**
     * Updates the two off-page items. With the lock on, every off-page item is disabled and the
     * lock item is re-enabled afterwards; with it off, all are enabled.
     */
    private void renderPowerOff(VDevice vDevice) {
        // The screen item shows its extra-options affordance only when screenType is exactly "1".
        screenOnOffItem.hasMore = vDevice.getAppSupportBean().screenType.equals("1");
        if (vDevice.getScreenEnums() == ScreenEnums.auto) {
            screenOnOffItem.selectedImg = R.mipmap.device_btn_light_selected;
            screenOnOffItem.select = true;
            screenOnOffItem.text = ScreenEnums.auto.name;
        } else if (vDevice.getScreenEnums() == ScreenEnums.open) {
            screenOnOffItem.selectedImg = R.mipmap.device_btn_display_selected;
            screenOnOffItem.select = true;
            screenOnOffItem.text = "屏显";
        } else {
            // 关闭
            screenOnOffItem.select = false;
            screenOnOffItem.text = "屏显";
        }
        // The unselected image is the same for all three screen states; only the selected image
        // and text vary.
        screenOnOffItem.unselectedImg = R.mipmap.device_btn_display;

        antiFungusItem.select = vDevice.statusAntiFungus();

        ArrayList<MenuItem> statusOffMenuList = this.statusOffMenuList;
        if (vDevice.isLock()) {
            for (MenuItem menuItem : statusOffMenuList) {
                menuItem.enable = false;
            }
            electricLockItem.enable = true;
        } else {
            for (MenuItem menuItem : statusOffMenuList) {
                menuItem.enable = true;
            }
        }

        // Lets the off-page adapter redraw its items using the current device.
        adapterOff.changeColor(vDevice);
    }

    /**
     * For suitType 0, swing values 1 to 5 choose matching image pairs, while 0 or any other value
     * chooses the auto pair. The item is selected unless the value is 7: value 3 gives the third
     * image pair, selected, and value 7 gives the auto pair, unselected. Other suit types always
     * use the auto pair, select only on 0 and have no extra options.
     */
    private void renderPowerOn(VDevice vDevice) {
        if (vDevice.netDevice.suitType == 0) {
            if (vDevice.statusUpDownSwing() == 1) {
                upDownSwingItem.selectedImg = R.mipmap.device_btn_updown1;
                upDownSwingItem.unselectedImg = R.mipmap.device_btn_updown1_unselected;
            } else if (vDevice.statusUpDownSwing() == 2) {
                upDownSwingItem.selectedImg = R.mipmap.device_btn_updown2;
                upDownSwingItem.unselectedImg = R.mipmap.device_btn_updown2_unselected;
            } else if (vDevice.statusUpDownSwing() == 3) {
                upDownSwingItem.selectedImg = R.mipmap.device_btn_updown3;
                upDownSwingItem.unselectedImg = R.mipmap.device_btn_updown3_unselected;
            } else if (vDevice.statusUpDownSwing() == 4) {
                upDownSwingItem.selectedImg = R.mipmap.device_btn_updown4;
                upDownSwingItem.unselectedImg = R.mipmap.device_btn_updown4_unselected;
            } else if (vDevice.statusUpDownSwing() == 5) {
                upDownSwingItem.selectedImg = R.mipmap.device_btn_updown5;
                upDownSwingItem.unselectedImg = R.mipmap.device_btn_updown5_unselected;
            } else if (vDevice.statusUpDownSwing() == 0) {
                upDownSwingItem.selectedImg = R.mipmap.device_btn_updown_auto;
                upDownSwingItem.unselectedImg = R.mipmap.device_btn_updown_unselected;
            } else {
                upDownSwingItem.selectedImg = R.mipmap.device_btn_updown_auto;
                upDownSwingItem.unselectedImg = R.mipmap.device_btn_updown_unselected;
            }

            upDownSwingItem.select = vDevice.statusUpDownSwing() != 7;
            upDownSwingItem.hasMore = true;
        } else {
            upDownSwingItem.selectedImg = R.mipmap.device_btn_updown_auto;
            upDownSwingItem.unselectedImg = R.mipmap.device_btn_updown_unselected;
            upDownSwingItem.select = vDevice.statusUpDownSwing() == 0;
            upDownSwingItem.hasMore = false;
        }

        // Left-right swing counts as selected at status 0 or 4 only.
        leftRightSwingItem.select = vDevice.statusLeftRightSwing() == 0 || vDevice.statusLeftRightSwing() == 4;
        // Same screen logic as the power-off path, repeated so the item is correct whichever page
        // shows it.
        screenOnOffItem.hasMore = vDevice.getAppSupportBean().screenType.equals("1");
        if (vDevice.getScreenEnums() == ScreenEnums.auto) {
            screenOnOffItem.selectedImg = R.mipmap.device_btn_light_selected;
            screenOnOffItem.select = true;
            screenOnOffItem.text = ScreenEnums.auto.name;
        } else if (vDevice.getScreenEnums() == ScreenEnums.open) {
            screenOnOffItem.selectedImg = R.mipmap.device_btn_display_selected;
            screenOnOffItem.select = true;
            screenOnOffItem.text = "屏显";
        } else {
            // 关闭
            screenOnOffItem.select = false;
            screenOnOffItem.text = "屏显";
        }
        screenOnOffItem.unselectedImg = R.mipmap.device_btn_display;
        sleepModeItem.select = vDevice.statusSleepMode();
        electricLockItem.select = vDevice.statusElectricLock();
        electricHeatingItem.select = vDevice.statusElectricHeating();
        healthyItem.select = vDevice.statusHealthy();
        motherInfantItem.select = vDevice.statusMotherInfantWind();
        comfortItem.select = vDevice.statusComfort();
        comfortNewItem.select = vDevice.statusComfort();
        noWindFeelingItem.select = vDevice.statusNoWindFeeling();
        smartShareWindItem.select = vDevice.statusSmartShareWind();

        // Status 2 and 1 choose different selected images. Any other status deselects the item but
        // leaves selectedImg as it was last set.
        if (vDevice.statusRingWind() == 2) {
            ringWindItem.selectedImg = R.mipmap.device_btn_upround_selected;
        } else if (vDevice.statusRingWind() == 1) {
            ringWindItem.selectedImg = R.mipmap.device_btn_downround_selected;
        }
        ringWindItem.unselectedImg = R.mipmap.device_btn_round;
        ringWindItem.select = vDevice.statusRingWind() == 2 || vDevice.statusRingWind() == 1;

        // For these devices the item is selected when no-wind-feeling is on with breeze status 0,
        // or off with breeze status 1. Other devices, and breezeWindItem2 always, are selected for
        // breeze status 1, 2 or 3.
        if (vDevice.isGuaDevice()) {
            breezeWindItem.select = (vDevice.statusNoWindFeeling() && vDevice.statusBreezeWind() == 0) || (!vDevice.statusNoWindFeeling() && vDevice.statusBreezeWind() == 1);
        } else {
            breezeWindItem.select = vDevice.statusBreezeWind() == 3 || vDevice.statusBreezeWind() == 2 || vDevice.statusBreezeWind() == 1;
        }

        breezeWindItem2.select = vDevice.statusBreezeWind() == 3 || vDevice.statusBreezeWind() == 2 || vDevice.statusBreezeWind() == 1;
        remoteWindItem.select = vDevice.statusRemoteWind() == 1;
        infraredItem.select = vDevice.statusInfraredBodyFeeling() != InfraredBean.infrared0;
        humidifierItem.select = vDevice.statusHumidifier();
        // Sterilization reads the same healthy status as healthyItem, so the two always show the
        // same selection.
        sterilizationItem.select = vDevice.statusHealthy();
        // 童锁打开，其他按钮全灭
        if (vDevice.statusElectricLock()) {
            for (MenuItem menuItem : statusOnMenuList1) {
                menuItem.enable = false;
            }
            for (MenuItem menuItem : statusOnMenuList2) {
                menuItem.enable = false;
            }
            // Re-enabled after the blanket disable so the lock item itself stays clickable.
            electricLockItem.enable = true;
        } else {
            // The order matters: first enable every on-page item, then let the mode switch disable
            // some, then let the sleep checks disable more. A later step overrides an earlier one,
            // and items a case does not name stay enabled.
            for (MenuItem menuItem : statusOnMenuList1) {
                menuItem.enable = true;
            }
            for (MenuItem menuItem : statusOnMenuList2) {
                menuItem.enable = true;
            }
            // A mode with no case here leaves every item enabled after the loops above.
            switch (vDevice.getMode()) {
                case MODECOOL:
                    noWindFeelingItem.enable = true;
                    electricHeatingItem.enable = false;
                    comfortItem.enable = true;
                    comfortNewItem.enable = true;
                    motherInfantItem.enable = true;
                    breezeWindItem.enable = true;
                    breezeWindItem2.enable = true;
                    remoteWindItem.enable = true;
                    ringWindItem.enable = true;
                    // 风速自动，舒风按钮失效
                    if (vDevice.getRealWindSpeed() == WindSpeedEnum.WindSpeedAuto) {
                        comfortItem.enable = false;
                        comfortNewItem.enable = true;
                    }
                    break;
                case MODEHEAT:
                    noWindFeelingItem.enable = false;
                    electricHeatingItem.enable = true;
                    comfortItem.enable = false;
                    comfortNewItem.enable = false;
                    if (vDevice.isGuaDevice()) {
                        smartShareWindItem.enable = false;
                    } else {
                        smartShareWindItem.enable = true;
                    }
                    if (vDevice.isGuaDevice()) {
                        motherInfantItem.enable = false;
                    } else {
                        motherInfantItem.enable = true;
                    }
                    if (vDevice.isGuaDevice()) {
                        breezeWindItem.enable = false;
                    } else {
                        breezeWindItem2.enable = true;
                    }

                    remoteWindItem.enable = true;
                    ringWindItem.enable = true;
                    break;
                case MODEFAN:
                    noWindFeelingItem.enable = false;
                    electricHeatingItem.enable = false;
                    sleepModeItem.enable = false;
                    smartShareWindItem.enable = false;
                    comfortItem.enable = false;
                    comfortNewItem.enable = true;
                    motherInfantItem.enable = false;
                    breezeWindItem.enable = false;
                    breezeWindItem2.enable = false;
                    remoteWindItem.enable = false;
                    ringWindItem.enable = true;
                    break;
                case MODEWET:
                    noWindFeelingItem.enable = false;
                    electricHeatingItem.enable = false;
                    comfortItem.enable = false;
                    comfortNewItem.enable = true;
                    motherInfantItem.enable = false;
                    breezeWindItem.enable = false;
                    breezeWindItem2.enable = false;
                    remoteWindItem.enable = false;
                    ringWindItem.enable = true;
                    break;
                case MODEAUTO:
                    noWindFeelingItem.enable = false;
                    electricHeatingItem.enable = false;
                    comfortItem.enable = false;
                    comfortNewItem.enable = false;
                    motherInfantItem.enable = false;
                    breezeWindItem.enable = false;
                    breezeWindItem2.enable = false;
                    remoteWindItem.enable = false;
                    ringWindItem.enable = true;
                    break;
            }
            // Applied after the switch, so DIY sleep disables sleep and remote wind in every mode;
            // sleep mode 1 alone disables only remote wind.
            if (vDevice.isSleepDiy()) {
                sleepModeItem.enable = false;
                remoteWindItem.enable = false;
            }
            if (vDevice.getSelfControlInfo().getSleepMode() == 1) {
                remoteWindItem.enable = false;
            }
        }
        // Both on-page adapters are recolored even when page two is empty or not in the pager.
        adapter1.changeColor(vDevice);
        adapter2.changeColor(vDevice);
    }

    /**
     * The dot for the given page takes the mode color when the device is on, or 0xFFCCCCCC when it
     * is off; the other dot takes 0xFFD8D8D8. Position 0 marks the first dot and any other
     * position marks the second. Nothing happens until render has stored a device.
     */
    private void changePoint(int position) {
        if (vDevice == null || vDevice.getSelfControlInfo() == null) {
            return;
        }
        int color;
        if (vDevice.isPowerOn()) {
            color = vDevice.getMode().color;
        } else {
            color = 0xFFCCCCCC;
        }
        if (position == 0) {
            viewPoint1.getDelegate().setBackgroundColor(color);
            viewPoint2.getDelegate().setBackgroundColor(0xFFD8D8D8);
        } else {
            viewPoint1.getDelegate().setBackgroundColor(0xFFD8D8D8);
            viewPoint2.getDelegate().setBackgroundColor(color);
        }
        // A corner radius of half the height makes each dot's ends fully rounded, whatever size
        // the layout gives it.
        viewPoint1.getDelegate().setIsRadiusHalfHeight(true);
        viewPoint2.getDelegate().setIsRadiusHalfHeight(true);
    }
}
