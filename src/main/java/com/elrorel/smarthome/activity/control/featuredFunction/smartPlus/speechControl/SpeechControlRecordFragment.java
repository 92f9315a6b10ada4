/*
 * Page that inflates the speech control record layout, with no view model and no setup beyond what
 * the base page does.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.speechControl;

import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.databinding.FragmentSpeechControlBinding;

public class SpeechControlRecordFragment extends BaseAuxPage<NoViewModel, FragmentSpeechControlBinding> {

    @Override
    protected int getLayout() {
        return R.layout.fragment_speech_control_record;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

    }
}
