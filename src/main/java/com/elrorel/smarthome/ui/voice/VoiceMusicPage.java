/*
 * Runs a voice device's settings page with a bottom music bar. Media notification events show,
 * fill or hide the bar and spin the album art, while the bar's buttons send playback commands
 * through the view model. onTlsExecute intercepts settings items to open the distribution screen,
 * a stepless volume dialog, or web pages that carry the decrypted token. Views, listeners and the
 * animator are bound in executeViews from onFinishedCreate, and the event handler and updateVolume
 * rely on those fields. Whenever the bar shows or hides, the refresh layout's bottom margin
 * follows the bar height (100 or 72 dp) or drops to 0.
 */
package com.elrorel.smarthome.ui.voice;

import android.animation.ObjectAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormelor.device.MyToast;
import com.dormelor.finefragment.anno.EventEnable;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.pages.web.H5Config;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.SpeechSettingPage;
import com.elrorel.smarthome.auxacnetwork.bean.voice.MediaBean;
import com.elrorel.smarthome.auxacnetwork.bean.voice.MediaMqNotifyBean;
import com.elrorel.smarthome.bean.voice.VoiceParamsDto;
import com.elrorel.smarthome.bean.voice.VoiceTls;
import com.elrorel.smarthome.utils.GlideCircleTransform;
import com.elrorel.utils.DPUtil;
import com.bumptech.glide.Glide;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zz.base.lib.log.Finelog;

@EventEnable
@TitlebarStyle("white")
public class VoiceMusicPage extends SpeechSettingPage {

    private RelativeLayout containerMusic;
    private RelativeLayout containerMusicPrompt;
    private LinearLayout clickableMusicPrompt;
    private TextView tvMusicTitle;
    private ImageView imvMusic;
    private FrameLayout containerMusicAlbum;
    private ImageView imvMusicNext;
    private ImageView imvMusicPrev;
    private ImageView imvMusicPlay;
    private ImageView imvMusicClose;
    private ObjectAnimator rotationAnimator;

    private SteplessVolumeDialog steplessVolumeDialog;
    /**
     * Starts empty and is replaced in executeViews by the decrypted stored token, which is then
     * embedded in the web page URLs.
     */
    private String token = "";

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        executeViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests use getDeviceId, while playback commands and the media event filter use
        // getDid.
        viewModel.requestMusicInfo(vDevice.getDeviceId());
        viewModel.requestMusicUserInfo(vDevice.getDeviceId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rotationAnimator != null) {
            // Nulling the animator after cancel makes startRotation and stopRotation do nothing
            // afterwards.
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }

    private void executeViews() {
        containerMusic = findViewById(R.id.container_music);
        containerMusicPrompt = findViewById(R.id.container_music_prompt);
        tvMusicTitle = findViewById(R.id.tv_music_title);
        imvMusic = findViewById(R.id.imv_music);
        containerMusicAlbum = findViewById(R.id.container_music_album);

        clickableMusicPrompt = findViewById(R.id.clickable_music_prompt);

        imvMusicNext = findViewById(R.id.imv_music_next);
        imvMusicPrev = findViewById(R.id.imv_music_prev);
        imvMusicPlay = findViewById(R.id.imv_music_play);
        imvMusicClose = findViewById(R.id.imv_music_close);

        imvMusicNext.setOnClickListener(view -> {
            viewModel.requestControlMedia(vDevice.getDid(), "next");
        });

        imvMusicPrev.setOnClickListener(view -> {
            viewModel.requestControlMedia(vDevice.getDid(), "prev");
        });

        imvMusicPlay.setOnClickListener(view -> {
            // The button's selected state mirrors the last "play" status from a media event, so a
            // selected button sends pause and an unselected one sends continue.
            if (imvMusicPlay.isSelected()) {
                viewModel.requestControlMedia(vDevice.getDid(), "pause");
            } else {
                viewModel.requestControlMedia(vDevice.getDid(), "continue");
            }
        });

        imvMusicClose.setOnClickListener(view -> {
            // The bar is hidden and the margin reset right after sending stop, without waiting for
            // a stop event.
            viewModel.requestControlMedia(vDevice.getDid(), "stop");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) smartRefreshLayout.getLayoutParams();
            params.bottomMargin = DPUtil.dp2px(requireContext(), 0);
            smartRefreshLayout.setLayoutParams(params);
            containerMusic.setVisibility(View.GONE);
        });

        token = SpHelper.getInstance().getStringValue("token", "");
        try {
            // If decryption throws, token keeps the value as read from preferences.
            token = AESCipher.aesDecryptString(token);
        } catch (Exception e) {
            e.printStackTrace();
            SpHelper.getInstance().getStringValue("token");
        }

        clickableMusicPrompt.setOnClickListener(view -> toWuKoMusicPage());

        viewModel.getTlsLiveData().observe(this, this::updateVolume);
        viewModel.musicPromptLiveData.observe(this, this::updateMusicPromptView);

        setupAnimator();
    }

    @Override
    protected boolean onTlsExecute(VoiceTls item) {
        // Each handled item opens its own screen or dialog and returns true; items not handled
        // here, including the voice switch, return false.
        if (item.isDistributedVoice()) {
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", vDevice.getDeviceId());
            bundle.putBoolean("isOwner", vDevice.isOwner());
            AuxRouter.toAuxActivity(VoiceDistributionFragment.class, bundle);
            return true;
        }
        if (item.isSteplessVolume()) {
            // A new dialog is made on every tap and kept in the field so updateVolume can refresh
            // it while it is shown. Its action wraps the chosen setting and this deviceId in a
            // VoiceParamsDto and sends it through requestSetupVoice.
            steplessVolumeDialog = new SteplessVolumeDialog(context);
            steplessVolumeDialog.setTls(item);
            steplessVolumeDialog.setAction(setting -> {
                VoiceParamsDto paramsDto = new VoiceParamsDto();
                paramsDto.setAction(setting);
                paramsDto.setDeviceId(vDevice.getDeviceId());
                requestSetupVoice(paramsDto, null);
            });
            steplessVolumeDialog.show();
            return true;
        }
        if (item.isVoiceMessage()) {
            // The H5 URL built from the token and deviceId is percent-encoded with Uri.encode so
            // it survives intact as the value of the url parameter in the route.
            String url = "&url=" + Uri.encode(H5Config.getVoiceMassage(token, vDevice.getDeviceId()));
            AuxRouter.toAuxWebActivity("/fragment/voice_message" + url);
            return true;
        }

        if (item.isMusicMember()) {
            toWuKoMusicPage();
            return true;
        }

        if (item.isVoiceSwitch()) {
            item.isSwitchOn();
        }
        return false;
    }

    private void toWuKoMusicPage() {
        // Only the device owner may open the music member page; anyone else gets a toast saying
        // so.
        if (!vDevice.isOwner()) {
            MyToast.show("仅设备主人可修改");
            return;
        }
        String url = "&url=" + Uri.encode(H5Config.getMusicMember(token, vDevice.getDeviceId()));
        AuxRouter.toAuxWebActivity("/fragment/webpage/bridge" + url);
    }

    @Override
    protected void onVoiceSwitchChanged(Boolean checked) {
        // Turning the voice switch off hides the bar and drops the margin to 0; turning it on
        // changes nothing here until a media event shows the bar.
        if (!checked) {
            containerMusic.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) smartRefreshLayout.getLayoutParams();
            params.bottomMargin = DPUtil.dp2px(requireContext(), 0);
            smartRefreshLayout.setLayoutParams(params);
        }
    }

    private void updateMusicPromptView(Boolean value) {
        Finelog.i("updateMusicPromptView " + value);
        // The prompt row adds height: the bar is 100 dp with it and 72 dp without, the same values
        // onMediaEventChange uses for the refresh layout margin.
        if (value != null && value) {
            containerMusicPrompt.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerMusic.getLayoutParams();
            params.height = DPUtil.dp2px(requireContext(), 100);
            containerMusic.setLayoutParams(params);
        } else {
            containerMusicPrompt.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerMusic.getLayoutParams();
            params.height = DPUtil.dp2px(requireContext(), 72);
            containerMusic.setLayoutParams(params);
        }
    }


    /**
     * Sticky, so the last media event already posted is delivered when this subscriber registers,
     * letting the bar reflect playback already in progress; it runs on the main thread because it
     * touches views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMediaEventChange(MediaMqNotifyBean bean) {
        Finelog.d("json 收到mqtt media通知");
        if (bean.getDid().equals(vDevice.getDid())) {
            MediaMqNotifyBean.DataBean dataBean = bean.getData();
            if (dataBean == null) {
                return;
            }
            String status = dataBean.getStatus();
            MediaBean mediaBean = dataBean.getMedia();
            // A missing status is treated like stop and hides the bar.
            if (status == null || status.equals("stop")) {
                containerMusic.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) smartRefreshLayout.getLayoutParams();
                params.bottomMargin = DPUtil.dp2px(requireContext(), 0);
                smartRefreshLayout.setLayoutParams(params);
                return;
            }
            containerMusic.setVisibility(View.VISIBLE);
            Boolean value = viewModel.musicPromptLiveData.getValue();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) smartRefreshLayout.getLayoutParams();
            // The margin matches the bar height: 100 dp when the prompt is shown, otherwise 72 dp.
            if (value != null && value) {
                params.bottomMargin = DPUtil.dp2px(requireContext(), 100);
            } else {
                params.bottomMargin = DPUtil.dp2px(requireContext(), 72);
            }
            smartRefreshLayout.setLayoutParams(params);
            if (mediaBean != null) {
                // The title is only replaced when both title and artist are present, giving for
                // example "Song - Artist"; otherwise the previous text stays.
                if (mediaBean.getTitle() != null && mediaBean.getArtist() != null) {
                    String title = mediaBean.getTitle() + " - " + mediaBean.getArtist();
                    tvMusicTitle.setText(title);
                    // A marquee TextView only scrolls while selected; a repeat limit of -1 scrolls
                    // forever.
                    tvMusicTitle.setSelected(true);
                    tvMusicTitle.setSingleLine(true);
                    tvMusicTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    tvMusicTitle.setMarqueeRepeatLimit(-1);
                }
                if (mediaBean.getCoverUrl() != null) {
                    Glide.with(requireContext()).load(mediaBean.getCoverUrl())
                            .transform(new GlideCircleTransform())
                            .into(imvMusic);
                }
                // Any status other than "play" deselects the button and stops the rotation; when
                // mediaBean is null, the button and rotation keep their previous state.
                imvMusicPlay.setSelected(status.equals("play"));
                if (imvMusicPlay.isSelected()) {
                    startRotation();
                } else {
                    stopRotation();
                }
            }
        }
    }

    private void updateVolume(List<VoiceTls> tlsList) {
        if (steplessVolumeDialog != null && steplessVolumeDialog.isShowing()) {
            // If several stepless volume items are present, the last one in the list is the one
            // applied.
            for (VoiceTls item : tlsList) {
                if (item.isSteplessVolume()) {
                    steplessVolumeDialog.setTls(item);
                }
            }
        }
    }

    private void setupAnimator() {
        // One full turn takes 9000 ms at constant speed, i.e. 40 degrees per second, repeating
        // endlessly.
        rotationAnimator =
                ObjectAnimator.ofFloat(containerMusicAlbum, "rotation", 0f, 360f);
        rotationAnimator.setDuration(9000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    public void startRotation() {
        // The isRunning check keeps repeated play events from restarting the spin at 0 degrees.
        if (rotationAnimator != null && !rotationAnimator.isRunning()) {
            rotationAnimator.start();
        }
    }

    public void stopRotation() {
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
            // cancel leaves the album at whatever angle it had reached, so the angle is reset to 0
            // explicitly.
            containerMusicAlbum.setRotation(0f);
        }
    }
}
