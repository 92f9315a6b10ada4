/*
 * Lists a device's timed fresh-air or purify schedules and lets the user add, open, toggle or
 * delete them. The "tag" argument picks the mode: each "purify" check switches the title, the
 * prompt text, the API calls and the row wording, and any other value takes the fresh-air path.
 * The list is fetched from the server in onResume, so it reloads every time the page comes back to
 * the foreground, such as after the edit page closes. Toggling and deleting also go to the server,
 * then fetch the whole list again instead of changing the adapter directly.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.healthPlus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.device.MyToast;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.NewAirWindSchedule;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.control.BaseControlPage;
import com.elrorel.smarthome.bean.OrderParams;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class NewAirWindPage extends BaseControlPage {


    private RecyclerView recyclerview;
    private RecyclerAdapter<NewAirWindSchedule> recyclerMAdapter;
    private View llNoTimer;
    /**
     * Defaults to "ventilate". Only the exact value "purify" changes behavior; anything else is
     * treated as fresh air.
     */
    private String tag = "ventilate";

    @Override
    public int getlayout() {
        return R.layout.new_air_wind_page;
    }


    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        if (getArguments() != null) {
            // A missing "tag" key keeps the fresh-air default, so purify mode needs an argument
            // that passes "purify" explicitly.
            tag = getArguments().getString("tag", "ventilate");

        }

        SuperTitlebar preTitlebar = findViewById(R.id.titlebar);
        preTitlebar.setTitle(getString(Objects.equals(tag, "purify") ? R.string.purify_schedule : R.string.new_wind_schedule));
        TextView tvPrompt = findViewById(R.id.tv_prompt);
        String newWind= getString(Objects.equals(tag, "purify") ? R.string.purify : R.string.new_wind);

        tvPrompt.setText(getString(R.string.prompt_new_wind, newWind));
        // The titlebar's right icon opens the editor with a new schedule prefilled by
        // getDefaultNewWindSchedule.
        preTitlebar.getRightIconIV().setOnClickListener(v -> goAddSchedulePage());

        recyclerview = findViewById(R.id.recyclerView);
        recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerMAdapter = new RecyclerAdapter<NewAirWindSchedule>( R.layout.rv_air_wind_timer_item) {
            @Override
            protected void convert(AdapterHelper helper, NewAirWindSchedule item, int pos) {
                helper.setText(R.id.tv_action_info, getNewWindInfo(item));
                // The toggle icon's selected state mirrors the schedule's on flag, which
                // onOffNewWind later reads and inverts.
                helper.setSelect(R.id.iv_new_wind, item.getOn());
                helper.setText(R.id.tv_time, OrderParams.getRepeatRuleString(item.getRepeatRule()));
                helper.setOnClickListener(R.id.btnDel, view -> deleteNewWindSchedule(item.getId()));
                helper.setOnClickListener(R.id.iv_new_wind, view -> onOffNewWind(view, item.getId()));
                helper.setOnClickListener(R.id.ll_detail, view -> {
                    Finelog.e("convert " + item.getOn());
                    // The row's schedule is stamped with the device's use type and device-kind
                    // flag before it goes to the editor, matching what getDefaultNewWindSchedule
                    // sets on a new schedule.
                    item.setUseType(vDevice.getUseType());
                    item.setGuaDevice(vDevice.isGuaDevice());
                    Bundle args = new Bundle();
                    args.putSerializable("data", item);
                    args.putString("tag", tag);
                    // The same editor handles new and existing schedules. Its back handling tells
                    // them apart by whether the schedule has an id.
                    AuxRouter.toAuxActivity(NewWindScheduleEditFragment.class, args);
                });
            }
        };
        recyclerview.setAdapter(recyclerMAdapter);
        llNoTimer = findViewById(R.id.ll_no_timer);

        dealStatus();

    }

    @Override
    public void dealStatus() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics are recorded only in fresh-air mode. onPause repeats the same check, so
        // each resume event has a matching pause.
        if (!Objects.equals(tag, "purify")) {
            UmengDataTagManager.onPageResume("page_freshAirAppt");
        }
        // Fetching here rather than in onFinishedCreate means changes saved on the editor page
        // show up when the user comes back.
        getScheduleList();


    }

    private void goAddSchedulePage() {
        Bundle args = new Bundle();
        args.putSerializable("data", getDefaultNewWindSchedule());
        args.putString("tag", tag);
        AuxRouter.toAuxActivity(NewWindScheduleEditFragment.class, args);
    }

    /**
     * Both branches use the same progress dialog and failure-toast wrapper; only the endpoint
     * differs. Errors are only logged, and onGetScheduleList is not called, so the previous list
     * stays on screen.
     */
    private void getScheduleList() {
        if (!Objects.equals(tag, "purify")) {
            AuxApi.getApi().getAirWindScheduleList(vDevice.getDeviceId())
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                    .subscribe(this::onGetScheduleList, Finelog::e);
        } else {
            AuxApi.getApi().getPurifyScheduleList(vDevice.getDeviceId())
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                    .subscribe(this::onGetScheduleList, Finelog::e);
        }
    }


    private void onGetScheduleList(List<NewAirWindSchedule> list) {
        // An empty result swaps the list for the empty placeholder without calling setData on the
        // adapter.
        if (list.isEmpty()) {
            llNoTimer.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
        } else {
            llNoTimer.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            for (NewAirWindSchedule newWindSchedule :
                    list) {
                // If the device reports both fresh-air capabilities, the second check runs last
                // and leaves the type at 0. If it reports neither, the type keeps the value the
                // server sent.
                if (vDevice.getAppSupportBean().isSupportWindNew2()) {
                    newWindSchedule.setNewWindType(1);
                }
                if (vDevice.getAppSupportBean().isSupportWindNew()) {
                    newWindSchedule.setNewWindType(0);
                }
            }

            recyclerMAdapter.setData(list);

        }

    }

    /**
     * Builds an unsaved schedule for the add flow. It has no id, uses the current hour and minute,
     * is switched on, has an empty repeat rule, and copies its device context from the current
     * device.
     */
    private NewAirWindSchedule getDefaultNewWindSchedule() {

        NewAirWindSchedule schedule = new NewAirWindSchedule();
        schedule.setDeviceId(vDevice.getDeviceId());
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        schedule.setGuaDevice(vDevice.isGuaDevice());
        schedule.setHourSetting(hour);
        schedule.setMinuteSetting(minute);
        // 1 == 1 is always true, so new schedules start enabled.
        schedule.setOn(1 == 1);
        schedule.setDst(1);
        // An empty string rather than null means the editor's initDatePicker still calls
        // setRepeatRule for a new schedule.
        schedule.setRepeatRule("");
        schedule.setUseType(vDevice.getUseType());
        if (vDevice.getAppSupportBean().isSupportWindNew2()) {
            schedule.setNewWindType(1);
            schedule.setDeviceOperate(2);
            schedule.setWindSpeed(1);
        }
        // Purify mode or the first fresh-air capability overrides the block above, so a device
        // with both capabilities ends with type 0. Operate 2 and speed 1 are the same in both
        // blocks. A fresh-air device with neither capability keeps the bean's own defaults for
        // these three fields.
        if (vDevice.getAppSupportBean().isSupportWindNew() || Objects.equals(tag, "purify")) {
            schedule.setNewWindType(0);
            schedule.setDeviceOperate(2);
            schedule.setWindSpeed(1);
        }
        return schedule;
    }

    /**
     * Asks for confirmation first, and only the confirm action calls the server. A successful
     * delete shows a toast and reloads the list.
     */
    private void deleteNewWindSchedule(String id) {

        new CancelConfirmDialog(context).setContent(getString(R.string.common_delete_remid))
                .setConfirm(getString(R.string.btn_confirm), () -> {
                    if (!Objects.equals(tag, "purify")) {
                        AuxApi.getApi().deleteAirWindSchedule(id)
                                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                                .subscribe(aBoolean -> {
                                    MyToast.show(R.string.common_delete_success);
                                    getScheduleList();
                                }, Finelog::e);
                    } else {
                        AuxApi.getApi().deletePurifySchedule(id)
                                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                                .subscribe(aBoolean -> {
                                    MyToast.show(R.string.common_delete_success);
                                    getScheduleList();
                                }, Finelog::e);
                    }

                })
                .setCancel(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Sends the inverse of the icon's current selected state, which convert set from the
     * schedule's on flag, so tapping an enabled schedule sends false. The icon is not changed
     * here; its new state comes from the list reload after the call succeeds.
     */
    private void onOffNewWind(View view, String id) {
        if (!Objects.equals(tag, "purify")) {
            // Analytics receive 1 when switching on and 0 when switching off.
            UmengDataTagManager.onEventFreshAirAppt(!view.isSelected() ? 1 : 0);
            AuxApi.getApi().switchAirWindSchedule(id, !view.isSelected())
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                    .subscribe(aBoolean -> getScheduleList(), Finelog::e);
        } else {
            AuxApi.getApi().switchPurifySchedule(id, !view.isSelected())
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                    .subscribe(aBoolean -> getScheduleList(), Finelog::e);
        }

    }

    /**
     * Builds the row label as a zero-padded 24-hour time followed by the action. For example, hour
     * 7, minute 5, operate 2 and speed 3 on a device with only the second fresh-air capability
     * gives "07:05 " + open_new_wind + "｜" + wind_speed_high.
     */
    private String getNewWindInfo(NewAirWindSchedule schedule) {
        StringBuilder stringBuilder = new StringBuilder();
        if (schedule.getHourSetting() < 10) {
            stringBuilder.append("0");
            stringBuilder.append(schedule.getHourSetting());
        } else {
            stringBuilder.append(schedule.getHourSetting());
        }
        stringBuilder.append(":");
        if (schedule.getMinuteSetting() < 10) {
            stringBuilder.append("0");
            stringBuilder.append(schedule.getMinuteSetting());
        } else {
            stringBuilder.append(schedule.getMinuteSetting());
        }

        // Operate 0 means off. Only the close text is appended, with no space before it and no
        // speed part.
        if (schedule.getDeviceOperate() == 0) {
            stringBuilder.append(getString(Objects.equals(tag, "purify") ? R.string.close_purify : R.string.close_new_wind));
        } else {
            if (Objects.equals(tag, "purify")) {
                stringBuilder.append(" ").append(getString(R.string.open_purify)).append("｜");
            } else if (vDevice.getAppSupportBean().isSupportWindNew()) {
                stringBuilder.append(" ").append(getString(R.string.open_new_wind)).append("｜");
            } else if (vDevice.getAppSupportBean().isSupportWindNew2()) {
                // An operate value other than 1, 2 or 3 adds no action text but still gets the
                // separator.
                if (schedule.getDeviceOperate() == 1) {
                    stringBuilder.append(" ").append(getString(R.string.open_new_wind_exhaust));
                } else if (schedule.getDeviceOperate() == 2) {
                    stringBuilder.append(" ").append(getString(R.string.open_new_wind));
                } else if (schedule.getDeviceOperate() == 3) {
                    stringBuilder.append(" ").append(getString(R.string.open_new_wind_smart));
                }
                stringBuilder.append("｜");
            }
            // Speeds 1 to 3 map to low, medium and high. Any other value, including 0, is shown as
            // auto.
            if (schedule.getWindSpeed() == 1) {
                stringBuilder.append(getString(R.string.wind_speed_low));
            } else if (schedule.getWindSpeed() == 2) {
                stringBuilder.append(getString(R.string.wind_speed_medium));
            } else if (schedule.getWindSpeed() == 3) {
                stringBuilder.append(getString(R.string.wind_speed_high));
            } else {
                stringBuilder.append(getString(R.string.wind_speed_auto));
            }
        }

        return stringBuilder.toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the fresh-air-only check in onResume.
        if (!Objects.equals(tag, "purify")) {
            UmengDataTagManager.onPagePause("page_freshAirAppt");
        }

    }

}
