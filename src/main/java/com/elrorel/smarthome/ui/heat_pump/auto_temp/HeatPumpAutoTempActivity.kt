package com.elrorel.smarthome.ui.heat_pump.auto_temp

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.beldenix.basemodule.R
import com.elrorel.device.VDeviceManager

/**
 * Hosts the heat-pump auto-temperature curve pages (extra "mac"): the device goes into the activity-scoped
 * [HeatPumpAutoTempViewModel] that [HeatPumpAutoTempFragment] and its sub-pages share; they are stacked in R.id.container_fragment.
 */
class HeatPumpAutoTempActivity : AppCompatActivity() {
    private val viewModel by viewModels<HeatPumpAutoTempViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_aux)
        val vDevice = VDeviceManager.getVDeviceByMac(intent.getStringExtra("mac"))
        if (vDevice == null) {
            finish()
            return
        }
        viewModel.vDevice = vDevice
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container_fragment, HeatPumpAutoTempFragment.newInstance())
                .commit()
        }
    }
}
