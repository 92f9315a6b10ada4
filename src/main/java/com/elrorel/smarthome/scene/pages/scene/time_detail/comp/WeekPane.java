package com.elrorel.smarthome.scene.pages.scene.time_detail.comp;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.smarthome.scene.R;

import java.util.ArrayList;

import quick.adapter.recycler.AdapterHelper;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Manages seven day checkboxes and reports the checked days as 0-based indices. Any checkbox
 * change rescans all boxes, stores the new list and emits it on checkChanged. weekInfo maps each
 * emission to a label: a fixed text for every day, none, the weekend pair or the working days,
 * otherwise the joined box texts. getSelectIndexsString turns the stored list into a 1-based comma
 * rule such as "1,3,5". render checks the boxes for a given index list and emits that list.
 */
public class WeekPane extends AdapterHelper {
    /**
     * Ascending and free of duplicates when set by the check listener, because it is rebuilt by
     * scanning ids in order.
     */
    private ArrayList<Integer> selectIndexsList;
    /**
     * A PublishSubject delivers only to subscribers present at emission time, so earlier changes
     * are not replayed to late subscribers.
     */
    public PublishSubject<ArrayList<Integer>> checkChanged;//星期(选取)变化时产生
    public final Observable<String> weekInfo;//星期相关描述字符串流

    public WeekPane(View itemView) {
        super(itemView);
        TrackInstrument.trackViewOnClick(getClass(), itemView);
        checkChanged = PublishSubject.create();
        selectIndexsList = new ArrayList<Integer>();

        //转化为描述
        weekInfo = checkChanged.map(new Func1<ArrayList<Integer>, String>() {
            @Override
            public String call(ArrayList<Integer> selectIndexsList) {
                String listToString = selectIndexsList.toString();
                // The string tests rely on ascending order: [5, 6] are the sixth and seventh
                // boxes, while an unsorted list such as [6, 5] falls through to getInfo.
                if (selectIndexsList.size() == 7) {
                    return "每天";
                } else if (selectIndexsList.size() == 0) {
                    return "仅执行一次";
                } else if (selectIndexsList.size() == 2 && listToString.equals("[5, 6]")) {
                    return "双休日";
                } else if (selectIndexsList.size() == 5 && listToString.equals("[0, 1, 2, 3, 4]")) {
                    return "工作日";
                }

                //自定:拼接
                return getInfo(selectIndexsList);
            }
        });

        //监听
        for (int id : ids) {
            setOnCheckedChangeListener(id, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    TrackInstrument.trackViewOnClick(buttonView);
                    ArrayList<Integer> selectIndexsList = new ArrayList<>();
                    // Rescanning every box rather than toggling the changed one keeps the list
                    // sorted and matching what is on screen.
                    for (int i = 0; i < ids.length; i++) {
                        int childId = ids[i];
                        CheckBox cb0 = getView(childId);
                        if (cb0.isChecked()) {
                            selectIndexsList.add(i);
                        }
                    }
                    WeekPane.this.selectIndexsList = selectIndexsList;
                    checkChanged.onNext(selectIndexsList);
                }
            });
        }
    }


    public ArrayList<Integer> getSelectIndexsList() {
        return selectIndexsList;
    }

    /**
     * Converts indices to 1-based day numbers; for example [0, 2, 4] gives "1,3,5", [6] gives "7"
     * and an empty list gives "".
     */
    public String getSelectIndexsString() {
        if (selectIndexsList == null)
            return "";
        int size = selectIndexsList.size();
        if (size == 0)
            return "";
        else if (size == 1)
            return selectIndexsList.get(0) + 1 + "";
        else {
            String s = "";
            for (int d : selectIndexsList) {
                s = s + (d + 1) + ",";
            }
            // Removes the trailing comma left by the loop.
            return s.substring(0, s.length() - 1);
        }
    }


    //刷新界面指示
    public void render(ArrayList<Integer> selectIndexsList) {
        for (int id : ids) {
            setChecked(id, false);
            for (Integer d : selectIndexsList) {
                // A negative index, such as the -1 produced from a rule part "0", is ignored; an
                // index above 6 has no checkbox and makes ids[d] throw.
                if (d < 0)
                    continue;
                setChecked(ids[d], true);
            }
        }
        // Emits the given list but does not assign selectIndexsList, which only the check listener
        // sets.
        checkChanged.onNext(selectIndexsList);
    }


    /**
     * Builds the label from each selected checkbox's own text after a fixed prefix, with a
     * separator between entries.
     */
    public String getInfo(ArrayList<Integer> selectIndexsList) {
        String s = "每周";
        for (Integer d : selectIndexsList) {
            TextView textView = getView(ids[d]);
            String s1 = textView.getText().toString();
            s = s + s1 + "、";
        }
        // Drops the separator that follows the last day's text.
        return s.substring(0, s.length() - 1);
    }

    /**
     * Array order defines the day mapping: index i is day number i + 1 in a repeat rule. As a
     * field initializer it runs before the constructor body, so the listener loop there already
     * sees all seven ids.
     */
    int[] ids = new int[]{
            R.id.cb_day1,
            R.id.cb_day2,
            R.id.cb_day3,
            R.id.cb_day4,
            R.id.cb_day5,
            R.id.cb_day6,
            R.id.cb_day7,
    };
}
