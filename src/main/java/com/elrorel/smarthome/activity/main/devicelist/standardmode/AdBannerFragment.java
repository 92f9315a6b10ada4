/*
 * Shows a dismissible carousel of advertisement images taken from the ad list held by
 * HomePageViewModel. The view model is scoped to the activity, so ads requested elsewhere in that
 * activity appear here; the banner's data is reset from the latest list on each resume. Closing
 * the banner stores the current time under the preference key that
 * HomePageViewModel.requestAdContent reads, which holds off new ad requests for 48 hours, and then
 * hides the container. Closing is ignored while device-sort mode is on, a flag kept from
 * EditModeChangeEvent posts delivered on the main thread.
 */
package com.elrorel.smarthome.activity.main.devicelist.standardmode;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.dormelor.finefragment.anno.EventEnable;
import com.dormelor.utils.SpHelper;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.event.EditModeChangeEvent;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.AdsBean;
import com.elrorel.smarthome.databinding.FragmentAdBannerBinding;
import com.elrorel.widget.banner.adapter.BannerImageAdapter;
import com.elrorel.widget.banner.holder.BannerImageHolder;
import com.elrorel.widget.banner.indicator.CircleIndicator;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventEnable
public class AdBannerFragment extends BaseAuxPage<NoViewModel, FragmentAdBannerBinding> {


    /**
     * Comes from the activity's ViewModelProvider, so it is the same instance that other fragments
     * of that activity get.
     */
    private HomePageViewModel homePageViewModel;
    /**
     * Holds the value from the latest EditModeChangeEvent and stays false until one arrives.
     */
    private boolean sortDeviceModeOn;

    @Override
    protected int getLayout() {
        return R.layout.fragment_ad_banner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to requireActivity() rather than to this fragment, so an ad list loaded through
        // requestAdContent anywhere in the activity is observed here.
        homePageViewModel = new ViewModelProvider(requireActivity()).get(HomePageViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindingView.btnCloseBanner.setOnClickListener(v -> closeBanner());
        // Each item loads its image URL into the holder's ImageView through Glide, and the circle
        // indicator is attached after the adapter is set.
        bindingView.banner.setAdapter(new BannerImageAdapter<AdsBean>() {
            @Override
            public void onBindView(BannerImageHolder holder, AdsBean data, int position, int size) {
                Glide.with(getActivity()).load(data.getImgUrl()).into(holder.imageView);
                holder.imageView.setOnClickListener(v -> {
                });
            }
        }).addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is replaced on every resume with the fragment as owner; LiveData replays
        // the latest list each time.
        homePageViewModel.adLivaData.removeObservers(this);
        homePageViewModel.adLivaData.observe(this, ads -> {
            bindingView.banner.setDatas(ads);
        });
    }

    /**
     * 关闭banner
     */
    private void closeBanner() {
        if (sortDeviceModeOn) {//排序模式下不能关闭banner
            return;
        }
        long now = System.currentTimeMillis();
        // requestAdContent reads this same key, and a stored nonzero time blocks new requests
        // until 48 hours have passed.
        SpHelper.getInstance().putLongValue("denied_ad_request_timestamp", now);
        // Only the container is hidden, and the banner keeps the ads it was given.
        bindingView.containerBanner.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortDeviceChanged(EditModeChangeEvent data) {
        sortDeviceModeOn = data.isModeOn();
    }

    @Override
    protected boolean hasContainer() {
        return false;
    }
}
