/*
 * Wraps the SelectDialog pickers in Observables so callers can subscribe to the user's choice.
 * Each method builds its dialog inside Observable.create, so the dialog opens once per
 * subscription, not when the method is called. Each wrapper forwards only onNext values from the
 * inner observable. onCompleted and onError are not passed on, so subscribers get values but no
 * completion.
 */
package com.elrorel.smarthome.activity.control.v2.component;

import android.content.Context;

import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.smarthome.bean.SpeechControlBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 调用弹窗的model
 */
public class DialogModel {

    public DialogModel() {
    }

    /**
     * Emits the value chosen from a plain list picker whose initial selection is selectId.
     */
    public Observable<Integer> showSelectDialog(Context context, ArrayList<String> selectArrays, int selectId) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                SelectDialog.process(context, selectArrays, selectId).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        subscriber.onNext(integer);
                    }
                });
            }
        });
    }

    /**
     * Same as showSelectDialog, with an icon list matched to the labels and a selectType passed
     * through unchanged.
     */
    public Observable<Integer> showSelectDialog2(Context context, ArrayList<String> selectArrays, ArrayList<Integer> imgArray, int selectId, Integer selectType) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                SelectDialog.showWithIcon(context, selectArrays, imgArray, selectId, selectType).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        subscriber.onNext(integer);
                    }
                });
            }
        });
    }

    /**
     * Lambda form of the icon picker. It adds a second label list, per-item select types and the
     * function type.
     */
    public Observable<Integer> showSelectDialog2(Context context, List<String> selectArrays, List<String> selectArrays2, List<Integer> imgArray, List<Integer> selectType, int selectId, FunctionEnum type) {
        return Observable.create(subscriber -> {
            SelectDialog.showWithIcon(context, selectArrays, selectArrays2, imgArray, selectType, selectId, type).subscribe(subscriber::onNext);
        });
    }

    /**
     * Mode picker; the emitted integer comes straight from SelectDialog.showModeDialog.
     */
    public Observable<Integer> showModeDialog(Context context, ArrayList<String> selectArrays, ArrayList<Integer> imgArray, int selectId, FunctionEnum type) {
        return Observable.create(subscriber -> {
            SelectDialog.showModeDialog(context, selectArrays, imgArray, selectId, type).subscribe(integer -> {
                subscriber.onNext(integer);
            });
        });
    }

    public Observable<Integer> showSilenceDialog(Context context, int selectId, FunctionEnum functionEnum) {
        return Observable.create(subscriber -> {
            SelectDialog.showSilenceDialog(context, selectId, functionEnum).subscribe(integer -> {
                subscriber.onNext(integer);
            });
        });
    }

    /**
     * Passes the on and off set times and the timer duration to the dialog unchanged, then emits
     * the dialog's result.
     */
    public Observable<Integer> showOutGoingDialog(Context context, boolean isOpen, int onSetTime, int offSetTime, int timerDuration, FunctionEnum function) {

        return Observable.create(subscriber -> {

            SelectDialog.showOutGoingDialog(context, isOpen, onSetTime, offSetTime, timerDuration, function).subscribe(integer -> {
                subscriber.onNext(integer);
            });


        });
    }

    /**
     * Emits the chosen SpeechControlBean item itself, not an index.
     */
    public Observable<SpeechControlBean> showListWheelDialog(Context context, List<SpeechControlBean> spearkList, String title) {
        return Observable.create(subscriber -> {

            SelectDialog.showListSelect(context, spearkList, title).subscribe(selectBean -> {
                subscriber.onNext(selectBean);
            });


        });
    }
}
