/*
 * Builds two or three cascading columns whose items come from a DataProvider, which is asked again
 * on every change above. makeColumns fetches the first list, matches the presets, then fetches the
 * second list for that index. Wheeling the first column refetches the second and third lists;
 * wheeling the second refetches the third. The index fields track the current choice, and the
 * getters read items through them.
 */
package com.elrorel.widget.pickers.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Two (or three) linked columns from a DataProvider: the second column's items depend on the
 * first choice (and the third on both). Preset items are matched by their leading number
 * ("8" selects "08:00").
 */
public class LinkagePicker2 extends ColumnPicker {

    public interface DataProvider {
        List<String> provideFirstData();

        List<String> provideSecondData(int firstIndex);

        List<String> provideThirdData(int firstIndex, int secondIndex);

        boolean isOnlyTwo();
    }

    private final DataProvider provider;
    private List<String> first = new ArrayList<>();
    private List<String> second = new ArrayList<>();
    private List<String> third = new ArrayList<>();
    private int firstIndex;
    private int secondIndex;
    private int thirdIndex;
    /**
     * Presets are matched only in makeColumns, against the first and second lists; the third
     * column always starts at its first item.
     */
    private String presetFirst;
    private String presetSecond;
    private NumberPicker secondColumn;
    private NumberPicker thirdColumn;
    private String firstLabel = "";
    private String secondLabel = "";

    public LinkagePicker2(Activity activity, DataProvider provider) {
        super(activity);
        this.provider = provider;
    }

    /** Units shown after the first and second columns ("" for none). */
    public void setLabel(String firstLabel, String secondLabel) {
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    public void setSelectTextSize(int textSizeSp) {
        setTextSize(textSizeSp);
    }

    public void setSelectedItem(String firstItem, String secondItem) {
        presetFirst = firstItem;
        presetSecond = secondItem;
    }

    public String getSelectedFirstItem() {
        // An empty list, or a null one turned empty by orEmpty, gives "" rather than an index
        // error.
        return firstIndex < first.size() ? first.get(firstIndex) : "";
    }

    public String getSelectedSecondItem() {
        return secondIndex < second.size() ? second.get(secondIndex) : "";
    }

    public String getSelectedThirdItem() {
        return thirdIndex < third.size() ? third.get(thirdIndex) : "";
    }

    @Override
    protected void makeColumns(LinearLayout layout) {
        first = orEmpty(provider.provideFirstData());
        firstIndex = find(first, presetFirst);
        second = orEmpty(provider.provideSecondData(firstIndex));
        secondIndex = find(second, presetSecond);
        column(layout, first.toArray(new String[0]), firstIndex, index -> {
            firstIndex = index;
            second = orEmpty(provider.provideSecondData(index));
            // The previous second index is kept when the new list is long enough, else moved to
            // its last item; an empty list gives 0. Example: index 5 with a new list of 3 items
            // becomes 2.
            secondIndex = Math.min(secondIndex, Math.max(0, second.size() - 1));
            fill(secondColumn, second.toArray(new String[0]), secondIndex);
            refillThird();
        });
        label(layout, firstLabel);
        secondColumn = column(layout, second.toArray(new String[0]), secondIndex, index -> {
            secondIndex = index;
            refillThird();
        });
        label(layout, secondLabel);
        // Without a third column, thirdColumn stays null, which refillThird checks, and the third
        // getter returns "".
        if (!provider.isOnlyTwo()) {
            third = orEmpty(provider.provideThirdData(firstIndex, secondIndex));
            thirdColumn = column(layout, third.toArray(new String[0]), 0, index -> thirdIndex = index);
        }
    }

    private void refillThird() {
        if (thirdColumn != null) {
            third = orEmpty(provider.provideThirdData(firstIndex, secondIndex));
            // Any change in the columns above resets the third choice to its first item.
            thirdIndex = 0;
            fill(thirdColumn, third.toArray(new String[0]), 0);
        }
    }

    private static List<String> orEmpty(List<String> list) {
        return list == null ? new ArrayList<>() : list;
    }

    /** The item equal to the preset, or whose leading number equals it; else the first. */
    static int find(List<String> items, String preset) {
        // A null preset, or one matching nothing, selects index 0.
        if (preset == null) {
            return 0;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(preset) || sameNumber(items.get(i), preset)) {
                return i;
            }
        }
        return 0;
    }

    private static boolean sameNumber(String item, String preset) {
        try {
            // Only the text before the first colon is compared as a number, so preset "8" matches
            // "08:00" and "8". A preset like "8:30" fails to parse and can match only by equality.
            return Integer.parseInt(item.split(":")[0].trim()) == Integer.parseInt(preset.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
