/*
 * Reads the mac extra, defaulting to empty, and creates the activity-scoped ZonedWindViewModel
 * that fragments share through activityViewModels. It then shows ZonedWindSettingFragment for that
 * mac in the fragment container.
 */
package com.elrorel.smarthome.ui.zoned

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.elrorel.smarthome.R

class ZonedWindActivity : AppCompatActivity() {

    private lateinit var viewModel: ZonedWindViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mac = intent.getStringExtra("mac") ?: ""
        setContentView(R.layout.activity_main)
        viewModel = ViewModelProvider(this).get(ZonedWindViewModel::class.java)

        supportFragmentManager.beginTransaction().replace(R.id.container_fragment, ZonedWindSettingFragment.newInstance(mac)).commit()
    }
}
