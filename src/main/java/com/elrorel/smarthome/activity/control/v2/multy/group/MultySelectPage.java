/*
 * Shows a checklist of the sub-devices passed as the Serializable "list" argument, with a toggle
 * on each row and a select-all control. Tapping the title bar's right text emits the whole list,
 * selected and unselected, through onOk. Selection lives in each SubDevice's isSelect field, and
 * the select-all view's selected state mirrors whether every item is selected.
 */
package com.elrorel.smarthome.activity.control.v2.multy.group;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.finefragment.fragment.BaseFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.bean.SubDevice;
import com.elrorel.smarthome.scene.R;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.ArrayList;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import rx.subjects.PublishSubject;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class MultySelectPage extends BaseFragment {

    private SuperTitlebar titlebar;
    protected RecyclerView recyclerview;
    protected RecyclerAdapter<SubDevice> recyclerMAdapter;
    private View imageview;
    private ArrayList<SubDevice> list;

    @Override
    public int getlayout() {
        return R.layout.multy_group_select_fragment;
    }

    /**
     * Emits the full list; the receiver filters by isSelect.
     */
    PublishSubject<ArrayList<SubDevice>> onOk = PublishSubject.create();

    @Override
    protected void onFinishedCreate() {
        titlebar = findViewById(R.id.titlebar);
        titlebar.setTitle("集中控制");
        // Registered before the list is read, but a tap can only come after creation finishes, so
        // it always sends the loaded list.
        titlebar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                Finelog.d("operate ok with data list" + list);
                onOk.onNext(list);
            }
        });
        // The list must be non-null because isSelectAll and the select-all loop iterate over it.
        list = (ArrayList<SubDevice>) getArguments().getSerializable("list");
        Finelog.d("获得多联机集控数据");
        Finelog.d(list);

        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerMAdapter = new RecyclerAdapter<SubDevice>(R.layout.rv_device_item_pane_mutil) {
            @Override
            protected void convert(AdapterHelper helper, SubDevice item, int position) {
                helper.setText(R.id.info, item.name);
                helper.setImageUrl(R.id.img, item.img);
                helper.setVisible(R.id.flag, false);
                helper.setVisible(R.id.info2, false);
                helper.setImageResource(R.id.iv_select, item.isSelect ? com.elrorel.widget.R.mipmap.common_btn_selected :
                        com.elrorel.widget.R.mipmap.common_btn_unselected);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackInstrument.trackViewOnClick(v);
                        // Flips this item in place, rebinds only its row, then recomputes the
                        // select-all indicator. imageview is assigned before any row can be
                        // tapped.
                        item.isSelect = !item.isSelect;
                        recyclerMAdapter.notifyItemChanged(position);
                        imageview.setSelected(isSelectAll());
                    }
                });
            }
        };
        recyclerview.setAdapter(recyclerMAdapter);
        recyclerMAdapter.setData(list);
        imageview = findViewById(R.id.iv_all_select);
        // Starts selected only if every incoming item is already selected; an empty list also
        // gives selected.
        imageview.setSelected(isSelectAll());
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                Finelog.d("点击全选");
                // If the indicator is on, every item is cleared; otherwise every item is set. For
                // example, with 2 of 3 selected the indicator is off, so all 3 become selected and
                // the indicator turns on.
                boolean selected = imageview.isSelected();
                for (SubDevice item : list) {
                    item.isSelect = !selected;
                }
                imageview.setSelected(isSelectAll());
                recyclerMAdapter.notifyDataSetChanged();
            }
        };
        imageview.setOnClickListener(onClickListener);
        findViewById(R.id.tv_all_select).setOnClickListener(onClickListener);
        // Setting a listener, even null, makes the pane clickable, so taps on its empty area are
        // consumed instead of reaching views beneath.
        findViewById(R.id.bottomPane).setOnClickListener(null);

    }

    /**
     * Stops at the first unselected item; returns true when none is found, including for an empty
     * list.
     */
    private boolean isSelectAll() {
        boolean needSelectAll = true;
        for (SubDevice item : list) {
            if (!item.isSelect) {
                needSelectAll = false;
                break;
            }
        }
        return needSelectAll;
    }
}
