/*
 * Adapter for the swipeable timer list. Each row shows the time, repeat rule, action and an on/off
 * icon, and the right back view holds a delete action. Delete is not handled here: the row's
 * OrderParams is pushed into the PublishSubject supplied by the activity. Tapping the icon flips
 * the timer's on flag, then sends the change. For old devices this goes through SdkModel with a
 * timer and a control info derived from the app's current one; for other devices it goes through
 * AuxApi.openOrder.
 */
package com.elrorel.smarthome.activity.control.timing.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.app.sdk.SdkModel;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXBLWifiCycleTimer;
import com.elrorel.smarthome.auxacnetwork.bean.SetWeekTimerTask;
import com.elrorel.smarthome.bean.OrderParams;
import com.elrorel.smarthome.rpc.DeviceInfoService;
import com.elrorel.widget.slidelistview.SlideBaseAdapter;

import java.util.List;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

import zz.base.lib.log.Finelog;

public class OrderSlidAdapter extends SlideBaseAdapter {

    List<OrderParams> orders;
    Context context;
    /**
     * Chooses which send path orderOpen takes. The activity sets it true only for old single
     * devices.
     */
    private boolean oldDevice;
    private final PublishSubject<OrderParams> publishSubject;

    public OrderSlidAdapter(Context context, List<OrderParams> orders, boolean oldDevice, PublishSubject<OrderParams> publishSubject) {
        super(context);
        this.orders = orders;
        this.oldDevice = oldDevice;
        this.context = context;
        this.publishSubject = publishSubject;
    }

    @Override
    public int getFrontViewId(int position) {
        return R.layout.item_device_order;
    }

    @Override
    public int getLeftBackViewId(int position) {
        return 0;
    }

    @Override
    public int getRightBackViewId(int position) {
        return R.layout.item_order_edit;
    }


    @Override
    public int getCount() {
        // A null list produces zero rows instead of an exception.
        return null == orders ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, since OrderParams ids are not used here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            // The rename action in the back view is hidden only when a row is created. Reused rows
            // keep it hidden because the same view comes back.
            view = createConvertView(position);
            holder.tv_order_time = view.findViewById(R.id.tv_order_time);
            holder.tv_order_weekly = view.findViewById(R.id.tv_order_weekly);
            holder.tv_order_switch = view.findViewById(R.id.tv_order_switch);
            holder.tv_delete = view.findViewById(R.id.delete_order_tv);
            holder.tv_order_switch_icon = view.findViewById(R.id.tv_order_switch_icon);

            view.findViewById(R.id.rename_order_tv).setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Both click listeners are replaced on every bind, so they act on the timer now shown in
        // the row, not on one from an earlier bind.
        OrderParams deviceOrder = orders.get(position);
        holder.tv_order_time.setText(deviceOrder.getTimeFormatStr());
        holder.tv_order_weekly.setText(deviceOrder.getRepeatRuleString());
        holder.tv_order_switch.setText(deviceOrder.getActionStr());
        holder.tv_order_switch_icon.setSelected(deviceOrder.isOn());
        // The position tag is set, but the click handler sends the captured deviceOrder instead.
        holder.tv_delete.setTag(position);
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                publishSubject.onNext(deviceOrder);
            }
        });

        holder.tv_order_switch_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // The icon's selected state is the current on state. For example, a selected icon
                // becomes unselected and orderOpen receives open=false.
                if (holder.tv_order_switch_icon.isSelected()) {
                    // 关闭定时生效
                    holder.tv_order_switch_icon.setSelected(false);
                    orderOpen(deviceOrder, oldDevice, false);
                } else {
                    holder.tv_order_switch_icon.setSelected(true);
                    // 已关闭，打开定时
                    orderOpen(deviceOrder, oldDevice, true);
                }
                // Redraws the rows right away, before the device or server replies.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    private void orderOpen(final OrderParams deviceOrder, boolean isOldDevice, final boolean open) {
        // Setting the flag on the shared OrderParams first makes the redraw show the new state.
        // Neither send path sets it back.
        deviceOrder.setOn(open);
        if (isOldDevice) {
            // The conversion here uses the true flag, while the activity's delete uses false.
            final AUXBLWifiCycleTimer wifiCycleTimer = OrderParams.fromOrderParams(deviceOrder, true);
            // The wind type comes from the app's current device, looked up by MAC, not from a
            // device passed into the adapter.
            int windType = VDeviceManager.getUseTypeByMac(MyApplication.getInstance().getCurrDevice().getMac());
            AUXACControlInfo acControlInfo = setControlInfoByBlTimer(wifiCycleTimer, MyApplication.getInstance().getAuxControl(), windType);
            ARouter.getInstance().navigation(DeviceInfoService.class)
                    .getMarvelVersion(VDeviceManager.getVDeviceByMac(MyApplication.getInstance().getCurrDevice().getMac()))
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            // 发送定时
                            SdkModel.setWeekTimerTask(MyApplication.getInstance().getCurrDevice(), 2008, wifiCycleTimer, acControlInfo, integer, windType)
                                    .compose(ComposeHelper.progress(new IProgressImpl(context)))
                                    .subscribe(new Action1<SetWeekTimerTask>() {
                                        @Override
                                        public void call(SetWeekTimerTask setWeekTimerTask) {
                                            Finelog.d(setWeekTimerTask);
                                            // Success needs no action because the row already
                                            // shows the new state. A non-zero code shows an open
                                            // or close failure depending on open. Thrown errors
                                            // are only logged.
                                            if (setWeekTimerTask.resultCode == 0) {
                                                // 开关定时成功
                                            } else {
                                                // 开关定时失败
                                                MyToast.show(
                                                        open ? R.string.common_scheduler_open_fail
                                                                : R.string.common_scheduler_off_fail);
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            Finelog.e(throwable);
                                        }
                                    });

                        }
                    });
        } else {
            Finelog.d(deviceOrder);
            // Server path: the list is redrawn on success, and errors go to MyThrowableAction1.
            AuxApi.getInstance().openOrder(deviceOrder.getId(), open, context)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            notifyDataSetChanged();
                        }
                    }, new MyThrowableAction1());
        }

    }

    /**
     * Works on a clone, so the app's shared control info stays unchanged; if either argument is
     * null, the input is returned as it is. The clone always takes the timer's on/off value with
     * acTimer cleared. Mode and temperature are copied, and half is cleared, only when the timer
     * turns the unit on (getOnOff() == 1).
     */
    private AUXACControlInfo setControlInfoByBlTimer(AUXBLWifiCycleTimer wifiCycleTimer, AUXACControlInfo acControlInfo, int windType) {
        if (wifiCycleTimer != null && acControlInfo != null) {

            AUXACControlInfo clone = (AUXACControlInfo) acControlInfo.clone();
            clone.setOnOff(wifiCycleTimer.getOnOff());
            clone.setAcTimer(0);

            if (wifiCycleTimer.getOnOff() == 1) {
                clone.setAirConFunc(wifiCycleTimer.getAirConFunc());
                clone.setTemperature(wifiCycleTimer.getTemperature());
                clone.setHalf(0);
            }

            // map the timer's wind speed code onto the control info
            switch (wifiCycleTimer.getWindSpeed()) {
                // Codes 1, 2, 3 and 5 set the wind speed to 5, 3, 1 and 0 with turbo and silence
                // off. For example, code 2 calls setWindSpeed(windType, 3).
                case 1:
                    clone.setWindSpeed(windType, 5);
                    clone.setTurbo(0);
                    clone.setSilence(0);
                    break;
                case 2:
                    clone.setWindSpeed(windType, 3);
                    clone.setTurbo(0);
                    clone.setSilence(0);
                    break;
                case 3:
                    clone.setWindSpeed(windType, 1);
                    clone.setTurbo(0);
                    clone.setSilence(0);
                    break;
                case 5:
                    clone.setWindSpeed(windType, 0);
                    clone.setTurbo(0);
                    clone.setSilence(0);
                    break;
                // Codes 17 and 18 keep the cloned wind speed and switch only turbo or silence on.
                // Any other code leaves all three as cloned.
                case 17:
                    clone.setTurbo(1);
                    clone.setSilence(0);
                    break;
                case 18:
                    clone.setTurbo(0);
                    clone.setSilence(1);
                    break;

                default:
                    break;
            }

            return clone;
        }

        return acControlInfo;
    }


    /**
     * Holds one row's views so a reused row is rebound without further lookups.
     */
    class ViewHolder {

        TextView tv_order_time;
        TextView tv_order_weekly;
        TextView tv_order_switch;
        TextView tv_delete;
        ImageView tv_order_switch_icon;

    }
}
