/*
 * Scene home page that holds a simple scene list and a recommendation list in one container and
 * switches between them with a tab bar. The chosen tab index is saved in SpHelper under
 * sceneIndex, so the page reopens on the last tab. onCreate loads both fragments with the stored
 * index. onCreateView wires the tabs and the log and add buttons. onFinishedCreate selects the
 * stored tab again for a logged-in user.
 */
package com.elrorel.smarthome.scene.pages.scene.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.MyUser;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.databinding.SceneAllBeautyPageBinding;
import com.elrorel.smarthome.scene.pages.scene.addroot.PageAdd;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.RecommendFragment;
import com.elrorel.smarthome.scene.pages.scene.list_simple.PageListSimple;
import com.elrorel.widget.component.TabViewComponent;

public class PageListBeauty extends BaseAuxPage<NoViewModel, SceneAllBeautyPageBinding> {

    private int sceneIndex;
    private PageListSimple pageListSimple;
    private RecommendFragment recommendFragment;

    @Override
    protected int getLayout() {
        return R.layout.scene_all_beauty_page;
    }

    private TabViewComponent tabViewModel;

    @Override
    protected int getBackgroundColor() {
        return R.color.color_primary_grey_background;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recommendFragment = new RecommendFragment();
        pageListSimple = new PageListSimple();
        sceneIndex = SpHelper.getInstance().getIntValue("sceneIndex");
        // The simple list is passed first and the recommendation list second, matching sceneIndex
        // values 0 and 1.
        loadMultipleRootFragment(R.id.pageContainer, sceneIndex, pageListSimple, recommendFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bindingView.sceneLog.setOnClickListener(view1 -> {
            AuxRouter.toAuxFineActivity("/scene/log");
        });
        bindingView.addScene.setOnClickListener(view1 -> {
            AuxRouter.toAuxFineActivity(PageAdd.class);
        });

        tabViewModel = new TabViewComponent(this, bindingView.tabContaner);
        // Position 0 shows the simple list and hides the recommendations, and any other position
        // does the reverse. The position is saved so the next visit starts there.
        tabViewModel.positionSubject.subscribe(aVoid -> {
            if (aVoid == 0) {
                switchFragment(R.id.pageContainer, pageListSimple, recommendFragment);
            } else {
                switchFragment(R.id.pageContainer, recommendFragment, pageListSimple);
            }
            SpHelper.getInstance().putIntValue("sceneIndex", aVoid);
        });
        return view;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // Reads the index again instead of using the field, then clicks the matching tab button: 0
        // picks the first button and anything else the second. Nothing is clicked while logged
        // out.
        if (MyUser.isLogin()) {
            sceneIndex = SpHelper.getInstance().getIntValue("sceneIndex");
            if (sceneIndex == 0) {
                tabViewModel.getBtn1().performClick();
            } else {
                tabViewModel.getBtn2().performClick();
            }
        }
    }
}
