/*
 * Shows a debug log screen: once creation finishes, a TextView is added into the layout's view
 * group, and the text of each InfoEvent delivered to the subscriber method is appended to it on a
 * new line.
 */
package com.elrorel.smarthome.amap.scene;

import android.widget.TextView;

import com.dormelor.finefragment.anno.EventEnable;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.amap.R;
import com.elrorel.smarthome.amap.server.InfoEvent;

import org.greenrobot.eventbus.Subscribe;

import quick.adapter.recycler.AdapterHelper;

@EventEnable

@TitlebarStyle("blue")
public class DebugFragment extends AuxFineFragment {

    /**
     * Read by the location receiver and service, which post InfoEvents only while it is true.
     */
    public static boolean isDebug = false;

    @Override
    public int getlayout() {
        return R.layout.main_framelayout1;
    }

    private TextView textView;

    @Override
    protected void onFinishedCreate() {
        AdapterHelper helper = new AdapterHelper(mainView);
        textView = new TextView(context);
        helper.getViewGroup().addView(textView);
        textView.setText("asdasdasd");
    }

    @Subscribe
    public void aa(InfoEvent infoEvent) {
        // Events that arrive before onFinishedCreate has built the view are dropped.
        if (textView != null) {
            CharSequence text = textView.getText();
            textView.setText(text + "\n" + infoEvent.getS());
        }
    }
}
