/*
 * Gives fragments a loading overlay that hides itself after a delay, toast-based error and success
 * helpers, lifecycle logging, optional event bus registration and a route back to the main page.
 * The timers run as coroutines in lifecycleScope and all hide the same lazily created
 * IProgressImpl. showError and the showSuccess overloads hide the overlay at once but leave any
 * pending timer to fire later. supportEventBus switches event bus use, and onStart and onStop
 * apply it.
 */
package com.elrorel.smarthome.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.dormelor.device.MyToast
import com.dormelor.event.FineEventBus
import com.elrorel.dialog.IProgressImpl
import com.elrorel.rpc.MainPageService
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import zz.base.lib.log.Finelog

/**
 * fragment基类
 *
 * 支持协程扩展
 */
open class BaseKtFragment : Fragment(){
    /**
     * Joined with hashCode() in each lifecycle log tag so separate instances of one subclass can
     * be told apart; subclasses override it.
     */
    open val printTag = "BaseKtFragment"

    /**
     * Only the timeout-message overload stores its job here, so cancelLoading cannot stop the
     * timers started by the other showLoading overloads.
     */
    private var cancelDialogJob : Job? = null
    private var loadingJob : Job? = null

    /**
     * Read in both onStart and onStop, so set it before onStart to keep register and unregister
     * paired.
     */
    private var eventEnable = false

    /**
     * Created on the first show or hide call; requireActivity throws IllegalStateException if the
     * fragment is not attached at that moment.
     */
    val iProgressImpl by lazy {
        IProgressImpl(requireActivity())
    }

    open fun showLoading() = showLoading(3000)

    open fun showLoading(duration : Long) {
        iProgressImpl.showLoadingView()
        // lifecycleScope cancels this timer when the fragment is destroyed, so the loading view is
        // not hidden afterwards by it; a repeat show restarts it.
        loadingJob?.cancel()
        loadingJob = lifecycleScope.launch {
            delay(duration)
            iProgressImpl.cancelLoadingView()
        }
    }

    /**
     * This timer is not tracked, so neither a later show nor cancelLoading can stop it. If the
     * fragment is destroyed first, the action never runs.
     */
    open fun showLoading(duration: Long, action: () -> Unit) {
        iProgressImpl.showLoadingView()
        lifecycleScope.launch {
            delay(duration)
            iProgressImpl.cancelLoadingView()
            action.invoke()
        }
    }

    fun showLoading(timeoutMsg : String) {
        iProgressImpl.showLoadingView()
        cancelDialogJob = lifecycleScope.launch {
            delay(3000)
            iProgressImpl.cancelLoadingView()
            MyToast.show(timeoutMsg)
        }
    }

    /**
     * Stops only the pending timeout and its toast; the loading view itself stays until something
     * calls cancelLoadingView.
     */
    fun cancelLoading() {
        cancelDialogJob?.let {
            if (it.isActive){
                it.cancel()
            }
        }
    }

    fun showError(message : String) {
        iProgressImpl.cancelLoadingView()
        MyToast.show(message)
    }

    fun showSuccess(message: String) {
        iProgressImpl.cancelLoadingView()
        // An empty message hides the overlay without showing a toast.
        if (message.isNotEmpty()){
            MyToast.show(message)
        }
    }

    fun showSuccess(action: () -> Unit) {
        iProgressImpl.cancelLoadingView()
        action.invoke()
    }

    fun supportEventBus(b : Boolean) {
        this.eventEnable = b
    }

    /**
     * Registration here is undone in onStop, so the fragment receives events only while it is
     * started.
     */
    override fun onStart() {
        super.onStart()
        Finelog.i(printTag+hashCode(),"lifecycle onStart")
        if (eventEnable){
            FineEventBus.register(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Finelog.i(printTag+hashCode(),"lifecycle onCreate")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Finelog.i(printTag+hashCode(),"lifecycle onViewCreated")
    }

    override fun onResume() {
        super.onResume()
        Finelog.i(printTag+hashCode(),"lifecycle onResume")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Finelog.i(printTag+hashCode(),"lifecycle onHiddenChanged $hidden")
    }

    override fun onPause() {
        super.onPause()
        Finelog.i(printTag+hashCode(),"lifecycle onPause")
    }

    override fun onStop() {
        super.onStop()
        Finelog.i(printTag+hashCode(),"lifecycle onStop")
        if (eventEnable){
            FineEventBus.unregister(this)
        }
    }

    /**
     * Calls requireActivity, so use it only while attached; a detached fragment throws instead of
     * returning false.
     */
    protected fun isFragmentActive(): Boolean {
        return !requireActivity().isFinishing && !requireActivity().isDestroyed
    }

    protected fun onReceiveBadArgument() {
        Finelog.i("页面传入参数有误，返回主页")
        toMainPage()
    }

    /**
     * Resolves MainPageService through ARouter and asks it to open the main device list from the
     * host activity.
     */
    fun toMainPage() {
        ARouter.getInstance()
            .navigation(MainPageService::class.java)
            .goMainDeviceList(requireActivity())
    }
}
