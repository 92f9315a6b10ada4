package com.elrorel.smarthome.scene.pages.scene.list_recommend;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.elrorel.smarthome.scene.R;

/**
 * Hosts the create/edit flow of a recommended or saved scene: a navigation host (nav_host_fragment)
 * whose graph (xml/scene_navigation) starts at SceneFragment and leads to the time, device,
 * sub-device and action pages. The pages read the intent's extras (recommendBean, sceneItem,
 * isEditMode, toDeviceSelect) and share SceneViewModel through this activity.
 */
public class SceneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene);
        if (savedInstanceState == null) {
            NavHostFragment host = NavHostFragment.create(R.xml.scene_navigation);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.nav_host_fragment, host)
                    .setPrimaryNavigationFragment(host)
                    .commitNow();
        }
    }
}
