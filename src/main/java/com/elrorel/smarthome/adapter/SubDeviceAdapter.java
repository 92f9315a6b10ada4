/*
 * Lists the sub-units of one VDevice, matching each row to the device's aliasMap and controlMap
 * entries by the row's dst. Power and temperature taps write the row's dst into the shared
 * vDevice.address and then post a ControlEvent on FineEventBus, so the address must be set right
 * before each post. A swipe menu offers rename, and closing it after an open refreshes the row.
 * While SubDeviceControlActivity.sortDeviceModeOn is set, each bound row shakes. The animators are
 * kept per dst and are ended on data changes and when the observed lifecycle pauses or is
 * destroyed.
 */
package com.elrorel.smarthome.adapter;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.event.FineEventBus;
import com.elrorel.device.VDevice;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.SubDeviceBean;
import com.elrorel.smarthome.activity.control.SubDeviceControlActivity;
import com.elrorel.smarthome.activity.main.devicelist.event.ControlEnum;
import com.elrorel.smarthome.activity.main.devicelist.event.ControlEvent;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.widget.component.AuxSwipeMenuLayout;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.functions.Action2;

import zz.base.lib.log.Finelog;

public class SubDeviceAdapter extends RecyclerView.Adapter<SubDeviceAdapter.ViewHolder> implements LifecycleObserver {
    /**
     * Owned by the adapter: updateList copies the entries in, and getList exposes this live list.
     */
    private final List<SubDeviceBean> list = new ArrayList<>();
    private final VDevice vDevice;
    private final Action1<SubDeviceBean> actionClick;
    private final Action2<SubDeviceBean, Integer> actionRename;
    /**
     * Keyed by dst; an entry becomes true when that row's menu opens and is never removed.
     */
    private Map<Integer, Boolean> swipeMenuStatus = new HashMap<>();
    /**
     * Keyed by dst as a string, so a rebind of the same row can find and end its earlier animator.
     */
    private Map<String, ObjectAnimator> animatorList = new HashMap<>();
    private String TAG = "SubDeviceAdapter";

    public SubDeviceAdapter(Lifecycle lifecycle, VDevice vDevice, Action1<SubDeviceBean> action, Action2<SubDeviceBean, Integer> actionRename) {
        this.vDevice = vDevice;
        this.actionClick = action;
        this.actionRename = actionRename;
        // Registers for lifecycle events so that pause and destroy end the shaking animators.
        lifecycle.addObserver(this);
    }

    public void updateList(List<SubDeviceBean> data) {
        this.list.clear();
        this.list.addAll(data);
        // Ends the animators before redrawing, so rows rebound in sort mode start fresh animators.
        notifyDataChanged();
    }

    /**
     * Only the first row with a matching dst is checked. For example, dst 5 on a swiped row gives
     * false, and a dst not in the list gives true.
     */
    public boolean canUpdatePosition(int dst) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDst().equals(dst)) {
                if (list.get(i).isSwiped()) {
                    return false;
                } else {
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Returns 0 when no row matches, the same value as a match on the first row.
     */
    public int getPositionByDst(int dst) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDst().equals(dst)) {
                return i;
            }
        }
        return 0;
    }

    public List<SubDeviceBean> getList() {
        return list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_control_sub_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SubDeviceBean bean = list.get(position);

        // Every alias entry is scanned; if no key matches, tvName stays empty.
        holder.tvName.setText("");
        for (Map.Entry<Integer, String> entry : vDevice.getAuxACDevice().aliasMap.entrySet()) {
            if (bean.getDst().equals(entry.getKey())) {
                holder.tvName.setText(entry.getValue());
            }
        }

        // With no image URL the icon is left untouched and keeps whatever it last showed.
        if (vDevice.getImg() != null) {
            /** 不使用本地 之后默认值，改用 接口获取的 */
            Glide.with(holder.itemView.getContext()).load(vDevice.getImg()).into(holder.imvIcon);
        }
        // Every view is reset to the offline state first, so a recycled holder drops the previous
        // row's state. A row with no controlMap entry stays offline with the switch hidden.
        holder.tvDeviceInfo.setVisibility(View.VISIBLE);
        holder.tvDeviceInfo.setText("已离线");
        holder.containerInfo.setVisibility(View.GONE);
        holder.imvOnOff.setVisibility(View.GONE);
        holder.imvOnOff.setSelected(false);
        holder.tvModeName.setVisibility(View.GONE);
        holder.imvDot.setVisibility(View.GONE);

        for (Map.Entry<Integer, AUXACControlInfo> entry : vDevice.getAuxACDevice().controlMap.entrySet()) {
            if (bean.getDst().equals(entry.getKey())) {
                AUXACControlInfo info = entry.getValue();
                holder.imvOnOff.setVisibility(View.VISIBLE);
                // Only 1 counts as on; any other value takes the powered-off branch.
                if (1 == info.getOnOff()) {
                    holder.tvDeviceInfo.setVisibility(View.GONE);
                    holder.containerInfo.setVisibility(View.VISIBLE);
                    holder.tvModeName.setVisibility(View.VISIBLE);
                    holder.imvDot.setVisibility(View.VISIBLE);

                    StringBuilder targetTemperature = new StringBuilder();
                    // For function 6, which getDrawableByMode maps to the fan dot, the room
                    // temperature is shown; for other functions the set temperature is shown.
                    if (info.getAirConFunc() == 6) {
                        targetTemperature.append(vDevice.getRoomTemperature(bean.getDst()));
                        targetTemperature.append("°C");
                    } else {
                        targetTemperature.append(vDevice.getTemperature(bean.getDst()));
                        targetTemperature.append("°C");
                    }

                    holder.tvTemperature.setText(targetTemperature);
                    holder.tvModeName.setText(vDevice.getModeName(bean.getDst()));
                    holder.imvDot.setBackgroundResource(getDrawableByMode(info.getAirConFunc()));
                    holder.imvOnOff.setSelected(true);

                    // vDevice is shared by all rows, so the address is written at click time to
                    // aim the posted event at this row's dst.
                    holder.imvMinus.setOnClickListener(v -> {
                        vDevice.address = bean.getDst();
                        FineEventBus.post(ControlEvent.create(vDevice).setAction(ControlEnum.Minus));
                    });

                    holder.imvAdd.setOnClickListener(v -> {
                        vDevice.address = bean.getDst();
                        FineEventBus.post(ControlEvent.create(vDevice).setAction(ControlEnum.Add));
                    });

                } else {
                    holder.tvDeviceInfo.setVisibility(View.VISIBLE);
                    holder.tvDeviceInfo.setText("已关机");
                    holder.containerInfo.setVisibility(View.GONE);
                    holder.tvModeName.setVisibility(View.GONE);
                    holder.imvDot.setVisibility(View.GONE);
                    holder.imvOnOff.setSelected(false);
                }

                // Reads the info captured at bind time: on-off 0 posts On, and any other value
                // posts Off.
                holder.imvOnOff.setOnClickListener(v -> {
                    vDevice.address = bean.getDst();
                    if (info.getOnOff() == 0) {
                        FineEventBus.post(ControlEvent.create(vDevice).setAction(ControlEnum.On));
                    } else {
                        FineEventBus.post(ControlEvent.create(vDevice).setAction(ControlEnum.Off));
                    }
                });
            }
        }

        // A new click subscription is made on each bind; throttleFirst drops further taps within
        // one second of an accepted tap.
        RxView.clicks(holder.tvReName)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unused -> {
                    actionRename.call(bean, position);
                    // The swipe menu is closed after the rename callback runs.
                    holder.swipeMenuLayout.quickClose();
                }, Finelog::e);

        holder.containerDevice.setOnClickListener(v -> {
            // Row taps are ignored while sort mode is on.
            if (!SubDeviceControlActivity.sortDeviceModeOn)
                actionClick.call(bean);
        });
        holder.swipeMenuLayout.setElevation(5f);
        /** 侧滑菜单关闭后刷新该项 */
        holder.swipeMenuLayout.setSwipeMenuStateListener((isOpen) -> {
            if (isOpen) {
                swipeMenuStatus.put(bean.getDst(), true);
            } else {
                // Boolean.TRUE.equals also covers a null entry, so a row whose menu never opened
                // is not refreshed. The position is looked up by dst because the bound position
                // may have shifted.
                if (Boolean.TRUE.equals(swipeMenuStatus.get(bean.getDst()))) {
                    bean.setSwiped(false);
                    notifyItemChanged(getPositionByDst(bean.getDst()));
                }
            }
        });

        // The item itself is animated.
        View animRoot = holder.itemView;

        // startShakeAnim ends any earlier animator for this dst, so rebinding the row does not
        // stack animators.
        if (SubDeviceControlActivity.sortDeviceModeOn) {
            startShakeAnim(animRoot, bean.getDst() + "");
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Maps the function value to a dot drawable: 1 gives cold, 4 heat, 2 wet, 6 fan, 0 auto, and
     * any other value the default dot.
     */
    private int getDrawableByMode(int mode) {
        if (mode == 1) {
            return com.elrorel.widget.R.drawable.dot_mode_cold;
        } else if (mode == 4) {
            return com.elrorel.widget.R.drawable.dot_mode_heat;
        } else if (mode == 2) {
            return com.elrorel.widget.R.drawable.dot_mode_wet;
        } else if (mode == 6) {
            return com.elrorel.widget.R.drawable.dot_mode_fan;
        } else if (mode == 0) {
            return com.elrorel.widget.R.drawable.dot_mode_auto;
        } else {
            return com.elrorel.widget.R.drawable.dot_mode_default;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        AuxSwipeMenuLayout swipeMenuLayout;
        LinearLayout containerDevice;
        TextView tvName;
        View imvDot;          // 模式圆点
        TextView tvModeName;    // 模式名称
        TextView tvDeviceInfo;
        ImageView imvIcon;
        RelativeLayout containerInfo;
        ImageView imvMinus;         // 温度减
        TextView tvTemperature;     // 温度
        ImageView imvAdd;           // 温度加
        ImageView imvOnOff;         // 开关

        TextView tvReName;

        public ViewHolder(View itemView) {
            super(itemView);
            TrackInstrument.trackViewOnClick(this.getClass(), itemView);
            swipeMenuLayout = itemView.findViewById(R.id.swipe_layout);
            containerDevice = itemView.findViewById(R.id.sub_device_left);
            tvName = itemView.findViewById(R.id.tv_name);
            imvDot = itemView.findViewById(R.id.mode_dot);
            tvModeName = itemView.findViewById(R.id.tv_mode_name);
            tvDeviceInfo = itemView.findViewById(R.id.tv_device_info);
            imvIcon = itemView.findViewById(R.id.imv_device);
            containerInfo = itemView.findViewById(R.id.container_info);
            imvMinus = itemView.findViewById(R.id.imv_minus);
            tvTemperature = itemView.findViewById(R.id.tv_temperature);
            imvAdd = itemView.findViewById(R.id.imv_add);
            imvOnOff = itemView.findViewById(R.id.imv_on_off);

            // The rename button is the view with id btnDel.
            tvReName = itemView.findViewById(R.id.btnDel);
        }
    }

    // 开始抖动动画
    private void startShakeAnim(View targetView, String keyId) {
        // The old animator is ended before being replaced in the map, since once replaced it could
        // not be reached to stop it.
        ObjectAnimator anim = animatorList.get(keyId);
        if (anim != null) {
            anim.end();
        }
        ObjectAnimator animObj = ObjectAnimator.ofFloat(
                targetView, "rotation", 0, 3, -3, 0);
        animObj.setDuration(600).setRepeatCount(-1);
        animObj.start();
        animatorList.put(keyId, animObj);
    }

    public void notifyDataChanged() {
        endAllAnimators();
        notifyDataSetChanged();
    }

    public void endAllAnimators() {
        for (Map.Entry<String, ObjectAnimator> entry : animatorList.entrySet()) {
            String keyId = entry.getKey();
            ObjectAnimator animator = entry.getValue();
            // end() jumps to the last keyframe, rotation 0, so each view returns upright.
            animator.end();
        }
        // Cleared so the map holds no ended animators or references to their views.
        animatorList.clear();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        endAllAnimators();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void PAUSE() {
        // Resume does nothing, so rows shake again only after they are next bound in sort mode.
        endAllAnimators();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void RESUME() {
    }
}
