/*
 * Loads the function codes saved for a device, turns them into menu lists and stores edited lists
 * back. initCommonFunctions must run first, because it fills the repository lists that
 * allSupportFuncs and buildFuncList read. fetchCustomFuncInfo and saveCustomFunc both report
 * through one replaying SharedFlow, so a collector that subscribes late still gets the latest
 * state.
 */
package com.elrorel.smarthome.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dormelor.device.GsonManager
import com.elrorel.device.VDevice
import com.elrorel.smarthome.activity.control.v2.component.MenuItemV2
import com.elrorel.smarthome.bean.CustomerDevFuncsReq
import com.elrorel.smarthome.repository.ApiRepository
import com.elrorel.smarthome.repository.CommonFunctionRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * State of the panel editor (ControlDiyFragment): the functions on the control page ("common"),
 * the supported functions by category, the advanced functions on the page and all advanced
 * functions. Saving sends the kept function codes to the cloud as {"common":"7,8","advanced":"68"},
 * the form ControlViewModelV2 reads back.
 */
class ControlDiyViewModel(private val vDevice: VDevice) : ViewModel() {

    private val repository = ApiRepository()
    private val functionRepository: CommonFunctionRepository by lazy { CommonFunctionRepository(vDevice) }

    /**
     * With replay = 1 only the newest state is kept. Success("") is emitted just before FuncList,
     * so a late collector sees only the list.
     */
    private val _uiInfo = MutableSharedFlow<UIState>(replay = 1)
    val uiInfo: SharedFlow<UIState> = _uiInfo.asSharedFlow()

    /** Every function the device supports (common and advanced), for the help dialog. */
    var allSupportFuncs: List<MenuItemV2> = emptyList()
        private set

    /** The codes the cloud holds; the function lists are built from them. */
    data class CustomerFuncs(val common: String = "", val advanced: String = "")

    sealed class UIState {
        data object Loading : UIState()
        data class Success(val message: String) : UIState()
        data class Error(val message: String) : UIState()
        data object Complete : UIState()
        data class FuncList(
            val showFunctions: List<MenuItemV2>,
            val comfortFunctions: List<MenuItemV2>,
            val healthFunctions: List<MenuItemV2>,
            val savingFunctions: List<MenuItemV2>,
            val smartFunctions: List<MenuItemV2>,
            val advancedFunctions: List<MenuItemV2>,
            val featuredFunctions: List<MenuItemV2>
        ) : UIState()
    }

    fun initCommonFunctions() {
        functionRepository.initCommonFunctions()
        functionRepository.initDefaultAdvancedFunctions()
        functionRepository.initAllAdvanceFunctions()
        // distinct() compares by equals and drops items present in both lists, so a function that
        // is both common and advanced appears once.
        allSupportFuncs = (functionRepository.allFunctions + functionRepository.advanceFunctions).distinct()
    }

    fun fetchCustomFuncInfo(deviceId: String, dst: Int) {
        viewModelScope.launch {
            _uiInfo.emit(UIState.Loading)
            var funcs = ""
            var error: String? = null
            // The collection runs until the repository flow completes, and the last Success or
            // error seen wins. Loading responses are ignored because Loading was already emitted
            // above.
            repository.getCustomFunc(deviceId, dst).collect {
                if (it is ApiRepository.Response.Success) funcs = it.data?.funcs.orEmpty()
                else if (it !is ApiRepository.Response.Loading) error = it.message
            }
            // An error leaves the lists unchanged and ends the coroutine, so the UI gets Loading
            // and then Error, with no FuncList.
            error?.let {
                _uiInfo.emit(UIState.Error(it))
                return@launch
            }
            _uiInfo.emit(UIState.Success(""))
            _uiInfo.emit(buildFuncList(funcs))
        }
    }

    /** Codes that are empty or unknown fall back to the default lists, like the control page. */
    private fun buildFuncList(funcs: String): UIState.FuncList {
        // Empty text, or JSON that Gson cannot parse, gives null. Both code lists then come out
        // empty, which selects the default lists.
        val custom = try {
            if (funcs.isEmpty()) null else GsonManager.fromJson(funcs, CustomerFuncs::class.java)
        } catch (e: Exception) {
            null
        }
        // Example: common "7,,8" splits to "7", "" and "8", and the filter keeps "7" and "8". A
        // trailing comma likewise adds no empty code.
        val commonValues = custom?.common.orEmpty().split(",").filter { it.isNotEmpty() }
        val advancedValues = custom?.advanced.orEmpty().split(",").filter { it.isNotEmpty() }
        val show = if (commonValues.isEmpty()) functionRepository.powerOnDefaultFunctions.toMutableList()
        else functionRepository.filterFunctionsBySupport(commonValues, functionRepository.allFunctions).toMutableList()
        val advanced = if (advancedValues.isEmpty()) functionRepository.advanceDefaultFunctions.toMutableList()
        else functionRepository.filterFunctionsBySupport(advancedValues, functionRepository.advanceFunctions).toMutableList()
        // shouldShow marks the items of a category that are already on the page (no add icon).
        val categories = listOf(
            functionRepository.initComfortFunctions(), functionRepository.initHealthFunctions(),
            functionRepository.initSavingFunctions(), functionRepository.initSmartFunctions()
        )
        // Identity (===), not equality, decides the mark: an item counts as shown only if the show
        // list holds that exact object. This needs the repository to return the same instances in
        // its default, filtered and category lists.
        categories.flatten().forEach { item -> item.shouldShow = show.any { it === item } }
        val featured = functionRepository.advanceFunctions.toList()
        // The advanced list is marked the same way against the full advanced set. featured is a
        // new list but shares its items, so the shouldShow writes reach the repository's objects.
        featured.forEach { item -> item.shouldShow = advanced.any { it === item } }
        return UIState.FuncList(show, categories[0], categories[1], categories[2], categories[3], advanced, featured)
    }

    fun saveCustomFunc(commonList: List<MenuItemV2>, advancedList: List<MenuItemV2>) {
        // Codes are joined in list order, so the order the user arranged is the order saved. An
        // empty list gives an empty string, which a later load reads as the defaults.
        val funcs = CustomerFuncs(
            commonList.joinToString(",") { it.customValue.toString() },
            advancedList.joinToString(",") { it.customValue.toString() }
        )
        val req = CustomerDevFuncsReq()
        req.deviceId = vDevice.deviceId
        req.dst = vDevice.address
        req.funcs = GsonManager.toJson(funcs)
        viewModelScope.launch {
            repository.setCustomFunc(req).collect {
                when (it) {
                    is ApiRepository.Response.Loading -> _uiInfo.emit(UIState.Loading)
                    is ApiRepository.Response.Success -> _uiInfo.emit(UIState.Complete)
                    else -> _uiInfo.emit(UIState.Error(it.message))
                }
            }
        }
    }

    class ControlDiyViewModelFactory(private val device: VDevice) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ControlDiyViewModel(device) as T
    }
}
