/*
 * Gives each legacy screen the application object and registers the screen in the open-activity
 * list for its lifetime. It also hands out the ORMLite helper on first use.
 */
package com.norvidor.quadano.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.db.data.DatabaseHelper;

/** Base of the legacy screens: the application, the open-activity list and the database helper. */
public class BaseActivity extends FragmentActivity {

    protected AuxApplaction mApplication;
    private DatabaseHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the manifest's application class to be AuxApplaction; any other class fails
        // this cast.
        mApplication = (AuxApplaction) getApplication();
        mApplication.mActivityList.add(this);
    }

    protected DatabaseHelper getHelper() {
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return mHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApplication.mActivityList.remove(this);
        if (mHelper != null) {
            // Released only when getHelper obtained it, which keeps OpenHelperManager's get and
            // release calls paired.
            OpenHelperManager.releaseHelper();
            mHelper = null;
        }
    }
}
