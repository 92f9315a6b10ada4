package com.elrorel.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The packaged resources keep the ids of the first commit's R files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackagedResourcesTest {

    @Test
    public void loadingDialogInflatesItsLayoutAndStringsResolveById() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Smart Home", context.getString(zz.base.lib.R.string.app_name));
        assertEquals(0x7f0c00ac, com.beldenix.basemodule.R.layout.dialog_loading);

        LoadingDialog dialog = new LoadingDialog(context, 0);
        dialog.show();
        ImageView spinner = dialog.findViewById(com.beldenix.basemodule.R.id.iv_loading);
        assertNotNull(spinner);
        assertNotNull(spinner.getAnimation());
        dialog.dismiss();
    }
}
