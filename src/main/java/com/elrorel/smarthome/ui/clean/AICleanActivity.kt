package com.elrorel.smarthome.ui.clean

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.elrorel.device.VDeviceManager
import com.elrorel.smarthome.R

/**
 * Host of the AI self-clean page, opened by ExecuteViewModel.toAICleanPage() with the "mac" extra.
 * The view model is created here in activity scope (with the device), so AICleanFragment's
 * activityViewModels() gets this same instance.
 */
class AICleanActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vDevice = VDeviceManager.getVDeviceByMac(intent.getStringExtra("mac") ?: "")
        if (vDevice == null) {
            finish()
            return
        }
        setContentView(R.layout.activity_main)
        ViewModelProvider(this, AICleanViewModel.Factory(vDevice)).get(AICleanViewModel::class.java)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container_fragment, AICleanFragment.newInstance()).commit()
        }
    }
}
