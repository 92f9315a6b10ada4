/*
 * Holds what one menu entry shows: its text, an optional label, a "has more" flag, an integer
 * custom value, a pair of image resources for the selected and unselected looks, and select/enable
 * flags. It also carries its own click stream, which code pushes into through the public subject
 * and listens to through a throttled view.
 */
package com.elrorel.smarthome.activity.control.v2.component;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.subjects.PublishSubject;

public class MenuItem {
    public String text;

    public String label;

    public boolean hasMore;

    public int customValue;

    /**
     * Both flags start true, so every constructor except the comfort-page form leaves the entry
     * selected and enabled.
     */
    public boolean select = true;
    public boolean enable = true;

    public int selectedImg;

    public int unselectedImg;


    /**
     * Producers call onNext on this subject directly; listeners should use getObservable so rapid
     * repeats are filtered.
     */
    public PublishSubject<Object> observable = PublishSubject.create();

    /**
     * throttleFirst passes the first event and drops any others for the next 300 ms. For example,
     * taps at 0, 100 and 350 ms let through the ones at 0 and 350.
     */
    public Observable<Object> getObservable() {
        return observable.throttleFirst(300, TimeUnit.MILLISECONDS);
    }


    public MenuItem(String text, boolean hasMore, int selectedImg, int unselectedImg) {
        this.text = text;
        // Label is set to empty here, while the three-argument and two-argument forms without a
        // label argument leave it null.
        this.label = "";
        this.hasMore = hasMore;
        this.selectedImg = selectedImg;
        this.unselectedImg = unselectedImg;

    }

    /** The form the comfort page uses: whether the entry starts selected and enabled, and its images. */
    public MenuItem(String text, boolean select, boolean enable, int selectedImg, int unselectedImg) {
        // Delegates with hasMore false, then overrides the two flags that default to true.
        this(text, false, selectedImg, unselectedImg);
        this.select = select;
        this.enable = enable;
    }

    public MenuItem(String text, String label, boolean hasMore, int selectedImg, int unselectedImg) {
        this.text = text;
        this.label = label;
        this.hasMore = hasMore;
        this.selectedImg = selectedImg;
        this.unselectedImg = unselectedImg;
    }

    public MenuItem(String text, String label, boolean hasMore, int customValue, int selectedImg, int unselectedImg) {
        this.text = text;
        this.label = label;
        this.hasMore = hasMore;
        this.customValue = customValue;
        this.selectedImg = selectedImg;
        this.unselectedImg = unselectedImg;
    }

    public MenuItem(String text, boolean hasMore, int customValue) {
        // Goes through the four-argument label form, so both image fields stay 0.
        this(text, "", hasMore, customValue);
    }

    public MenuItem(String text, boolean hasMore, int customValue, int selectedImg, int unselectedImg) {
        this(text, "", hasMore, customValue, selectedImg, unselectedImg);
    }

    public MenuItem(String text, String label, boolean hasMore) {
        this.text = text;
        this.label = label;
        this.hasMore = hasMore;
    }

    public MenuItem(String text, String label, boolean hasMore, int customValue) {
        this.text = text;
        this.label = label;
        this.hasMore = hasMore;
        this.customValue = customValue;
    }

    public MenuItem(String text, boolean hasMore) {
        this.text = text;
        this.hasMore = hasMore;
    }
}
