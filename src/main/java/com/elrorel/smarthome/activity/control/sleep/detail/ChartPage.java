/*
 * Lets the user edit a sleep plan as an hourly curve, where each hour holds a temperature and a
 * fan level, drawn by a LineChartView with a floating panel for the selected point. On creation
 * the plan's saved JSON is parsed into sleepData and a backing store (a map keyed by clock hour
 * for new devices, an index-ordered list otherwise). The chart is then built, and refresh rebuilds
 * sleepData for the plan's start-to-end hours from that store. Chart drags and taps, the arrow
 * buttons, the wind picker and the smart checkbox edit sleepData in place, redraw the chart and
 * post hasChange to the shared SleepViewModel. addSleepDiy writes sleepData back into the plan and
 * sends it to the add or edit API.
 */
package com.elrorel.smarthome.activity.control.sleep.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.DeviceInfo;
import com.dormelor.device.MyToast;
import com.dormelor.finefragment.fragment.BaseFragment;
import com.dormelor.utils.DisplayUtils;
import com.elrorel.app.Constant;
import com.elrorel.device.VDevice;
import com.elrorel.http.AuxApi;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.component.DialogModel;
import com.elrorel.smarthome.bean.SleepDiy;
import com.elrorel.smarthome.bean.SleepTimeBean;
import com.elrorel.smarthome.widget.LineChartView;
import com.velrodex.rxlife1.RxLife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import quick.adapter.recycler.AdapterHelper;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class ChartPage extends BaseFragment {
    RelativeLayout rlt_sleep_line;
    public RelativeLayout rlt_sleep_line_set;
    public RelativeLayout rlt_sleep_parent;
    TextView tv_sleep_fan_level;
    TextView tv_sleep_temp;
    private LineChartView lineChartView;
    private AdapterHelper adapterHelper;
    private int sleepTimeZone;
    public CheckBox cb_smart_temp;
    ImageView smartTempIv;
    private SleepDiy editSleepDiy;
    private SleepViewModel sleepViewModel;
    private VDevice vDevice;

    /**
     * Last chart coordinates of the selected point; chooseTemp shifts showY so the floating panel
     * follows the point as its temperature changes.
     */
    float showX;
    float showY;

    /**
     * Index into sleepData of the selected hour, or -1 when none is selected; chooseFan and
     * chooseTemp read sleepData at this index, so they rely on a point having been tapped or
     * dragged first.
     */
    int position = -1;

    /**
     * Hourly beans in display order, from the start hour onward; index i here is the chart's i-th
     * point.
     */
    List<SleepTimeBean> sleepData = new ArrayList<>();
    /**
     * Store for new devices, keyed by clock hour (0 to 23), so a bean keeps its values when the
     * plan's time range changes and setLineData rebuilds sleepData.
     */
    HashMap<Integer, SleepTimeBean> sleepDatamap = new HashMap<>();
    /**
     * Store for other devices, kept in index order, so after a range change each hour takes the
     * bean at the same offset from the start hour.
     */
    List<SleepTimeBean> sleepDatamapList = new ArrayList<>();

    /**
     * Chart callbacks: a drag writes the new temperature into sleepData and marks the plan
     * changed, while a tap only selects the point and shows the panel.
     */
    private LineChartView.LineMoveListener lineMoveListener = new LineChartView.LineMoveListener() {
        @Override
        public void move(float showX, float showY, int position, List<Integer> data) {
            Finelog.d("move: " + showX + "-----" + showY);
            ChartPage.this.showX = showX;
            ChartPage.this.showY = showY;
            ChartPage.this.position = position;
            // The chart passes its whole value list; only the entry at the dragged position is
            // copied back, and setSmartTemp then adjusts the neighbours when smart mode is on.
            sleepData.get(position).setValue(data.get(position));
            setSmartTemp(data.get(position));
            setSleepSetPosition(showX, showY, position, sleepData);
            sleepViewModel.hasChange.postValue(true);
        }

        @Override
        public void click(float showX, float showY, int position, List<Integer> data) {
            Finelog.d("click: " + showX + "-----" + showY);
            Finelog.d("click: " + position);
            ChartPage.this.showX = showX;
            ChartPage.this.showY = showY;
            ChartPage.this.position = position;
            // The panel's y is lifted by 10dp above the tapped point before it is positioned.
            clickAction(showX, showY - DisplayUtils.dip2px(context, 10), position, sleepData);
        }
    };

    @Override
    public int getlayout() {
        return R.layout.chart_page;
    }

    LinearLayout llt;
    /**
     * Builds the picker labels from three base speeds; a turbo-capable device gets one more at the
     * end and a mute-capable device one at the front, so the list holds 3 to 5 entries and its
     * indexes are not fixed speed codes.
     */
    private ArrayList<String> getWindSpeedList() {
        String[] windSpeedList = {"低风", "中风", "高风"};
        List<String> wind = new ArrayList<>(Arrays.asList(windSpeedList));
        if (vDevice.getAppSupportBean().isSupportTurbo()) {
            wind.add("强力");
        }
        if (vDevice.getAppSupportBean().isSupportMute()) {
            wind.add(0, "静音");
        }
        return (ArrayList<String>) wind;
    }

    @Override
    protected void onFinishedCreate() {
        // vDevice is read once here; later calls such as isNewDevice and getAppSupportBean use
        // this value.
        sleepViewModel = getViewModel(SleepViewModel.class);
        vDevice = sleepViewModel.vDeviceMutableLiveData.getValue();
        rlt_sleep_line = (RelativeLayout) findViewById(R.id.sleep_line_rlt);

        rlt_sleep_parent = (RelativeLayout) findViewById(R.id.sleep_line_parent_rlt);
        rlt_sleep_line_set = (RelativeLayout) findViewById(R.id.sleep_line_set_rlt);
        tv_sleep_fan_level = (TextView) findViewById(R.id.sleep_fan_level_tv);
        tv_sleep_temp = (TextView) findViewById(R.id.sleep_temp_tv);
        cb_smart_temp = (CheckBox) findViewById(R.id.smart_temp_cb);
        llt = (LinearLayout) findViewById(R.id.llt);

        findViewById(R.id.fan_left_select_iv).setOnClickListener(this::chooseFan);
        findViewById(R.id.fan_select_right_iv).setOnClickListener(this::chooseFan);
        findViewById(R.id.sleep_temp_right_iv).setOnClickListener(this::chooseTemp);
        findViewById(R.id.sleep_temp_left_iv).setOnClickListener(this::chooseTemp);
        findViewById(R.id.smart_temp_iv).setOnClickListener(v -> {
            findViewById(R.id.ll_tips).setVisibility(View.VISIBLE);
        });

        findViewById(R.id.iv_close).setOnClickListener(v ->
                {
                    findViewById(R.id.ll_tips).setVisibility(View.GONE);
                }
        );
        adapterHelper = new AdapterHelper(mainView);
        // Runs before editSleepDiy and the chart exist; it only fills sleepData and the stores,
        // and its checkbox listener touches lineChartView only when the user toggles it later.
        initEditSleepDiy();

        findViewById(R.id.windPane).setOnClickListener(view -> {
            // Clears any selected point and hides the panel before the picker opens.
            clickAction(0, 0, -1, null);
            ArrayList<String> windSpeedList = getWindSpeedList();
            // Gives -1 when the current label is not in the list, for example after chooseFan has
            // set the plan's speed to 6.
            int selected = windSpeedList.indexOf(editSleepDiy.getWindSpeedStr());
            DialogModel dialogModel = new DialogModel();
            dialogModel
                    .showSelectDialog(context, windSpeedList, selected)
                    .map(index -> {
                        Finelog.d(index);
                        String value = windSpeedList.get(index);
                        // Turns the chosen label back into a speed code by scanning windmap
                        // values; if no value matches, the plan's speed stays as it was.
                        for (int k : editSleepDiy.windmap.keySet()) {
                            if(TextUtils.equals(value, editSleepDiy.windmap.get(k))) {
                                editSleepDiy.setWindSpeed(k);
                                break;
                            }
                        }
                        adapterHelper.setText(R.id.sleep_fan_tv, editSleepDiy.getWindSpeedStr());
                        // A plan-wide speed replaces every hour's fan level, so any per-hour fan
                        // choices are overwritten.
                        for (int i = 0; i < sleepData.size(); i++) {
                            sleepData.get(i).setFanLevel(editSleepDiy.getWindSpeed());
                        }
                        setLineViewData(sleepData);
                        sleepViewModel.hasChange.postValue(true);
                        return null;
                    })
                    .subscribe();
        });
        Finelog.d(sleepData);
        // Assigned after the listeners above are wired; they use editSleepDiy only when clicked,
        // by which time it is set.
        editSleepDiy = sleepViewModel.sleepDiyLiveData.getValue();
        if (editSleepDiy == null) {
            finish();
            return;
        }

        // refresh must follow this: it does nothing while lineChartView is null.
        initLineView();
        lineChartView.isSmart = editSleepDiy.isSmart();
        // Mode 1 gets the blue panel and text colours; every other mode gets the red ones, and the
        // chart is told the same thing through sleepDiy.mode != 1 in initLineView.
        if (editSleepDiy.mode != 1) {
            llt.setBackground(getResources().getDrawable(com.elrorel.widget.R.drawable.shape_sleep_diy_red));
            tv_sleep_temp.setTextColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_wheat));
            tv_sleep_fan_level.setTextColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_wheat));
        } else {
            llt.setBackground(getResources().getDrawable(com.elrorel.widget.R.drawable.shape_sleep_diy_blue));
            tv_sleep_temp.setTextColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_blue));
            tv_sleep_fan_level.setTextColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_blue));
        }

        refresh();
    }

    /** The smart-temperature icon shows the tips; their close icon hides them. */
    public void onViewClicked(View view) {
        findViewById(R.id.ll_tips).setVisibility(view.getId() == R.id.smart_temp_iv ? View.VISIBLE : View.GONE);
    }

    public void initLineView() {
        initLineView(sleepData, lineMoveListener);
    }

    /**
     * Drops any selection and panel, rebuilds sleepData for the plan's current start and end
     * hours, then redraws.
     */
    public void refresh() {
        if(lineChartView != null) {
            lineChartView.isMaskShow = false;
            lineChartView.setCheckedPoint(-1);
            rlt_sleep_line_set.setVisibility(View.INVISIBLE);
            setLineData();
            setLineViewData(sleepData);
        }
    }

    public void initEditSleepDiy() {
        SleepDiy sleepDiy = sleepViewModel.sleepDiyLiveData.getValue();
        if (sleepDiy == null) {
            finish();
            return;
        }
        adapterHelper.setText(R.id.sleep_fan_tv, sleepDiy.getWindSpeedStr());

        // Set before the listener is attached, so loading the saved flag does not post hasChange.
        cb_smart_temp.setChecked(sleepDiy.isSmart());
        // Toggling smart mode clears the selection and hides the panel; it does not re-clamp
        // existing values, which addSleepDiy checks at save time instead.
        cb_smart_temp.setOnCheckedChangeListener((buttonView, isChecked) -> {
            sleepViewModel.hasChange.postValue(true);
                    lineChartView.setCheckedPoint(-1);
                    rlt_sleep_line_set.setVisibility(View.INVISIBLE);

                    lineChartView.isSmart = isChecked;
                    lineChartView.invalidate();

                }
        );
        Finelog.d(sleepDiy);
        Finelog.e("是否是新设备", "" + vDevice.isNewDevice());
        String electricControl = sleepDiy.getElectricControl();
        try {
            // Each JSON element is one hour from the start hour; temperature is read as a double
            // and truncated to int. A parse failure is only printed, leaving whatever beans were
            // added before it.
            JSONArray electricControlArray = new JSONArray(electricControl);
            for (int j = 0; j < electricControlArray.length(); j++) {
                SleepTimeBean sleepTimeBean = new SleepTimeBean();
                sleepTimeBean.setValue((int) electricControlArray.getJSONObject(j).getDouble("temperature"));
              int fanLevel  =  (electricControlArray.getJSONObject(j).getInt("windSpeed"));
                // wind speed 5 is shown as level 4 on the chart
                sleepTimeBean.setFanLevel(fanLevel == 5 ? 4: fanLevel);
                // Clock hour wraps past midnight: start 22 with j = 3 gives 25, stored as 1.
                sleepTimeBean.setTime(sleepDiy.getStartHour() + j >= 24 ? sleepDiy.getStartHour() + j - 24 : sleepDiy.getStartHour() + j);
                // The bean goes into only one of the two stores, chosen by device type, and always
                // into sleepData.
                if (vDevice.isNewDevice()) {
                    sleepDatamap.put(sleepTimeBean.getTime(), sleepTimeBean);
                } else {
                    sleepDatamapList.add(sleepTimeBean);
                }
                sleepData.add(sleepTimeBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds sleepData to hold exactly one bean per hour from startHour up to but not including
     * endHour, reusing stored beans where possible.
     */
    public void setLineData() {
        SleepDiy sleepDiy = sleepViewModel.sleepDiyLiveData.getValue();
        if (sleepDiy == null) {
            return;
        }
        int startHour = sleepDiy.getStartHour();
        Finelog.d("---" + startHour);
        int endHour = sleepDiy.getEndHour();

        Finelog.d("```" + endHour);
        // Hour count with wrap: start 22, end 6 gives 24 + 6 - 22 = 8; start 1, end 7 gives 6;
        // equal hours give 0 and leave sleepData empty.
        if (endHour < startHour) {
            sleepTimeZone = 24 + endHour - startHour;
            Finelog.d("~~~" + sleepTimeZone);
        } else {
            sleepTimeZone = endHour - startHour;
            Finelog.d("~~~" + sleepTimeZone);
        }
        List<Integer> electricControlList = new ArrayList<>();
        try {
            JSONArray electricControlArray = new JSONArray(sleepDiy.electricControl);
            for (int j = 0; j < electricControlArray.length(); j++) {
                electricControlList.add((int) electricControlArray.getJSONObject(j).getDouble("temperature"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Finelog.d(sleepData);
        // Cleared only after the temperatures are read, so the beans it held survive in the stores
        // and can be reused below.
        sleepData.clear();
        //先按顺序把timezone放在sleepdata
        for (int i = 0; i < sleepTimeZone; i++) {
            int j = startHour + i >= 24 ? startHour + i - 24 : startHour + i;
            // New devices match by clock hour, so a bean for 23:00 is found again even if the
            // start hour moved.
            if (vDevice.isNewDevice()) {
                SleepTimeBean sleepTimeBean = sleepDatamap.get(j);
                if (sleepTimeBean == null) {
                    SleepTimeBean sleepTimeBeanNew = new SleepTimeBean();
                    // Hours that the saved JSON also covers take its temperature by index; hours
                    // beyond it get 26 degrees with the plan's fan level and their clock hour.
                    if (i < electricControlList.size()) {
                        sleepTimeBeanNew
                                .setFanLevel(sleepDiy.getWindSpeed() == 6 ? 0 : sleepDiy.getWindSpeed());
                        sleepTimeBeanNew.setTime(j);
                        sleepTimeBeanNew.setValue(electricControlList.get(i));
                    } else {
                        sleepTimeBeanNew
                                .setFanLevel(sleepDiy.getWindSpeed() == 6 ? 0 : sleepDiy.getWindSpeed());
                        sleepTimeBeanNew.setTime(j);
                        sleepTimeBeanNew.setValue(26);
                    }
                    sleepData.add(sleepTimeBeanNew);
                } else {
                    sleepData.add(sleepTimeBean);
                }
            } else {
                // Other devices match by offset: the i-th stored bean becomes the i-th hour and
                // has its clock hour rewritten.
                if (i < sleepDatamapList.size()) {
                    SleepTimeBean sleepTimeBean = sleepDatamapList.get(i);
                    if (sleepTimeBean == null) {
                        SleepTimeBean sleepTimeBeanNew = new SleepTimeBean();
                        sleepTimeBeanNew
                                .setFanLevel(sleepDiy.getWindSpeed() == 6 ? 0 : sleepDiy.getWindSpeed());
                        sleepTimeBeanNew.setTime(j);
                        sleepTimeBeanNew.setValue(26);
                        sleepDatamapList.add(sleepTimeBeanNew);
                        sleepData.add(sleepTimeBeanNew);
                    } else {
                        sleepTimeBean.setTime(j);
                        sleepData.add(sleepTimeBean);
                    }
                } else {
                    SleepTimeBean sleepTimeBean = new SleepTimeBean();
                    sleepTimeBean
                            .setFanLevel(sleepDiy.getWindSpeed() == 6 ? 0 : sleepDiy.getWindSpeed());
                    sleepTimeBean.setTime(j);
                    sleepTimeBean.setValue(26);
                    sleepDatamapList.add(sleepTimeBean);
                    sleepData.add(sleepTimeBean);
                }
            }
        }
        // The store is rebuilt from sleepData, so beans for hours that fell outside the new range
        // are dropped from it.
        if (vDevice.isNewDevice()) {
            sleepDatamap.clear();
        } else {
            sleepDatamapList.clear();
        }
        for (SleepTimeBean sleepTimeBean : sleepData) {
            if (vDevice.isNewDevice()) {
                sleepDatamap.put(sleepTimeBean.getTime(), sleepTimeBean);
            } else {
                sleepDatamapList.add(sleepTimeBean);
            }
        }
        Finelog.d(sleepData);
    }

    public void chooseFan(View view) {
        TrackInstrument.trackViewOnClick(getClass(), view);
        Finelog.d("chooseFan");
        sleepViewModel.hasChange.postValue(true);
        // Changing one hour's fan marks the plan-wide speed as 6, shown with the custom label.
        adapterHelper.setText(R.id.sleep_fan_tv, "自定义");
        sleepViewModel.sleepDiyLiveData.getValue().setWindSpeed(6);
        // The current fan level goes through getWindByValue to get a position in a 0 to 4 ring,
        // and nextIndex goes back through it on the way out.
        int index = SleepDiy.getWindByValue(sleepData.get(position).getFanLevel());
        int nextIndex;
        Finelog.d(index);
        if (view.getId() == R.id.fan_left_select_iv) {
            // Left steps down and wraps 0 to 4; right steps up and wraps 4 to 0.
            if ((index - 1) >= 0) {
                nextIndex = index - 1;
            } else {
                nextIndex = 4;
            }
        } else {
            if ((index + 1) > 4) {
                nextIndex = 0;
            } else {
                nextIndex = index + 1;
            }
        }
        Finelog.d(nextIndex);
        sleepData.get(position).setFanLevel(SleepDiy.getWindByValue(nextIndex));

        // Only the panel text is refreshed; a fan change does not alter the curve, so the chart is
        // not redrawn.
        setPositionValue(position, sleepData);
    }

    public void chooseTemp(View view) {
        TrackInstrument.trackViewOnClick(getClass(), view);
        sleepViewModel.hasChange.postValue(true);
        Finelog.d("chooseTemp");
        Finelog.d(sleepData);
        Finelog.d(position);
        int temp = sleepData.get(position).getValue();
        Finelog.d(temp);
        // Temperature is kept within 16 to 32 degrees; at a limit the click changes nothing.
        // Screen y grows downward, so a higher temperature moves showY up by one step height.
        if (view.getId() == R.id.sleep_temp_left_iv) {
            if (temp > 16) {
                temp--;
                showY += lineChartView.getPerHeight_ctrl();
            }
        } else {
            if (temp < 32) {
                temp++;
                showY -= lineChartView.getPerHeight_ctrl();
            }
        }

        sleepData.get(position).setValue(temp);

        setSmartTemp(temp);
        setLineViewData(sleepData);
        setSleepSetPosition(showX, showY, position, sleepData);
    }

    /**
     * Only in smart mode, walks outwards from position and pulls each hour to within 2 degrees of
     * the one nearer the selected point. Each step compares with an already adjusted neighbour, so
     * the change cascades: [18, 18, 26] with position 2 becomes [22, 24, 26].
     */
    public void setSmartTemp(int temp) {
        if (cb_smart_temp.isChecked()) {
            Finelog.d(sleepData);
            // keep neighbouring hours within 2 degrees, walking outwards from the selected point
            for (int i = position - 1; i >= 0; i--) {
                if (Math.abs(sleepData.get(i).getValue() - sleepData.get(i + 1)
                        .getValue()) > 2) {
                    if (sleepData.get(i).getValue() > sleepData.get(i + 1).getValue()) {
                        sleepData.get(i).setValue(sleepData.get(i + 1).getValue() + 2);
                    } else {
                        sleepData.get(i).setValue(sleepData.get(i + 1).getValue() - 2);
                    }
                }
            }
            Finelog.d(sleepData);
            for (int i = position + 1; i < sleepData.size(); i++) {
                if (Math.abs(sleepData.get(i).getValue() - sleepData.get(i - 1)
                        .getValue()) > 2) {
                    if (sleepData.get(i).getValue() > sleepData.get(i - 1).getValue()) {
                        sleepData.get(i).setValue(sleepData.get(i - 1).getValue() + 2);
                    } else {
                        sleepData.get(i).setValue(sleepData.get(i - 1).getValue() - 2);
                    }
                }
            }
            Finelog.d(sleepData);
            setLineViewData(sleepData);
        }
    }

    public void addSleepDiy() {
        SleepDiy sleepDiy = sleepViewModel.sleepDiyLiveData.getValue();
        // Virtual devices get a toast and nothing is saved.
        if (Constant.isVirtual) {
            MyToast.show(R.string.common_device_control_virtual_alert_message);
            return;
        }
        sleepDiy.setOn(false);
        sleepDiy.setSmart(cb_smart_temp.isChecked());
        // Hour span with wrap: start 22, end 6 gives 8; start 1, end 7 gives 30, stored as 6;
        // equal hours give 24.
        int definiteTime = sleepDiy.endHour + 24 - sleepDiy.startHour;
        sleepDiy.setDefiniteTime(definiteTime > 24 ? definiteTime - 24 : definiteTime);
        sleepDiy.setDeviceId(vDevice.getDeviceId());
        sleepDiy.setDst(vDevice.address);
        sleepDiy.setDeviceManufacturer(vDevice.getSource());
        // Speed 4 on screen is saved as 5, the reverse of the 5 to 4 mapping done when loading;
        // the same applies to each hour's fan level below.
        sleepDiy.setWindSpeed(sleepDiy.getWindSpeed() == 4 ? 5 : sleepDiy.getWindSpeed());
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < sleepData.size(); i++) {
                // In smart mode any adjacent pair more than 2 degrees apart aborts the save with a
                // toast; the plan fields set above stay on the shared object.
                if (cb_smart_temp.isChecked() && i + 1 < sleepData.size()) {
                    if (Math.abs(sleepData.get(i).getValue() - sleepData.get(i + 1).getValue()) > 2) {
                        MyToast.show(R.string.common_device_sleep_temperature_should_within);
                        return;
                    }
                }
                JSONObject electricControlJson = new JSONObject();
                electricControlJson.put("temperature", sleepData.get(i).getValue());
                electricControlJson.put("windSpeed", sleepData.get(i).getFanLevel() == 4 ? 5 : sleepData.get(i).getFanLevel());
                jsonArray.put(electricControlJson);
            }
            sleepDiy.setElectricControl(jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Finelog.d(sleepDiy);
        // A plan without an id is created and the user moves to SleepDetailPage with the returned
        // plan under "data"; one with an id is edited in place. Both calls are bound to the page
        // lifecycle.
        if (sleepDiy.sleepDiyId == null) {
            AuxApi.getInstance().addSleepDiy(sleepDiy, context)
                    .compose(RxLife.with(page).bindToLifecycle())
                    .subscribe(sleepDiyNew -> {
                        MyToast.show(R.string.common_add_success);
                        Bundle extras = getIntent().getExtras();
                        extras.putSerializable("data", sleepDiyNew);
                        AuxRouter.toAuxFineActivity(SleepDetailPage.class, extras);
                        finish();
                    }, err -> MyToast.show(err));
        } else {
            AuxApi.getInstance().editSleepDiy(sleepDiy, context)
                    .compose(RxLife.with(page).bindToLifecycle())
                    .subscribe(z -> {
                        MyToast.show(R.string.common_account_edit_success);
                        finish();
                    }, err -> {
                        MyToast.show(err);
                    });
        }
    }

    /**
     * Returns true when another plan in Constant.sleepDiyList has exactly the same electricControl
     * string. The comparison is by text, so the same temperatures in a different JSON form do not
     * count as a match.
     */
    public boolean isHasSleep(SleepDiy sleepDiy) {
        SleepDiy sleepDiy1 = (SleepDiy) getIntent().getSerializableExtra("sleep_diy");
        String sleepDiyId = null;
        if (sleepDiy1 != null) {
            sleepDiyId = sleepDiy1.getSleepDiyId();
        }
        for (int i = 0; i < Constant.sleepDiyList.size(); i++) {
            String sleepCtrn = sleepDiy.getElectricControl();
            String sleepJudge = Constant.sleepDiyList.get(i).getElectricControl();
            // When editing, the entry with the edited plan's own id (from the "sleep_diy" extra)
            // is skipped, so a plan never matches itself; a new plan is compared with every entry.
            if (sleepDiyId != null) {
                if (!(sleepDiyId.equals(Constant.sleepDiyList.get(i).getSleepDiyId()))) {
                    if (sleepCtrn.equals(sleepJudge)) {
                        return true;
                    } else {
                        continue;
                    }
                }
            } else {
                if (sleepCtrn.equals(sleepJudge)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 初始化曲线数据
     *
     * @param sleepDiyList
     */
    public void initLineView(List<SleepTimeBean> sleepDiyList, LineChartView.LineMoveListener lineMoveListener) {
        List<Integer> timelist = new ArrayList<>();
        List<Integer> valuelist = new ArrayList<>();
        for (int i = 0; i < sleepDiyList.size(); i++) {
            timelist.add(sleepDiyList.get(i).getTime());
            valuelist.add(sleepDiyList.get(i).getValue());
        }
        Finelog.d(timelist);
        Finelog.d(valuelist);
        SleepDiy sleepDiy = sleepViewModel.sleepDiyLiveData.getValue();
        if (sleepDiy == null) {
            finish();
            return;
        }
        // Each call replaces the chart with a new LineChartView, so any selection on the old one
        // is lost.
        rlt_sleep_line.removeAllViews();
        // The boolean argument is true for any mode other than 1, the same split the page uses for
        // its red and blue colours.
        lineChartView = new LineChartView(context, rlt_sleep_line, timelist, valuelist, sleepDiy.mode != 1, lineMoveListener);
        rlt_sleep_line.addView(lineChartView);
    }

    /**
     * Redraws the existing chart from the given beans; lineChartView must already exist.
     */
    public void setLineViewData(List<SleepTimeBean> sleepDiyList) {
        List<Integer> timelist = new ArrayList<>();
        List<Integer> valuelist = new ArrayList<>();
        for (int i = 0; i < sleepDiyList.size(); i++) {
            timelist.add(sleepDiyList.get(i).getTime());
            valuelist.add(sleepDiyList.get(i).getValue());
        }
        lineChartView.setData(valuelist, timelist);
    }

    public void clickAction(float x, float y, int position, List<SleepTimeBean> timeBeanList) {
        Finelog.d("clickAction");
        Finelog.d(x == 0 && y == 0);
        Finelog.d(x);
        Finelog.d(y);
        Finelog.d(x == 0);
        // Position -1 means clear: the mask goes off, no point is checked and the panel is hidden;
        // x, y and the list are not used then.
        if (position == -1) {
            lineChartView.isMaskShow = false;
            lineChartView.setCheckedPoint(-1);
            rlt_sleep_line_set.setVisibility(View.INVISIBLE);
            return;
        }
        lineChartView.isMaskShow = true;
        setSleepSetPosition(x, y, position, timeBeanList);
    }

    /**
     * 设置睡眠设置位置
     *
     * @param x
     * @param y
     * @param position
     */
    public void setSleepSetPosition(float x, float y, int position, List<SleepTimeBean> timeBeanList) {
        // Places the floating panel above the point and fills in its text. y is first clamped to
        // the chart height minus 15dp.
        int width = DeviceInfo.getScreenWidth();
        rlt_sleep_line_set.setVisibility(View.VISIBLE);
        int maxHeight = (int) (rlt_sleep_line.getHeight() - DisplayUtils.dip2px(context, 15));
        if (y < 0) y = 0;
        if (y > maxHeight) y = maxHeight;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlt_sleep_line_set.getLayoutParams();
        // Centres the panel on x, shifted right by 15dp, then keeps it between 0 and the screen
        // width minus the panel width.
        int left = Math.min(Math.max((int) (x - rlt_sleep_line_set.getWidth() / 2 + DisplayUtils.dip2px(context, 15)), 0),
                width - rlt_sleep_line_set.getWidth());
        // The top puts the panel's bottom edge at the point, measured from the chart parent's y,
        // floored at 0; its upper bound is the screen width minus the panel height.
        int top = Math.min(Math.max((int) (rlt_sleep_parent.getY() + y - rlt_sleep_line_set.getHeight()), 0),
                width - rlt_sleep_line_set.getHeight());
        lp.leftMargin = left;
        lp.topMargin = top;
        rlt_sleep_line_set.setLayoutParams(lp);
        setPositionValue(position, timeBeanList);
    }

    public void setPositionValue(int position, List<SleepTimeBean> timeBeanList) {
        // The fan label comes from windmap keyed by the hour's fan level; a level with no entry
        // gives null text.
        tv_sleep_fan_level.setText(editSleepDiy.windmap.get(timeBeanList.get(position).getFanLevel()));
        tv_sleep_temp.setText(timeBeanList.get(position).getValue() + "℃");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
