/*
 * Builds its own views in code: a path label above a 320dp list. It steps through up to four
 * address levels. show() resets to level 0 and asks the provider for provinces. Each answer goes
 * through showLevel, which fills the list on the UI thread. A click goes to choose(), which
 * records the entry, clears deeper choices, advances level and requests the next level by the
 * chosen entry's id. finish() clears the list and passes all four slots to the listener.
 */
package com.elrorel.widget.addressselector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrorel.widget.R;
import com.elrorel.widget.addressselector.model.City;
import com.elrorel.widget.addressselector.model.County;
import com.elrorel.widget.addressselector.model.Province;
import com.elrorel.widget.addressselector.model.Street;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks an address level by level (province, city, county, street) from an AddressProvider:
 * choosing an entry loads the next level; the listener gets the result after the last level, or
 * as soon as a level has no entries. The preset names are selected when their level shows.
 */
public class BottomDialog extends Dialog {

    /**
     * How many levels are asked for: 4 from the public constructor, 2 from TwoBottomDialog.
     */
    private final int levels;
    private final TextView path;
    private final ListView list;
    /**
     * Slot i holds the entry chosen at level i, from 0 for province to 3 for street; it is null
     * until chosen.
     */
    private final Object[] chosen = new Object[4];
    /**
     * Names to preselect, indexed like chosen; they take effect when their level's list arrives.
     */
    private final String[] presetNames = new String[4];
    private final List<Object> items = new ArrayList<>();
    private final ArrayAdapter<Object> adapter;
    private AddressProvider provider;
    private OnAddressSelectedListener listener;
    /**
     * Index of the level whose list is shown or awaited; it equals levels once the selection has
     * finished.
     */
    private int level;

    public BottomDialog(Context context) {
        this(context, 4);
    }

    protected BottomDialog(Context context, int levels) {
        super(context, R.style.BottomDialogs);
        this.levels = levels;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        // 16dp converted to pixels through the screen density and rounded; the list height below
        // uses the same conversion for 320dp.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        path = new TextView(context);
        path.setPadding(pad, pad, pad, pad);
        path.setText("请选择");
        content.addView(path);
        list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items);
        list.setAdapter(adapter);
        // The clicked entry itself, not its position, is handed to choose.
        list.setOnItemClickListener((parent, view, position, id) -> choose(items.get(position)));
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(320 * context.getResources().getDisplayMetrics().density)));
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setAddressProvider(AddressProvider provider) {
        this.provider = provider;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public void setProvinceName(String name) {
        presetNames[0] = name;
    }

    public void setCityName(String name) {
        presetNames[1] = name;
    }

    public void setCountyName(String name) {
        presetNames[2] = name;
    }

    public void setTownName(String name) {
        presetNames[3] = name;
    }

    @Override
    public void show() {
        super.show();
        // State is reset after super.show() so that every opening starts again from provinces.
        level = 0;
        items.clear();
        adapter.notifyDataSetChanged();
        path.setText("请选择");
        if (provider != null) {
            // The lambda tags the answer as level 0 so showLevel can tell it apart from stale
            // answers.
            provider.provideProvinces(data -> showLevel(0, data));
        }
    }

    private void showLevel(int which, List<?> data) {
        // post runs the update on the UI thread, because the provider may answer from any thread
        // and the items list backs the adapter.
        path.post(() -> {
            // An answer is used only while level still equals which; a county list that arrives
            // after show() has reset the level to 0 is dropped.
            if (which != level) {
                return;
            }
            // An empty province level just leaves the list empty. An empty deeper level ends the
            // selection with what was chosen so far, so a county without streets reports a null
            // Street.
            if (which > 0 && (data == null || data.isEmpty())) {
                finish();
                return;
            }
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
            adapter.notifyDataSetChanged();
            // Each entry's toString, which is the name for the model classes, is compared with
            // this level's preset. A null preset matches nothing, and with duplicate names the
            // last match is the one scrolled to.
            for (int i = 0; i < items.size(); i++) {
                if (String.valueOf(items.get(i)).equals(presetNames[which])) {
                    list.setSelection(i);
                    list.setItemChecked(i, true);
                }
            }
        });
    }

    private void choose(Object item) {
        // The slot for the current level is overwritten and every deeper slot is cleared, so a
        // city or county from an earlier pass is not reported.
        chosen[level] = item;
        for (int i = level + 1; i < chosen.length; i++) {
            chosen[i] = null;
        }
        StringBuilder text = new StringBuilder();
        // The path label shows the chosen names from level 0 up to this one, separated by spaces.
        for (int i = 0; i <= level; i++) {
            text.append(chosen[i]).append(' ');
        }
        path.setText(text.toString().trim());
        level++;
        // Advancing past the last level ends the selection: with levels 2, choosing a city makes
        // level 2 and finishes without asking for counties.
        if (level >= levels) {
            finish();
            return;
        }
        // level now names the level to load, and the clicked item belongs to the level before it,
        // hence the casts: a Province supplies the id for the city query, and so on.
        switch (level) {
            case 1:
                provider.provideCitiesWith(((Province) item).id, data -> showLevel(1, data));
                break;
            case 2:
                provider.provideCountiesWith(((City) item).id, data -> showLevel(2, data));
                break;
            // With four levels, only level 3 reaches this branch.
            default:
                provider.provideStreetsWith(((County) item).id, data -> showLevel(3, data));
                break;
        }
    }

    /**
     * Emptying the list first means no later click can reach choose. Slots for levels that were
     * not reached stay null.
     */
    private void finish() {
        items.clear();
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onAddressSelected((Province) chosen[0], (City) chosen[1], (County) chosen[2], (Street) chosen[3]);
        }
    }
}
