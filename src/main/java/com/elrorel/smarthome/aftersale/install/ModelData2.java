/*
 * Holds the observable state of an install-request form. MutableLiveData fields carry label text
 * and visibility flags, and PublishSubject fields carry click and submit events.
 * DesireTimeProtocol writes desiredTimeLabel and RequireinstalTimeLabel through the same instance
 * it is given.
 */
package com.elrorel.smarthome.aftersale.install;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import rx.subjects.PublishSubject;

public class ModelData2 {

    public MutableLiveData<String> userinfo1 = new MutableLiveData<>();
    public MutableLiveData<String> userinfo2 = new MutableLiveData<>();
    public MutableLiveData<Boolean> showAdd = new MutableLiveData<>();
    public MutableLiveData<Boolean> showPerson = new MutableLiveData<>();
    public MutableLiveData<String> attchInfo = new MutableLiveData<>();
    public PublishSubject<Object> choiceAddress = PublishSubject.create();
    public PublishSubject productLineClick = PublishSubject.create();
    public MutableLiveData<String> productLineLabel = new MutableLiveData<>();
    public PublishSubject channelTypeClick = PublishSubject.create();
    public MutableLiveData<String> channelTypeLabel = new MutableLiveData<>();
    public PublishSubject BuyDateClick = PublishSubject.create();
    public MutableLiveData<String> BuyDateLabel = new MutableLiveData<>();
    public PublishSubject LogisticsTypeClick = PublishSubject.create();
    public MutableLiveData<String> LogisticsTypeLabel = new MutableLiveData<>();
    public PublishSubject RequireinstalTimeClick = PublishSubject.create();
    /**
     * Stores the requested date as text in the yyyy年MM月dd日 shape. getTimeRange parses it back, so
     * every writer must keep that shape.
     */
    public MutableLiveData<String> RequireinstalTimeLabel = new MutableLiveData<>();
    public PublishSubject<Object> submit = PublishSubject.create();
    public PublishSubject<View> desiredTimeClick = PublishSubject.create();
    public MutableLiveData<String> desiredTimeLabel = new MutableLiveData<>();

}
