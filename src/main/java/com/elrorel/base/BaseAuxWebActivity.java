/*
 * Hosts a single fragment in container_fragment, chosen from the launching intent and given all of
 * that intent's extras as its arguments. A Class in the FRAG_CLASS extra is instantiated directly;
 * otherwise the "fragment" extra is a route path resolved through ARouter. On recreation it only
 * re-reads the fragment restored by the fragment manager. Any failure while creating the fragment
 * finishes the activity.
 */
package com.elrorel.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldenix.basemodule.R;

public class BaseAuxWebActivity extends AppCompatActivity {
    public static final String FRAG_CLASS = "FRAG_CLASS";
    private Fragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_aux);
        Intent intent = getIntent();
        // After recreation the fragment manager has already re-added the fragment, so adding one
        // here would stack a second copy.
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.container_fragment);
            return;
        }

        //通过intent传递过来
        Class fragClass = (Class) intent.getSerializableExtra(FRAG_CLASS);
        // FRAG_CLASS wins over the route path; the route is only tried when this extra is absent.
        if (fragClass != null) {
            addFragment(fragClass);
            return;
        }

        //通过路由的路径获取
        try {
            String fragmentName = intent.getStringExtra("fragment");
            // A result that is not a Fragment throws ClassCastException, and a null result throws
            // at setArguments; either is caught below and the activity closes.
            fragment = (Fragment) ARouter.getInstance().build(fragmentName).navigation();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Bundle bundle = getIntent().getExtras();
            fragment.setArguments(bundle);
            transaction.add(R.id.container_fragment, fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }


    /**
     * Requires an accessible no-argument constructor, since newInstance is used; any reflection or
     * cast failure finishes the activity.
     */
    public void addFragment(Class fragment) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            this.fragment = (Fragment) fragment.newInstance();
            Bundle bundle = getIntent().getExtras();
            this.fragment.setArguments(bundle);

            transaction.add(R.id.container_fragment, this.fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
