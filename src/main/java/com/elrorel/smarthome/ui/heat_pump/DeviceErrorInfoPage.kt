/*
 * Shows a heat pump's current faults and, on request, the dealer's number for a repair call.
 * onCreate finds the device from the argument, and onViewCreated sets up the list and the repair
 * row. It then collects the view model's uiState while the view is at least STARTED and asks for
 * the faults. ErrorInfo fills the list, DealerInfo leads to the dial dialog or a hint, and Error
 * shows a toast. The view model is built lazily from vDevice, so it must not be touched before
 * onCreate has set the device.
 */
package com.elrorel.smarthome.ui.heat_pump

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dormelor.device.MyToast
import com.elrorel.device.VDevice
import com.elrorel.device.VDeviceManager
import com.elrorel.http.req.HeatPumpErrorBean
import com.elrorel.smarthome.R
import com.elrorel.smarthome.databinding.PageDeviceErrorInfoBinding
import com.elrorel.smarthome.ui.BaseKtFragment
import com.elrorel.smarthome.utils.DialogNewUtils
import kotlinx.coroutines.launch
import quick.adapter.recycler.AdapterHelper
import quick.adapter.recycler.RecyclerAdapter

/**
 * Fault page of a heat pump (argument "mac"): the labels of the device's current fault codes, and a
 * repair call to the bound dealer. The data comes through [DeviceErrorInfoViewModel].
 */
class DeviceErrorInfoPage : BaseKtFragment() {
    override val printTag: String
        get() = "DeviceErrorInfoPage"

    private lateinit var vDevice: VDevice
    private lateinit var binding: PageDeviceErrorInfoBinding
    /**
     * The factory reads vDevice only when viewModel is first used. That happens in onViewCreated
     * after the isInitialized check, so an unset device never reaches it.
     */
    private val viewModel by viewModels<DeviceErrorInfoViewModel>(factoryProducer = {
        DeviceErrorInfoViewModel.Factory(vDevice)
    })
    /**
     * One row per fault, showing only its faultLabel.
     */
    private val errorAdapter = object : RecyclerAdapter<HeatPumpErrorBean>(R.layout.item_error_info) {
        override fun convert(helper: AdapterHelper, item: HeatPumpErrorBean, position: Int) {
            helper.setText(R.id.tv_error_name, item.faultLabel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When no device matches the mac, onReceiveBadArgument handles it and vDevice stays unset;
        // onViewCreated checks for that.
        vDevice = VDeviceManager.getVDeviceByMac(arguments?.getString("mac")) ?: run {
            onReceiveBadArgument()
            return
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PageDeviceErrorInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!::vDevice.isInitialized) return
        binding.recyclerViewError.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerViewError.adapter = errorAdapter
        // The repair row stays hidden until a non-empty fault list arrives. The collector only
        // ever shows it, so once shown it stays visible for this view.
        binding.llyError.visibility = View.GONE
        binding.llyError.setOnClickListener { viewModel.requestDealerInfo() }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again each time it
            // returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    when (state) {
                        is DeviceErrorInfoViewModel.UIState.ErrorInfo -> {
                            if (state.faults.isNotEmpty()) binding.llyError.visibility = View.VISIBLE
                            errorAdapter.setData(state.faults)
                        }
                        is DeviceErrorInfoViewModel.UIState.DealerInfo -> report(state.dealerInfo?.phone)
                        is DeviceErrorInfoViewModel.UIState.Error -> MyToast.show(state.message)
                        else -> {}
                    }
                }
            }
        }
        // Sent once per view creation, so the faults are asked for again whenever the view is
        // recreated.
        viewModel.requestFaultInfo()
    }

    private fun report(phone: String?) {
        // A null or empty phone means no dealer is bound, so the page shows a hint and no dialog.
        if (phone.isNullOrEmpty()) {
            MyToast.show("请先绑定经销商再进行报修")
            return
        }
        // Confirming opens the dialer with the number filled in; ACTION_DIAL does not place the
        // call itself.
        DialogNewUtils.showCommonDialog(requireActivity(), String.format("请联系经销商：%s 进行报修", phone)) {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        }
    }
}
