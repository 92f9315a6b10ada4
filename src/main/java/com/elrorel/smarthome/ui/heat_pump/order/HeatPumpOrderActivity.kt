package com.elrorel.smarthome.ui.heat_pump.order

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.beldenix.basemodule.R
import com.elrorel.device.VDeviceManager

/**
 * Hosts the heat-pump schedule (zone-1 timer) pages (extra "mac"): the device goes into the activity-scoped
 * [HeatPumpOrderViewModel] that [HeatPumpOrderListFragment] and its sub-pages share; they are stacked in R.id.container_fragment.
 */
class HeatPumpOrderActivity : AppCompatActivity() {
    private val viewModel by viewModels<HeatPumpOrderViewModel>()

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
                .add(R.id.container_fragment, HeatPumpOrderListFragment.newInstance())
                .commit()
        }
    }
}
