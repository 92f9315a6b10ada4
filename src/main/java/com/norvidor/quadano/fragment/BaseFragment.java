/*
 * Lets legacy fragments build their view by overriding setContentView. It also gives them an
 * OrmLite DatabaseHelper that is opened on first use and released when the fragment is destroyed.
 */
package com.norvidor.quadano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.norvidor.quadano.db.data.DatabaseHelper;

/** Base of the legacy fragments: each builds its view in setContentView. */
public class BaseFragment extends Fragment {

    private DatabaseHelper mHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If setContentView is not overridden, it returns null and the fragment has no view.
        return setContentView(inflater, container, savedInstanceState);
    }

    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected DatabaseHelper getHelper() {
        // Needs an attached fragment, since getActivity supplies the context.
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        }
        return mHelper;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases only when this fragment took a helper, which keeps OpenHelperManager's use
        // count matched to the single getHelper call.
        if (mHelper != null) {
            OpenHelperManager.releaseHelper();
            mHelper = null;
        }
    }
}
