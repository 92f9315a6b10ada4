/*
 * Shows a screen for handing a device to another account: it takes a device id from the arguments,
 * asks the view model for QR content and draws it as a QR image, and lets the user confirm a
 * transfer to an 11-digit phone number. The view model's uiInfo flow drives the whole screen.
 * Loading spins the refresh icon for one turn, Success draws the QR code, and the three error
 * kinds show a toast or dialog once each. SuccessWithMsg shows its message and then moves to the
 * main page. Observation and the first fetch start in onCreate, but collection runs only while
 * STARTED, which comes after onViewCreated has built the binding and the animator.
 */
package com.elrorel.smarthome.ui.deviceInfo

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dormelor.device.MyToast
import com.dormelor.logic.SystemBarHelper
import com.dormelor.utils.ViewUtils
import com.elrorel.dialog.CancelConfirmDialog
import com.elrorel.scan.util.CodeUtils
import com.elrorel.smarthome.databinding.FragmentDeviceTransferBinding
import com.elrorel.smarthome.ui.BaseKtFragment
import com.elrorel.smarthome.ui.deviceInfo.DeviceTransferViewModel.UIState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import zz.base.lib.R
import zz.base.lib.log.Finelog

class DeviceTransferFragment : BaseKtFragment() {

    override val printTag: String = "DeviceTransferFragment"

    private val viewModel by viewModels<DeviceTransferViewModel>()
    private var rotationAnimator: ObjectAnimator? = null
    /**
     * Holds the last error state that was shown. It is compared by reference, so a new but equal
     * error object is still shown.
     */
    private var lastShownError: UIState<String>? = null
    private var _binding: FragmentDeviceTransferBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    /**
     * Assigned only when arguments exist; a missing "deviceId" key gives an empty string, which is
     * still sent to the view model.
     */
    private lateinit var deviceId: String

    companion object {
        fun newInstance(): DeviceTransferFragment {
            return DeviceTransferFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args: Bundle? = arguments
        // Without arguments, both observing and fetching are skipped.
        if (args == null) {
            onReceiveBadArgument()
            return
        }
        this.deviceId = args.getString("deviceId", "")
        // Registering here is safe before any view exists, because repeatOnLifecycle holds
        // collection until STARTED, which follows onViewCreated.
        initObserver()
        viewModel.fetchTransferQrContent(deviceId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDeviceTransferBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SystemBarHelper.immersiveStatusBar(requireActivity(), 0f)
        SystemBarHelper.setStatusBarDarkMode(requireActivity())
        // The top padding equals the status bar height, so content sits below the transparent bar
        // set up just above.
        binding.containerContent.setPadding(0, SystemBarHelper.getStatusBarHeight(requireActivity()), 0, 0)
        ViewUtils.setStrokeWidth(binding.tvTitle, 0.8f)
        ViewUtils.setStrokeWidth(binding.tvMethod1, 1f)
        ViewUtils.setStrokeWidth(binding.tvMethod2, 1f)
        setupAnimator()
        binding.imvBack.setOnClickListener {
            requireActivity().finish()
        }
        binding.containerRefresh.setOnClickListener {
            viewModel.fetchTransferQrContent(deviceId)
        }
        binding.btnTransfer.setOnClickListener {
            confirmTransferDevice()
        }
        binding.ivDelete.setOnClickListener {
            binding.etPhone.setText("")
        }
        // 限制输入框内容、手机号码长度，超过11位限制输入并且弹出toast
        binding.etPhone.filters = arrayOf<InputFilter>(object : InputFilter.LengthFilter(11) {
            override fun filter(
                source: CharSequence?, start: Int, end: Int,
                dest: Spanned?, dstart: Int, dend: Int
            ): CharSequence? {
                // 限制了最长输入框的长度
                if ((dest?.length ?: 0) - (dend - dstart) + (end - start) > 11) {
                    MyToast.show(R.string.common_account_phonenumber_regular_message)
                }
                return super.filter(source, start, end, dest, dstart, dend)
            }
        })
        // Starts disabled; the watcher enables it only at exactly 11 characters.
        binding.btnTransfer.isEnabled = false
        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val len = s?.length ?: 0
                binding.btnTransfer.isEnabled = len == 11
                binding.ivDelete.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
    }

    private fun initObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiInfo.collect {
                    // Only the three error kinds pass through this check; Loading and Success are
                    // handled every time they arrive.
                    if (it is UIState.Error || it is UIState.ErrorWithTitledDialog || it is UIState.ErrorWithDialog) {
                        // An error already shown is skipped when collection restarts.
                        if (it === lastShownError) return@collect
                        lastShownError = it
                    }
                    when (it) {
                        is UIState.Loading -> startRefreshAnimation()
                        is UIState.Success -> updateQrCodeView(it.data)
                        is UIState.Error -> showError(it.message)
                        is UIState.ErrorWithTitledDialog -> showTransferFailedTitledDialog()
                        is UIState.ErrorWithDialog -> showTransferFailedDialog(it.message)
                        is UIState.SuccessWithMsg -> {
                            showSuccess(it.message)
                            // Navigation runs right after the toast, with no wait for user action.
                            toMainPage()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun updateQrCodeView(qrContent: String) {
        // Empty content leaves any earlier QR image on screen.
        if (qrContent.isEmpty()) {
            return
        }
        val bmp = (CodeUtils.createQRCode(qrContent, 500))
        binding.imvQrCode.setImageBitmap(bmp)
    }

    private fun confirmTransferDevice() {
        val phoneNum = binding.etPhone.text.toString()
        Finelog.i(printTag, "phoneNum: $phoneNum")
        // Repeats the rule that already enables the button: shorter input gives a toast and no
        // dialog.
        if (phoneNum.length < 11) {
            MyToast.show(R.string.common_account_input_right_phone_number)
            return
        }
        CancelConfirmDialog(requireActivity())
            .setTitle("确定转移设备？")
            .setContent("星河空调将转移给用户\"${phoneNum}\"，转移后此设备将不再属于您")
            .setContentGravity(Gravity.CENTER_HORIZONTAL)
            .setConfirm("转移") { viewModel.transferDevice(deviceId, phoneNum) }
            .show()
    }

    private fun showTransferFailedTitledDialog() {
        CancelConfirmDialog(requireActivity())
            .setTitle("手机号未注册星河智家？")
            .setContent("设备仅支持转移给已在星河智家APP完成注册的手机号")
            .setContentGravity(Gravity.CENTER_HORIZONTAL)
            .onlyShowConfirm()
            .setConfirm("我知道了") {}
            .show()
    }

    /**
     * content is the message carried by ErrorWithDialog.
     */
    private fun showTransferFailedDialog(content: String) {
        CancelConfirmDialog(requireActivity())
            .setContent(content)
            .setContentGravity(Gravity.CENTER_HORIZONTAL)
            .onlyShowConfirm()
            .setConfirm("我知道了") {}
            .show()
    }

    private fun setupAnimator() {
        rotationAnimator = ObjectAnimator.ofFloat(
            binding.imvRefresh,
            "rotation", 0f, 360f
        ).apply {
            // One full 0–360° turn every 500 ms, repeated until cancelled.
            duration = 500
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
        }
    }

    private fun startRefreshAnimation() {
        rotationAnimator?.let {
            // While the icon is already spinning, a further Loading state starts no second timer.
            if (!it.isRunning) {
                // Runs in lifecycleScope, so the wait ends with the fragment. The spin lasts one
                // turn however long the fetch takes.
                lifecycleScope.launch {
                    it.start()
                    // 旋转500毫秒后停止动画
                    delay(500)
                    stopRefreshAnimation()
                }
            }
        }
    }

    private fun stopRefreshAnimation() {
        rotationAnimator?.let {
            if (it.isRunning) {
                it.cancel()
                // cancel leaves the icon at whatever angle it reached, so the rotation is reset to
                // upright.
                binding.imvRefresh.rotation = 0f
            }
        }
    }
}
