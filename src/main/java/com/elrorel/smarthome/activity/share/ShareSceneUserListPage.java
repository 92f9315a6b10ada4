/*
 * Lists the users a scene has been shared with and lets each one be removed. The views and the row
 * adapter are built in onFinishedCreate, then onLazyInitView loads the list for the "sceneId"
 * argument. Every successful deletion calls initData again, so the list and its count header are
 * fetched afresh. mStateView switches between an empty placeholder and the content area depending
 * on the result size.
 */
package com.elrorel.smarthome.activity.share;

import android.os.Bundle;
import android.view.View;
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
import com.elrorel.smarthome.bean.SceneUserBean;
import com.elrorel.smarthome.utils.DialogUtils;

import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import rx.functions.Action0;
import rx.functions.Action1;

@TitlebarStyle("white")
public class ShareSceneUserListPage extends AuxFineFragment {

        private TextView tv_family;
        private RecyclerView rv_family;
        private RecyclerAdapter<SceneUserBean> familyAdapter;
        /**
         * Wraps R.id.contentView so each load can switch between the empty layout set in
         * onFinishedCreate and the list.
         */
        private StateViewAdapter mStateView = new StateViewAdapter(this, R.id.contentView);

        @Override
        protected void onFinishedCreate() {
                super.onFinishedCreate();
                mStateView.mStateView.setEmptyResource(R.layout.empty_user);
                tv_family = (TextView) findViewById(R.id.tv_family);
                rv_family = (RecyclerView) findViewById(R.id.rv_family);

                rv_family.setLayoutManager(new LinearLayoutManager(context));
                // Each row shows the user name with its time label hidden. Tapping the delete area
                // asks for confirmation, deletes that row's uid, and then reloads the whole list
                // rather than removing the row locally.
                familyAdapter = new RecyclerAdapter<SceneUserBean>(R.layout.item_user_device2) {

                        @Override
                        protected void convert(AdapterHelper helper, SceneUserBean item, int position) {
                                helper.setText(R.id.share_name_tv, item.getUsername());
                                helper.setVisible(R.id.tv_time,false);

                                helper.setOnClickListener(R.id.ll_delete, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                                DialogUtils.showCancelSureDialog(ShareSceneUserListPage.this.context, R.string.common_scene_delete_share, new Action0() {
                                                        @Override
                                                        public void call() {
                                                                AuxApi.getInstance().deleteSharedSceneUser(item.getUid(), ShareSceneUserListPage.this.context).subscribe(new Action1<Object>() {
                                                                        @Override
                                                                        public void call(Object o) {
                                                                                initData();

                                                                        }
                                                                }, new MyThrowableAction1());
                                                        }
                                                });
                                        }
                                });

                        }
                };
                rv_family.setAdapter(familyAdapter);
        }

        @Override
        public void onLazyInitView(Bundle savedInstanceState) {
                super.onLazyInitView(savedInstanceState);
                // In virtual mode no request is made and the list stays unloaded.
                if (!Constant.isVirtual)
                        initData();
        }

        /**
         * Uses tv_family and familyAdapter, so it must run after onFinishedCreate. Without
         * arguments it returns without doing anything, and request errors go to
         * MyThrowableAction1.
         */
        private void initData() {
                if (getArguments() == null) return ;
                String sceneId = getArguments().getString("sceneId");
                AuxApi.getInstance().getSceneUserList(sceneId, context)
                        .subscribe(new Action1<List<SceneUserBean>>() {
                                @Override
                                public void call(List<SceneUserBean> userBeans) {
                                        // An empty result hides the header and shows the empty
                                        // layout. Otherwise the header shows the count; for
                                        // example, three users give 家人列表（3）.
                                        if (userBeans.size() == 0 ) {
                                                mStateView.showEmpty();
                                                tv_family.setVisibility(View.GONE);
                                        }else {
                                                mStateView.showContent();
                                                tv_family.setVisibility(View.VISIBLE);
                                                tv_family.setText("家人列表（" + userBeans.size() + "）");
                                        }
                                        // Called in both branches, so an empty reply also clears
                                        // rows left over from an earlier load.
                                        familyAdapter.setData(userBeans);
                                }
                        }, new MyThrowableAction1());
        }

        @Override
        public int getlayout() {
                return R.layout.subuser_list_page;
        }
}
