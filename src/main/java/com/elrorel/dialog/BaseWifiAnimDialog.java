/*
 * Dialog base that blinks an image between two frames once a second. startAnim() must run after
 * setContentView: it finds imv_background, picks a frame pair from the global
 * Constant.configCategory, shows the first frame and installs a dismiss listener. That listener
 * stops the timer and calls the executeOnDismiss action. startLooping() starts the Rx timer;
 * lifecycle events restart it on resume while showing and stop it on pause.
 */
package com.elrorel.dialog;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.elrorel.app.Constant;
import com.elrorel.widget.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import zz.base.lib.log.Finelog;

public class BaseWifiAnimDialog extends BaseLifecycleDialog {

    protected ImageView imv_background  ;
    protected Subscription subscription; // 定时器对象

    /**
     * Slot 0 and slot 1 hold the two frames; updateImageView only toggles while the array has
     * exactly two entries.
     */
    protected int[] imageResources = new int[2];

    private Action0 actionOnDismiss;

    protected int category;

    public BaseWifiAnimDialog(@NonNull Context context) {
        super(context);
    }

    public BaseWifiAnimDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    // 用于跟踪当前图片的状态
    private boolean isFirstIndex = false;

    protected void startAnim()
    {

        // 初始化ImageView
         imv_background  = findViewById(R.id.imv_background);
        // Categories 2 and 3 share the multi frames, and any value not listed, such as 5, falls
        // back to the wall frames.
        category = Constant.configCategory;

        Finelog.i("动画wifi","category="+category);

        // 设置图片资源
        if(category == 0){
            imageResources[0] = R.mipmap.ic_wifi_wall_linght;
            imageResources[1] = R.mipmap.ic_wifi_wall_linght_un;
        }else if(category == 1){
            imageResources[0] = R.mipmap.ic_wifi_floor_linght;
            imageResources[1] = R.mipmap.ic_wifi_floor_linght_un;
        }else  if(category == 2){
            imageResources[0] = R.mipmap.ic_wifi_multi_linght;
            imageResources[1] = R.mipmap.ic_wifi_multi_linght_un;
        }else if(category == 3){
            imageResources[0] = R.mipmap.ic_wifi_multi_linght;
            imageResources[1] = R.mipmap.ic_wifi_multi_linght_un;
        }else if(category == 10){
            imageResources[0] = R.mipmap.ic_wifi_pump_linght;
            imageResources[1] = R.mipmap.ic_wifi_pump_linght_un;
        }
        else  {
            imageResources[0] = R.mipmap.ic_wifi_wall_linght;
            imageResources[1] = R.mipmap.ic_wifi_wall_linght_un;
        }

        // 立即显示第一张图片
        if (imv_background != null) {
            imv_background.setImageResource(imageResources[0]);
            // Marks frame 0 as shown, so the first tick switches to frame 1.
            isFirstIndex = true; // 设置为第一张图片已被显示
        }

        // This replaces any dismiss listener set before it. A later setOnDismissListener call
        // would in turn drop the timer cleanup, so extra work belongs in executeOnDismiss.
        setOnDismissListener(dialog -> {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }

            if (actionOnDismiss != null){
                actionOnDismiss.call();
            }
        });

    }

    /**
     * The action is read at dismiss time, so it works whether set before or after startAnim, but
     * only once startAnim has installed the listener.
     */
    public void executeOnDismiss(Action0 action0) {
        actionOnDismiss = action0;
    }


    // 更新ImageView显示的图片
    private void updateImageView() {
        if (imv_background != null && imageResources.length == 2) {
            // Example: a true flag shows index 1 and sets the flag to false; the next tick shows
            // index 0 and sets it back to true.
            int indexToShow = isFirstIndex ? 1 : 0; // 切换图片索引
            isFirstIndex = !isFirstIndex; // 切换状态
            imv_background.setImageResource(imageResources[indexToShow]);
        }
    }


    protected void startLooping()
    {

        // Any earlier timer is dropped first, so repeated calls never run two timers together.
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }

        // interval emits its first tick after one second, then every second. Ticks are observed on
        // the main thread because they touch the ImageView.
        this.subscription = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    Finelog.d("倒计时正在进行 " + tick);

                    updateImageView();

                }, error -> {
                    Finelog.e("wifi动画", "onError: " + error.getMessage());
                });
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        Finelog.e("wifi动画","onStateChanged: "+event+this.isShowing());

        // A resume only restarts the loop while the dialog is visible. A pause always stops it, so
        // no ticks run while the owner is in the background.
        if (event == Lifecycle.Event.ON_RESUME && this.isShowing()){
                startLooping();
        }else if (event == Lifecycle.Event.ON_PAUSE){

                if (this.subscription != null && !this.subscription.isUnsubscribed()) {
                    this.subscription.unsubscribe();
                }
        }
        // Called last so the base still caches the window and dismisses on destroy, which in turn
        // fires the timer cleanup in the dismiss listener.
        super.onStateChanged(source, event);
    }
}
