/*
 * Hosts a BaseAuxPage subclass inside BaseAuxActivity, which takes the page class from the
 * FRAG_CLASS extra. It checks that the page gets a view model of its declared type and a binding
 * whose root is the page's view. It also checks that the view model's loading live data show and
 * hide a dialog. Finally, back reaches the page when handleBackCallBack answers true and otherwise
 * finishes the host.
 */
package com.elrorel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.beldenix.basemodule.R;
import com.beldenix.basemodule.databinding.FragmentWebPageBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A data-bound page in its host: its own view model and binding, loading signals, and who handles back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseAuxPageTest {

    public static class PageViewModel extends BaseViewModel {
    }

    /**
     * The type arguments name the view model and binding classes that the test later finds on the
     * page.
     */
    public static class Page extends BaseAuxPage<PageViewModel, FragmentWebPageBinding> {
        int backCalls;

        @Override
        protected int getLayout() {
            return R.layout.fragment_web_page;
        }

        @Override
        protected boolean handleBackCallBack() {
            // The guard flag travels as an intent extra but is read from the fragment's arguments,
            // so the host has to carry it over for this answer to differ between tests.
            return requireArguments().getBoolean("guard");
        }

        @Override
        protected void onBackCalled() {
            // Counts calls so the test can see that back reached the page exactly once.
            backCalls++;
        }
    }

    private BaseAuxActivity open(boolean guard) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseAuxActivity.class)
                .putExtra(BaseAuxActivity.FRAG_CLASS, Page.class)
                .putExtra("guard", guard);
        // setup takes the activity through create, start and resume, so the page is in the
        // container when this returns.
        return Robolectric.buildActivity(BaseAuxActivity.class, intent).setup().get();
    }

    @Test
    public void aGuardedPageGetsItsModelBindingAndLoadingDialogAndKeepsTheBackKey() {
        BaseAuxActivity host = open(true);
        Page page = (Page) host.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        assertTrue(page.viewModel instanceof PageViewModel);
        assertNotNull(page.bindingView.titlebar);
        assertSame(page.bindingView.getRoot(), page.getView());

        // The value 1 only triggers the observer; the dialog it shows is then taken from
        // ShadowDialog.
        page.viewModel.showLoadingLiveData.setValue(1);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        page.viewModel.hideLoadingLiveData.setValue(1);
        assertFalse(loading.isShowing());

        // With guard true the page takes the back key, so backCalls rises and the host keeps
        // running.
        host.onBackPressed();
        assertEquals(1, page.backCalls);
        assertFalse(host.isFinishing());
    }

    @Test
    public void anUnguardedPageLetsBackCloseItsHost() {
        BaseAuxActivity host = open(false);
        // With guard false, handleBackCallBack answers false, so back falls through and finishes
        // the host.
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }
}
