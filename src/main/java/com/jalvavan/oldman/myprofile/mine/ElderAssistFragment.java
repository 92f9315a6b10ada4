/*
 * Switches the elder assist mode on or off. On view creation the flag is read from SpHelper under
 * "elder_assist_mode" (default false) and bound to the layout. The button writes the opposite
 * value, posts it as a sticky ElderModeEvent, shows a toast and finishes the activity. The static
 * helpers pick a background image and a top margin from a mode flag.
 */
package com.jalvavan.oldman.myprofile.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormelor.device.MyToast;
import com.dormelor.event.FineEventBus;
import com.dormelor.utils.SpHelper;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.event.ElderModeEvent;
import com.elrorel.route.AuxRouter;
import com.elrorel.utils.DPUtil;
import com.jalvavan.oldman.R;
import com.jalvavan.oldman.databinding.FragmentElderAssistBinding;

public class ElderAssistFragment extends BaseAuxPage<NoViewModel, FragmentElderAssistBinding> {
    /**
     * Read once in onViewCreated and not updated after the toggle, since the activity finishes
     * right after it.
     */
    private boolean elderModeOn;
    @Override
    protected int getLayout() {
        return R.layout.fragment_elder_assist;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        elderModeOn = SpHelper.getInstance().getBooleanValue("elder_assist_mode", false);
        bindingView.setModeOn(elderModeOn);
        bindingView.btnAssistModeOn.setOnClickListener((v)-> {
            assistModeOnClick();
        });

        bindingView.tvLearnDetail.setOnClickListener((v)-> {
            toElderModeDetailPage();
        });
    }

    private void assistModeOnClick() {
        // Example: a stored false gives elderModeOn false, so true is written, the event carries
        // true and the "助老模式已开启" toast shows.
        SpHelper.getInstance().putBooleanValue("elder_assist_mode", !elderModeOn);
        String tipText;
        if (!elderModeOn) {
            tipText = "助老模式已开启";
        } else {
            tipText = "已恢复普通模式";
        }
        // Posted sticky so subscribers that register later still receive the latest mode.
        FineEventBus.postSticky(new ElderModeEvent(!elderModeOn));
        MyToast.show(tipText);
        requireActivity().finish();
    }

    private void toElderModeDetailPage() {
        AuxRouter.toAuxActivity("/elder/elderModeDetail");
    }

    public static void setElderAssistBackground(ImageView imageView, boolean elderModeOn) {
        if (elderModeOn) {
            imageView.setBackgroundResource(com.elrorel.widget.R.mipmap.bg_elder_mode_off);
        } else {
            imageView.setBackgroundResource(com.elrorel.widget.R.mipmap.bg_elder_mode_on);
        }
    }

    public static void setElderAssistSwitchMargin(View view, boolean elderModeOn) {
        // The cast requires the view's parent to supply LinearLayout.LayoutParams. The sides stay
        // 16dp and the bottom 0, while the top is 20dp with the mode on and 32dp with it off.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        int margin16 = DPUtil.dp2px(view.getContext(), 16);
        int margin32 = DPUtil.dp2px(view.getContext(), 32);
        int margin20 = DPUtil.dp2px(view.getContext(), 20);
        if (elderModeOn) {
            layoutParams.setMargins(margin16, margin20, margin16, 0);
        } else {
            layoutParams.setMargins(margin16, margin32, margin16, 0);
        }
        view.setLayoutParams(layoutParams);
    }
}
