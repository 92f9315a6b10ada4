/*
 * Lists the users a device is shared with and lets the owner revoke a share. onFinishedCreate sets
 * up the RecyclerView and its adapter. Each row loads a circular avatar and has a delete button
 * that, after confirmation, calls deleteShare and then reloads the whole list through initData.
 * onLazyInitView triggers the first load unless Constant.isVirtual is set. initData keeps only
 * entries whose userTag is 1, switches between the empty and content states, updates the count
 * header and passes the filtered list to the adapter.
 */
package com.elrorel.smarthome.activity.share;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.logic.StateViewAdapter;
import com.elrorel.app.Constant;
import com.elrorel.http.AuxApi;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.ShareUserBean;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.smarthome.utils.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class ShareUserListPage extends AuxFineFragment {

    /**
     * Toggles the page between the empty layout and the contentView container according to what
     * initData finds.
     */
    private StateViewAdapter mStateView = new StateViewAdapter(this, R.id.contentView);



    private TextView tv_family;

    private RecyclerView rv_family;

    private RecyclerAdapter<ShareUserBean> familyAdapter;



    public ShareUserListPage() {
    }


    @Override
    public int getlayout() {
        return R.layout.subuser_list_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // Registers the layout shown when the filtered list is empty.
        mStateView.mStateView.setEmptyResource(R.layout.empty_user);
        tv_family = (TextView) findViewById(R.id.tv_family);
        rv_family = (RecyclerView) findViewById(R.id.rv_family);
        rv_family.setLayoutManager(new LinearLayoutManager(context));
        familyAdapter = new RecyclerAdapter<ShareUserBean>(R.layout.item_user_device2) {

            @Override
            protected void convert(AdapterHelper helper, ShareUserBean item, int position) {
                ImageView iconSharing = (ImageView) helper.getView(R.id.imv_avatar);
                // Loads the avatar cropped to a circle and shows the default user icon when
                // loading fails.
                Glide.with(requireContext())
                        .load(item.getHeadImg())
                        .transform(new GlideCircleTransform())
                        .error(com.elrorel.widget.R.mipmap.icon_user)
                        .into(iconSharing);
                helper.setText(R.id.share_name_tv, item.getUsername());
                helper.setOnClickListener(R.id.imv_delete, v -> {
                    DialogUtils.showCancelSureDialog(context, R.string.common_scene_delete_share, () -> {
                        // After a successful delete the list is fetched again from the server
                        // instead of removing the row locally, so the header count and the empty
                        // state stay in step.
                        AuxApi.getInstance().deleteShare(item.getId(), context)
                                .subscribe(response -> initData(), new MyThrowableAction1());
                    });
                });
            }
        };
        rv_family.setAdapter(familyAdapter);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first fetch happens on lazy init rather than in onFinishedCreate. When
        // Constant.isVirtual is true, no request is made.
        if (!Constant.isVirtual) {
            initData();
        }
    }

    private void initData() {
        String name = getArguments().getString("deviceName");
        // deviceId must be in the arguments, because it selects which device's share list is
        // requested.
        String id = getArguments().getString("deviceId");
        AuxApi.getInstance().getShareUserList(id, context).subscribe(deviceBeans -> {

            Finelog.json(new Gson().toJson(deviceBeans));
            List<ShareUserBean> family = new ArrayList<>();

            for (ShareUserBean bean : deviceBeans) {
                // Only entries tagged 1 are kept; for tags [1, 2, 1], two rows are shown and the
                // header reads "(2)".
                if (bean.getUserTag() == 1) family.add(bean);
            }
            if (family.isEmpty()) mStateView.showEmpty();
            else mStateView.showContent();

            // The header is hidden for an empty list and otherwise shows the number of kept
            // entries.
            if (family.isEmpty()) tv_family.setVisibility(View.GONE);
            else {
                tv_family.setVisibility(View.VISIBLE);
                tv_family.setText("家人列表（" + family.size() + "）");
            }
            familyAdapter.setData(family);

        }, new MyThrowableAction1());
    }


}
