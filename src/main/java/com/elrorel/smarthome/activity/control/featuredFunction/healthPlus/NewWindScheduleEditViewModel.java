/*
 * Edits one ventilation schedule held in airWindSchedule, and initData must load it from the
 * Bundle before any other method runs. initNewWind and initAssistWind fill two lists of selectable
 * MenuAction items. Their click handlers keep one item selected, write the chosen value back into
 * the schedule, and fire a modify callback only when the selection really changed. Five Boolean
 * LiveData flags mirror the repeat choice: setRepeatRule derives them from the stored rule, and
 * save turns them back into a rule string. save then posts the schedule to a create or an edit
 * endpoint, chosen by whether it has an id and by supportPurify.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.healthPlus;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.dormelor.device.MyToast;
import com.dormelor.device.TextUtils;
import com.elrorel.adapter.MenuAction;
import com.elrorel.base.BaseViewModel;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.NewAirWindSchedule;
import com.elrorel.smarthome.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

import zz.base.lib.log.Finelog;

public class NewWindScheduleEditViewModel extends BaseViewModel {
    public List<MenuAction> newWindList = new ArrayList<>();
    public List<MenuAction> assistWindList = new ArrayList<>();
    public MutableLiveData<Boolean> newWindClose = new MutableLiveData<>();
    public MutableLiveData<Boolean> selectNoRepeat = new MutableLiveData<>();
    public MutableLiveData<Boolean> selectEveryday = new MutableLiveData<>();
    public MutableLiveData<Boolean> selectWeekend = new MutableLiveData<>();
    public MutableLiveData<Boolean> selectWorkday = new MutableLiveData<>();
    public MutableLiveData<Boolean> selectCustom = new MutableLiveData<>();
    /**
     * Shared mutable schedule: the click handlers and save write into it directly, and this same
     * object is what gets sent to the server.
     */
    public NewAirWindSchedule airWindSchedule;
    /**
     * True only when the Bundle's "tag" is exactly "purify". It changes the label of the
     * two-option menu and routes saves to the purify endpoints.
     */
    public boolean supportPurify;

    /**
     * 初始化
     *
     * @param data
     * @return 是否继续
     */
    public boolean initData(Bundle data) {
        // A false return tells the caller to stop. It is also returned when the Bundle has no
        // serializable "data" entry.
        if (data == null) {
            return false;
        }
        airWindSchedule = (NewAirWindSchedule) data.getSerializable("data");
        // A missing tag falls back to "ventilate", so only an explicit "purify" enables the purify
        // path.
        supportPurify = data.getString("tag", "ventilate").equals("purify");
        return airWindSchedule != null;
    }

    /**
     * 初始化新风
     *
     * @param modifyCallback 修改回调
     */
    public void initNewWind(Action0 modifyCallback) {
        // Lists are only ever appended to, so each init method should run once per instance or the
        // menu gets duplicate items. newWindType 1 offers four operations (values 3, 2, 1 and 0);
        // any other type offers only 2 and 0. An item is preselected when its value equals
        // getDeviceOperate(), so a stored operation outside the offered values leaves nothing
        // selected.
        int newWindType = airWindSchedule.getNewWindType();
        if (newWindType == 1) {
            newWindList.add(new MenuAction()
                    .setName("智慧")
                    .setValue("3")
                    .setSelected(3 == airWindSchedule.getDeviceOperate())
                    .setOnClickListener(v -> onNewWindClicked(3, modifyCallback)));
            newWindList.add(new MenuAction()
                    .setName("新风")
                    .setValue("2")
                    .setSelected(2 == airWindSchedule.getDeviceOperate())
                    .setOnClickListener(v -> onNewWindClicked(2, modifyCallback)));
            newWindList.add(new MenuAction()
                    .setName("排风")
                    .setValue("1")
                    .setSelected(1 == airWindSchedule.getDeviceOperate())
                    .setOnClickListener(v -> onNewWindClicked(1, modifyCallback)));
            newWindList.add(new MenuAction()
                    .setName("关闭")
                    .setValue("0")
                    .setSelected(airWindSchedule.getDeviceOperate() == 0)
                    .setOnClickListener(v -> onNewWindClicked(0, modifyCallback)));
        } else {
            newWindList.add(new MenuAction()
                    .setName(supportPurify ? "净化" : "新风")
                    .setValue("2")
                    .setSelected(2 == airWindSchedule.getDeviceOperate())
                    .setOnClickListener(v -> onNewWindClicked(2, modifyCallback)));
            newWindList.add(new MenuAction()
                    .setName("关闭")
                    .setValue("0")
                    .setSelected(airWindSchedule.getDeviceOperate() == 0)
                    .setOnClickListener(v -> onNewWindClicked(0, modifyCallback)));
        }
        // Seeds the closed flag from the stored operation, so observers reflect value 0 before any
        // click.
        newWindClose.setValue(airWindSchedule.getDeviceOperate() == 0);
    }

    /**
     * 切换选中的新风
     * @param value 新风值
     */
    private void onNewWindClicked(int value, Action0 modifyCallback) {
        // modified becomes true if the clicked item was unselected, or if any other item was
        // selected. Example: with 2 selected, clicking 3 finds 3 unselected and sets modified.
        // Clicking 2 again finds 3, 1 and 0 unselected and 2 already selected, so nothing fires.
        boolean modified = false;
        for (MenuAction menuAction : newWindList) {
            if (menuAction.getValue().equals(String.valueOf(value))) {
                if (!modified) {
                    modified = !menuAction.isSelected();
                }
                menuAction.setSelected(true);
            } else {
                if (!modified) {
                    modified = menuAction.isSelected();
                }
                menuAction.setSelected(false);
            }
        }
        // This runs only on a real change. The closed flag follows value 0, then the callback runs
        // while the schedule still holds the previous operation, and only afterwards is the new
        // value stored.
        if (modified) {
            newWindClose.setValue(value == 0);
            modifyCallback.call();
            airWindSchedule.setDeviceOperate(value);
        }
    }

    /**
     * 初始化辅助功能风速
     */
    public void initAssistWind(Action0 modifyCallback) {
        assistWindList.add(new MenuAction()
                .setName("低风")
                .setValue("1")
                .setSelected(1 == airWindSchedule.getWindSpeed())
                .setOnClickListener(v -> onWindSpeedClicked(1, modifyCallback)));
        assistWindList.add(new MenuAction()
                .setName("中风")
                .setValue("2")
                .setSelected(2 == airWindSchedule.getWindSpeed())
                .setOnClickListener(v -> onWindSpeedClicked(2, modifyCallback)));
        assistWindList.add(new MenuAction()
                .setName("高风")
                .setValue("3")
                .setSelected(3 == airWindSchedule.getWindSpeed())
                .setOnClickListener(v -> onWindSpeedClicked(3, modifyCallback)));
        // Automatic speed (value 4) is offered only when isGuaDevice() is false, so devices where
        // it is true get three items.
        if (!airWindSchedule.isGuaDevice()) {
            assistWindList.add(new MenuAction()
                    .setName("自动")
                    .setValue("4")
                    .setSelected(4 == airWindSchedule.getWindSpeed())
                    .setOnClickListener(v -> onWindSpeedClicked(4, modifyCallback)));
        }
    }

    /**
     * 切换选中的风速
     * @param value 风速值
     */
    private void onWindSpeedClicked(int value, Action0 modifyCallback) {
        // Applies the same single-selection rule as onNewWindClicked to the speed list, but
        // updates no LiveData.
        boolean modified = false;
        for (MenuAction menuAction : assistWindList) {
            if (menuAction.getValue().equals(String.valueOf(value))) {
                if (!modified) {
                    modified = !menuAction.isSelected();
                }
                menuAction.setSelected(true);
            } else {
                if (!modified) {
                    modified = menuAction.isSelected();
                }
                menuAction.setSelected(false);
            }
        }
        // The callback again runs before setWindSpeed, so it sees the old speed in
        // airWindSchedule.
        if (modified) {
            modifyCallback.call();
            airWindSchedule.setWindSpeed(value);
        }
    }

    /**
     * 选中不重复
     */
    public void selectNoRepeat() {
        // Each of the five select methods sets exactly one of the five flags true, so observers
        // can treat the flags as a radio group.
        selectNoRepeat.setValue(true);
        selectEveryday.setValue(false);
        selectWeekend.setValue(false);
        selectWorkday.setValue(false);
        selectCustom.setValue(false);
    }

    /**
     * 选中每天
     */
    public void selectEveryday() {
        selectNoRepeat.setValue(false);
        selectEveryday.setValue(true);
        selectWeekend.setValue(false);
        selectWorkday.setValue(false);
        selectCustom.setValue(false);
    }

    /**
     * 选中周末
     */
    public void selectWeekend() {
        selectNoRepeat.setValue(false);
        selectEveryday.setValue(false);
        selectWeekend.setValue(true);
        selectWorkday.setValue(false);
        selectCustom.setValue(false);
    }

    /**
     * 选中工作日
     */
    public void selectWorkday() {
        selectNoRepeat.setValue(false);
        selectEveryday.setValue(false);
        selectWeekend.setValue(false);
        selectWorkday.setValue(true);
        selectCustom.setValue(false);
    }

    /**
     * 选中自定义
     */
    public void selectCustom() {
        selectNoRepeat.setValue(false);
        selectEveryday.setValue(false);
        selectWeekend.setValue(false);
        selectWorkday.setValue(false);
        selectCustom.setValue(true);
    }

    /**
     * 设置重复规则
     */
    public void setRepeatRule() {
        // Matching is by exact string, so order matters. "7,1,2,3,4,5,6" is still treated as every
        // day, but "5,4,3,2,1" or "1,3" falls to custom. The rule must be non-null, because
        // switching on a null String throws NullPointerException.
        String rule = airWindSchedule.getRepeatRule();
        switch (rule) {
            case "":
                selectNoRepeat();
                break;
            case "1,2,3,4,5,6,7":
            case "7,1,2,3,4,5,6":
                selectEveryday();
                break;
            case "6,7":
            case "7,6":
                selectWeekend();
                break;
            case "1,2,3,4,5":
                selectWorkday();
                break;
            default:
                selectCustom();
                break;
        }
    }

    /**
     * 请求保存数据
     */
    public void save(Context context, Action0 repeatRuleEmpty, Action0 saveSuccess) {
        // With custom selected, repeatRuleEmpty is called first and only then is the rule checked.
        // An empty rule shows a toast and returns, so no request is sent.
        if (Boolean.TRUE.equals(selectCustom.getValue())) {
            // 选中自定义，不能为空
            repeatRuleEmpty.call();
            if (TextUtils.isEmpty(airWindSchedule.getRepeatRule())) {
                MyToast.show(R.string.common_scene_time_repeat_time);
                return;
            }
        }
        // Each preset choice overwrites the rule with its canonical string. Custom, or no flag set
        // at all, leaves the rule the schedule already holds.
        if (Boolean.TRUE.equals(selectNoRepeat.getValue())) {
            airWindSchedule.setRepeatRule("");
        } else if (Boolean.TRUE.equals(selectEveryday.getValue())) {
            airWindSchedule.setRepeatRule("1,2,3,4,5,6,7");
        } else if (Boolean.TRUE.equals(selectWeekend.getValue())) {
            airWindSchedule.setRepeatRule("6,7");
        } else if (Boolean.TRUE.equals(selectWorkday.getValue())) {
            airWindSchedule.setRepeatRule("1,2,3,4,5");
        }
        requestSaveSchedule(context, saveSuccess);
    }

    /**
     * 请求保存定时
     */
    private void requestSaveSchedule(Context context, Action0 saveSuccess) {
        // A null id means the schedule is new, so create endpoints are used; otherwise the edit
        // endpoints are used. Each request runs with a progress indicator for the context and
        // toast-on-failure handling. A result calls saveSuccess, and errors are logged through
        // Finelog.
        if (airWindSchedule.getId() == null) {
            if (!supportPurify) {
                AuxApi.getApi().createAirWindSchedule(airWindSchedule)
                        .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                        .subscribe(schedule -> saveSuccess.call(), Finelog::e);
            } else {
                AuxApi.getApi().createPurifySchedule(airWindSchedule)
                        .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                        .subscribe(schedule -> saveSuccess.call(), Finelog::e);
            }
        } else {
            if (!supportPurify) {
                AuxApi.getApi().editAirWindScheduleNew(airWindSchedule)
                        .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                        .subscribe(schedule -> saveSuccess.call(), Finelog::e);
            } else {
                AuxApi.getApi().editPurifySchedule(airWindSchedule)
                        .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                        .subscribe(string -> saveSuccess.call(), Finelog::e);
            }
        }
    }
}
