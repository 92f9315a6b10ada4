/*
 * Lists the home page backgrounds stored in HomePageRepository and lets the user pick one. The
 * chosen item id is saved under the preference key "homePageBguser". onCreate seeds the repository
 * once, and onViewCreated builds the adapter and loads the rows into list. The click handler and
 * onResume both recompute each item's selected flag from the stored id and redraw the list. Row
 * images come either from a named mipmap resource or from the item's url.
 */
package com.elrorel.smarthome.setting;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dormelor.utils.SpHelper;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.constant.HomePageConstant;
import com.elrorel.smarthome.db.HomePageBean;
import com.elrorel.smarthome.db.HomePageRepository;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.smarthome.myprofile.databinding.HomePageWallPagerBinding;
import com.elrorel.widget.banner.itemdecoration.MarginDecoration;

import java.util.ArrayList;
import java.util.Arrays;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

public class HomePageWallPagerPage extends BaseAuxPage<NoViewModel, HomePageWallPagerBinding> {
    /**
     * Created in onViewCreated. onResume and updateList use it, and both run only after the view
     * exists.
     */
    private RecyclerAdapter<HomePageBean> recyclerAdapter;
    ArrayList<HomePageBean> list = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.home_page_wall_pager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "initHomePageDB_V2" flag makes seeding happen once. The first time, every stored
        // record is deleted, the HomePageConstant.resourceName entries are inserted with "user" as
        // the first argument, and the flag is set so later creations skip this block.
        if (!SpHelper.getInstance().getBooleanValue("initHomePageDB_V2", false)) {
            HomePageRepository.getInstance().deleteAllRecord();
            //初始化本地数据库，初始化结束后记录initHomePageDB_V2
            HomePageRepository.getInstance().insertData("user", Arrays.asList(HomePageConstant.resourceName));
            SpHelper.getInstance().putBooleanValue("initHomePageDB_V2", true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindingView.recyclerview.addItemDecoration(new MarginDecoration(requireContext(), 15));
        bindingView.recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerAdapter = new RecyclerAdapter<HomePageBean>(R.layout.item_home_page_bg) {
            @Override
            protected void convert(AdapterHelper helper, HomePageBean item, int position) {
                // Rows are not recycled, so the click listener and images set in convert stay with
                // the item they were set for.
                helper.setIsRecyclable(false);
                helper.setOnClickListener(view1 -> {
                    // A tap saves the item's id first and then updateList re-marks every row
                    // against it.
                    SpHelper.getInstance().putIntValue("homePageBguser", item.getId());
                    updateList();
                });
                helper.setText(R.id.tv_title, item.getTag());
                helper.setImageResourceGlide(R.id.iv_select, item.isSelect() ? com.elrorel.widget.R.mipmap.icon_selected_2_v2 : com.elrorel.widget.R.mipmap.icon_unselected_2_v2);
                // Resource 1 means the url field holds a mipmap name with "_extended" appended,
                // e.g. url "bg_a" looks up mipmap "bg_a_extended". Any other value loads the url
                // as an image.
                if (item.getResource() == 1) {
                    //本地图片资源  背景图片 R.mipmap.xx
                    String resId = item.getUrl() + "_extended";
                    // getIdentifier returns 0 when no resource has that name.
                    int resValue = getResources().getIdentifier(resId, "mipmap", "com.norvidor.quadano");
                    helper.setBackgroundRes(R.id.iv_bg, resValue);
                } else {//用户自定义图片
                    helper.setImageUrl(R.id.iv_bg, item.getUrl());
                }
            }

        };
        bindingView.recyclerview.setAdapter(recyclerAdapter);
        // Clearing before the refill keeps a re-created view from showing each background twice.
        list.clear();
        list.addAll(HomePageRepository.getInstance().queryData());
        recyclerAdapter.setData(list);
    }

    private void updateList() {
        for (HomePageBean bean : recyclerAdapter.getData()) {
            // Every item whose id equals the stored id is marked selected, and all others are
            // cleared.
            bean.setSelect(bean.getId() == SpHelper.getInstance().getIntValue("homePageBguser"));
        }
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does the same marking as updateList, but also tracks whether any item matched.
        int homePageBg = SpHelper.getInstance().getIntValue("homePageBguser");
        boolean isSelect = false;
        for (HomePageBean item : list) {
            if (item.getId() == homePageBg) {
                item.setSelect(true);
                isSelect = true;
            } else {
                item.setSelect(false);
            }
        }
        // If no item matches the stored id, e.g. nothing chosen yet, the first row is shown
        // selected. The stored preference itself is not changed.
        if (!isSelect && list.size() > 0) {
            list.get(0).setSelect(true);
        }
        recyclerAdapter.notifyDataSetChanged();
    }
}
