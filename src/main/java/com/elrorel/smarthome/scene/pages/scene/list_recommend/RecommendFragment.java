/*
 * Shows recommended scenes in a two-column grid and sends a tapped card to the page that builds
 * that scene. On creation the fragment attaches a RecommendAdapter built over recommendBeans and
 * then fetches the list from the server. setRecommendList filters the response into recommendBeans
 * and refreshes the adapter. onSceneClicked picks a destination from the bean's type string.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.device.MyToast;
import com.dormelor.finefragment.fragment.BaseAuxFragment;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.MyUser;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.bean.scene.RecommendBean;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.pages.device.select.DeviceMutilSelect;
import com.elrorel.smarthome.scene.pages.scene.nfc.NFCRecommendPage;
import com.elrorel.widget.RecycleViewItemDecoration;
import com.elrorel.widget.supert.UiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecommendFragment extends BaseAuxFragment {

    /**
     * Backing list for the adapter. Only setRecommendList fills it, and while it is non-empty
     * requestRecommendScene skips the fetch.
     */
    private final List<RecommendBean> recommendBeans = new ArrayList<>();
    private RecommendAdapter adapter;

    @Override
    public int getlayout() {
        return R.layout.recommend_fragment;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        // Spacing between items is 10 dp converted to pixels and drawn in the trans color.
        recyclerView.addItemDecoration(new RecycleViewItemDecoration(UiUtil.dip2px(context, 10.0F), R.color.trans));
        adapter = new RecommendAdapter(recommendBeans, this::onSceneClicked);
        recyclerView.setAdapter(adapter);
        // The fetch starts after the adapter is attached, because setRecommendList calls
        // notifyDataSetChanged on it.
        requestRecommendScene();
    }

    private void requestRecommendScene() {
        // 防止重复请求
        if (recommendBeans.size() > 0) {
            return;
        }
        // No request is sent until the KNOW_PRIVACY flag is stored as true and a user is logged
        // in, so the grid stays empty otherwise.
        boolean isAggrement = SpHelper.getInstance().getBooleanValue("KNOW_PRIVACY");
        if (isAggrement && MyUser.isLogin()) {
            AuxApi.getApi().requestRecommendScene()
                    .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()))
                    .subscribe(this::setRecommendList);
        }
    }


    /**
     * Rebuilds recommendBeans from the server list. A bean is kept only if it passes every check
     * in order: a type "1" bean needs an NFC adapter, its type must be listed in
     * SceneConstant.supportSceneType, and it needs isShow true or the tester flag set. Example: a
     * type "1" bean with isShow true is dropped on a phone where getDefaultAdapter returns null,
     * even for a tester.
     */
    private void setRecommendList(List<RecommendBean> list) {
        recommendBeans.clear();
        NfcAdapter isSupportNfc = NfcAdapter.getDefaultAdapter(context);
        for (RecommendBean recommendBean : list) {
            // 设备不支持NFC时过滤掉对应项
            if (recommendBean.getType().equals("1") && isSupportNfc == null)
                continue;
            if (!Arrays.asList(SceneConstant.supportSceneType).contains(recommendBean.getType()))
                continue;
            boolean isTester = SpHelper.getInstance().getBooleanValue("tester_flag", false);
            if (recommendBean.isShow() || isTester) {
                recommendBeans.add(recommendBean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onSceneClicked(RecommendBean recommendBean) {
        // Types "1" and "2" are matched before the supportSceneType check, so they open their own
        // pages whether or not they are listed there. Any other listed type opens SceneActivity,
        // and an unlisted type only shows a toast.
        if (recommendBean.getType().equals("1")) {
            // NFC场景
            Bundle bundle = new Bundle();
            SceneItem sceneItem = new SceneItem();
            sceneItem.sceneType = 5;
            bundle.putSerializable("data", sceneItem);
            bundle.putSerializable("isRecommend", true);
            bundle.putSerializable("isNFC", true);
            bundle.putSerializable("recommendBean", recommendBean);
            AuxRouter.toAuxFineActivity(NFCRecommendPage.class, bundle);
        } else if (recommendBean.getType().equals("2")) {
            Bundle bundle = new Bundle();
            bundle.putString("name", "多设备快捷控制");
            bundle.putString("recommendType", recommendBean.getType());
            AuxRouter.toAuxFineActivity(DeviceMutilSelect.class, bundle);
        } else if (Arrays.asList(SceneConstant.supportSceneType).contains(recommendBean.getType())) {
            // 跳转SceneActivity
            context.startActivity(createSceneIntent(recommendBean));
        } else {
            MyToast.show("该场景暂不支持，请升级至最新版本再进行操作");
        }
    }

    private Intent createSceneIntent(RecommendBean recommendBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("recommendBean", recommendBean);
        bundle.putBoolean("isEditMode", false);
        Intent intent = new Intent(context, SceneActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
}
