/*
 * Opens SelectDialog's bottom list dialog on a FragmentActivity with two rows, filling each row
 * through an AdapterHelperInjector. It then taps the second row and checks that the subscriber
 * receives index 1 and that the dialog closes.
 */
package com.elrorel.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beldenix.basemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import standin.Screens;
import quick.adapter.recyclerm.AdapterHelperInjector;

/** The bottom list dialog: a subscriber is shown the rows and hears which one is tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectDialogTest {

    @Test
    public void aTappedRowOfTheListDialogIsHandedOnAndClosesIt() {
        List<Integer> chosen = new ArrayList<>();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelectDialog.showListBottomDialog(host, "产品线", List.of("空调", "热泵"), R.layout.select_menu,
                new AdapterHelperInjector<String>() {
                    @Override
                    public void onInject(String data, AdapterHelper helper, int position) {
                        // Puts each row's string into the info text view of the select_menu row
                        // layout.
                        helper.setText(R.id.info, data);
                    }
                }).subscribe(chosen::add);
        // Runs pending main-looper work so the dialog is shown and its rows are laid out before
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // getChildAt(1) is the second laid-out row, which matches adapter position 1 as long as no
        // row has scrolled off.
        Screens.tap(((RecyclerView) dialog.findViewById(R.id.recyclerview)).getChildAt(1));

        // The subscriber receives the row's position, not its text.
        assertEquals(List.of(1), chosen);
        assertFalse(dialog.isShowing());
    }
}
