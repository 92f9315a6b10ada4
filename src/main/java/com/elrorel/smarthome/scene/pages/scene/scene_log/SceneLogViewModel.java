/*
 * Loads the scene execution history page by page from the voice or regular endpoint and flattens
 * it into one list of Date headers and Event rows for the fragment. Each request updates the
 * shared page counter. parseData then groups the records by day, marks events that share a time or
 * end a day, and appends them to the list held in sceneLogLiveData. Page 0 clears that list first.
 * Clearing the log and marking it read are separate calls that send their own requests.
 */
package com.elrorel.smarthome.scene.pages.scene.scene_log;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dormelor.device.MyToast;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.dialog.MsgPushClearDialog;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.bean.scene.SceneHistory;
import com.velrodex.rxlife1.RxLife;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

import zz.base.lib.R;
import zz.base.lib.log.Finelog;

public class SceneLogViewModel extends ViewModel {
    /**
     * Chooses between the voice history endpoint, which also takes deviceId, and the regular
     * history endpoint.
     */
    public boolean isVoiceScene;
    private String deviceId = "";
    /**
     * Zero-based page index, shared by refresh and load-more and sent as a string with a page size
     * of 20.
     */
    private int page = 0;
    /**
     * The same list instance is reused and grows with every loaded page.
     */
    public MutableLiveData<List<Object>> sceneLogLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> finishLoadMoreLiveData = new MutableLiveData<>();

    /**
     * A null bundle leaves isVoiceScene false and deviceId empty.
     */
    public void setArgument(Bundle bundle) {
        if (bundle != null) {
            isVoiceScene = bundle.getBoolean("isVoiceScene", false);
            deviceId = bundle.getString("deviceId", "");
        }
    }

    /**
     * needProgress shows a blocking dialog during the request. action, if given, is called with
     * true on both success and failure so the caller can end its loading UI.
     */
    public void requestSceneLog(Fragment fragment, boolean isLoadMore, boolean needProgress, Action1<Boolean> action) {
        if (isLoadMore) {
            // The page is advanced before the request and rolled back on failure, so a failed
            // load-more asks for that page again next time.
            page++;
        } else {
            page = 0;
        }
        IProgressImpl progress = needProgress ? new IProgressImpl(fragment.requireContext()) : null;
        if (isVoiceScene) {
            AuxApi.getApi().getVoiceSceneHistory(deviceId, String.valueOf(page), "20")
                    .compose(ComposeHelper.response(progress
                            , new OnToastDataFail() {
                                @Override
                                public void onFail(String msg) {
                                    super.onFail(msg);
                                    if (isLoadMore) {
                                        page--;
                                    }
                                    if (action != null) {
                                        action.call(true);
                                    }
                                }
                            }))
                    .compose(RxLife.with(fragment).bindOnDestroy())
                    .subscribe(sceneHistory -> {
                        // The callback runs before parseData, so the refresh UI stops even if the
                        // response is null and parsing is skipped.
                        if (action != null) {
                            action.call(true);
                        }
                        parseData(sceneHistory);
                    }, Finelog::e);
        } else {
            AuxApi.getApi().scene_history(String.valueOf(page), "20")
                    .compose(ComposeHelper.response(progress
                            , new OnToastDataFail() {
                                @Override
                                public void onFail(String msg) {
                                    super.onFail(msg);
                                    if (isLoadMore) {
                                        page--;
                                    }
                                    if (action != null) {
                                        action.call(true);
                                    }
                                }
                            }))
                    .compose(RxLife.with(fragment).bindOnDestroy())
                    .subscribe(sceneHistory -> {
                        if (action != null) {
                            action.call(true);
                        }
                        parseData(sceneHistory);
                    }, Finelog::e);
        }
    }

    /**
     * Turns one page into rows. Records are parsed into per-day Date wrappers, the distinct days
     * are walked in order of first appearance, and each day's header and events are appended to
     * the stored list.
     */
    private void parseData(SceneHistory sceneHistory) {
        if (sceneHistory == null) {
            return;
        }
        List<Object> list;
        if (sceneLogLiveData.getValue() == null) {
            list = new ArrayList<>();
        } else {
            list = sceneLogLiveData.getValue();
        }
        // Only a last page signals; nothing here sets the flag back to false.
        if (sceneHistory.isLast()) {
            finishLoadMoreLiveData.setValue(true);
        }
        // A page number of 0 means a fresh load, so the earlier pages are dropped.
        if (sceneHistory.getNumber() == 0) {
            list.clear();
        }
        String dateFormatPattern = "yyyy.MM.d";
        List<Object> list2 = new ArrayList<>();
        List<SceneHistory.ContentBean> content = sceneHistory.getContent();
        ArrayList<Date> dateEventList = new ArrayList<>();
        for (int i = 0; i < content.size(); i++) {
            SceneHistory.ContentBean contentBean = content.get(i);
            String createDay = contentBean.getCreateDay();
            String day = "";
            String date = "";
            String time = "";
            try {
                // createDay must match the pattern year-month-day hour:minute. On a parse failure,
                // date, day and time stay empty and the record is grouped under an empty date.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());
                SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("E", Locale.getDefault());
                // Short weekday names are indexed by Calendar day constants starting at 1 for
                // Sunday, so slot 0 is left blank.
                simpleDateFormat3.setDateFormatSymbols(new DateFormatSymbols(Locale.getDefault()) {
                    @Override
                    public String[] getShortWeekdays() {
                        return new String[]{"", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
                    }
                });
                java.util.Date parsedDate = simpleDateFormat.parse(createDay);
                if (parsedDate != null) {
                    date = simpleDateFormat2.format(parsedDate);
                    day = simpleDateFormat3.format(parsedDate);
                    time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(parsedDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Event eventInfo = new Event();
            eventInfo.setTime(time);
            eventInfo.setName(contentBean.getSceneName());
            eventInfo.setResult(contentBean.getResult());
            List<String> detailList = contentBean.getDetailList();
            List<String> events = new ArrayList<>();
            // Blank detail strings are dropped, and a null detail list gives an empty content
            // list.
            if (detailList != null) {
                for (String detail : detailList) {
                    if (!TextUtils.isEmpty(detail)) {
                        events.add(detail);
                    }
                }
            }
            eventInfo.setContent(events);
            eventInfo.setType(contentBean.getSceneType() + "");
            dateEventList.add(new Date(date, day, eventInfo));
        }
        // distinct dates of this page, in order of appearance
        ArrayList<String> sets = new ArrayList<>();
        for (Date dateEvent : dateEventList) {
            if (!sets.contains(dateEvent.getDate())) {
                sets.add(dateEvent.getDate());
            }
        }

        // dates that already have a header in the loaded list
        HashSet<String> afterSets = new HashSet<>();
        for (Object object : list) {
            if (object instanceof Date) {
                afterSets.add(((Date) object).getDate());
            }
        }
        // For each day, the weekday comes from its first record that has a non-null weekday. A
        // header is added on page 0, or when no earlier page already produced a header for that
        // day, so a day that spans a page boundary continues under one header.
        for (String set : sets) {
            String w = null;
            for (Date dateEvent : dateEventList) {
                if (TextUtils.equals(dateEvent.getDate(), set) && dateEvent.getWeekday() != null) {
                    w = dateEvent.getWeekday();
                    break;
                }
            }
            if (sceneHistory.getNumber() == 0 || !afterSets.contains(set)) {
                list2.add(new Date(set, w, null));
            }
            // An event whose time equals the previous record's time marks that previous event
            // isFollow and itself setLike. For times 10:05, 10:05 and 10:07, the first gets
            // isFollow and the second gets like.
            for (int i = 0; i < dateEventList.size(); i++) {
                if (TextUtils.equals(dateEventList.get(i).getDate(), set)) {
                    Event event = dateEventList.get(i).getEvent();
                    if (i > 0) {
                        if (TextUtils.equals(event.getTime(), dateEventList.get(i - 1).getEvent().getTime())) {
                            dateEventList.get(i - 1).getEvent().isFollow = true;
                            event.setLike(true);
                        }
                    }
                    list2.add(event);
                }
            }
            // list2 ends with this day's last event at this point, so each day's final row gets
            // isEnd.
            if (list2.size() > 0) {
                ((Event) list2.get(list2.size() - 1)).isEnd = true;
            }
        }
        list.addAll(list2);
        // Setting the same list again is what notifies the fragment's observer.
        sceneLogLiveData.setValue(list);
    }

    /**
     * Shows a confirmation dialog. Only after the user confirms is the delete request sent. On
     * success it shows a toast and runs action, and the request is bound to the fragment's view
     * lifecycle.
     */
    public void clearSceneLog(Fragment fragment, Action0 action) {
        MsgPushClearDialog clearDialog = new MsgPushClearDialog(fragment.getActivity(), "是否确认清空所有消息?", () -> {
            AuxApi.getApi().deleteUserSceneHistory()
                    .compose(ComposeHelper.response(new IProgressImpl(fragment.getContext())
                            , new OnToastDataFail())).compose(RxLife.with(fragment.getViewLifecycleOwner()).bindOnDestroy())
                    .subscribe(o -> {
                        MyToast.show(R.string.common_notice_clear_success);
                        if (action != null) {
                            action.call();
                        }
                    });
        });
        clearDialog.show();
    }

    /**
     * Sends a read-state update with notifyType 101 without a progress dialog and ignores the
     * result.
     */
    public void readScreneLog(Fragment fragment) {
        Map<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("notifyType", 101);
        AuxApi.getApi().updateReadStateByType(objectHashMap)
                .compose(ComposeHelper.response(null, new OnToastDataFail()))
                .compose(RxLife.with(fragment).bindOnDestroy())
                .subscribe(o -> {
                });
    }
}
