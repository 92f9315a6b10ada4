/*
 * A progress screen shown while a device scan runs. It plays an animated GIF and offers a help
 * link that opens an in-app web page through AuxRouter.
 */
package com.elrorel.smarthome.activity.configdevice.v2.scan;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.databinding.FragmentScanDeviceOngoingBinding;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class ScanDeviceOngoingFragment extends BaseAuxPage<NoViewModel, FragmentScanDeviceOngoingBinding> {
    @Override
    protected int getLayout() {
        return R.layout.fragment_scan_device_ongoing;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // GifDrawable decodes the resource as an animation; on IOException the same resource
            // is loaded as a plain drawable instead.
            GifDrawable gifFromResource = new GifDrawable(getResources(), com.elrorel.widget.R.drawable.img_scan_device);
            bindingView.ivScanAnim.setImageDrawable(gifFromResource);
        } catch (IOException e) {
            e.printStackTrace();
            bindingView.ivScanAnim.setImageDrawable(ContextCompat.getDrawable(requireContext(), com.elrorel.widget.R.drawable.img_scan_device));
        }

        bindingView.tvScanHelp.setOnClickListener(v -> {
            // The help address is percent-encoded with Uri.encode so its ':', '/' and '#'
            // characters do not break the outer route string that carries it as the url parameter.
            String url = "&url=" + Uri.encode("https://help-center.example/aplus6/views/help/center_v1.html#/device_scan_fail");
            AuxRouter.toAuxFineWeb("/feedback/webpage" + url);
        });
    }

    @Override
    protected boolean hasContainer() {
        return false;
    }
}
