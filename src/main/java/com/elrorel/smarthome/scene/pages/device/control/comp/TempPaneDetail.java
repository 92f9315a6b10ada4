/*
 * Shows a temperature picker whose SeekBar progress is the offset from a minimum temperature, so
 * every read and write adds or subtracts `min`. The constructor hides the pane and shows 26℃ on
 * the default range starting at 16; `init` then sets the real bounds and value. `render` and user
 * drags both update the `tv_temp` label.
 */
package com.elrorel.smarthome.scene.pages.device.control.comp;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.smarthome.scene.R;

import quick.adapter.recycler.AdapterHelper;

import zz.base.lib.log.Finelog;

public class TempPaneDetail extends AdapterHelper {

    /**
     * Lower bound added to the SeekBar progress; it starts at 16 until `init` replaces it.
     */
    private int min;
    private TextView tvMinTemp;
    private TextView tvMaxTemp;
    private final SeekBar seekBar;

    public TempPaneDetail(View itemView) {
        super(itemView);

        TrackInstrument.trackViewOnClick(getClass(), itemView);
        min = 16;
        setVisible(false);

        tvMinTemp = getView(R.id.temp_min_tv);
        tvMaxTemp = getView(R.id.temp_max_tv);
        seekBar = getView(R.id.sb_temp);


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // `progress + min` is evaluated as an int before the string is appended, so
                // progress 4 with min 16 gives "20℃" and not "416℃".
                String cur = progress +min+ "℃";
                setText(R.id.tv_temp,cur);
                Finelog.d(cur);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                TrackInstrument.trackViewOnClick(seekBar);
            }
        });

        render(26);
    }

    public void init(int min, int max, int initdata) {
        this.min = min;
        // Progress runs from 0 to max - min; with min 16 and max 30 the bar has 14 steps.
        seekBar.setMax(max - min);
        tvMinTemp.setText(min + "");
        tvMaxTemp.setText(max + "");
        render(initdata);
    }

    public void render(int value) {
        // Converts the temperature to an offset, so render(20) with min 16 sets progress 4.
        seekBar.setProgress(value - min);
        String cur = value + "℃";
        setText(R.id.tv_temp,cur);
    }

    public String getValue() {
        return (seekBar.getProgress() + min) + "";
    }

    public int getValueInt() {
        return seekBar.getProgress() + min;
    }


}
