package com.elrorel.smarthome.ui.dialog

import android.content.Context
import com.elrorel.dialog.SelectDialog
import com.elrorel.smarthome.activity.control.v2.component.FunctionModel

/**
 * Bottom list of the values of an enum property (a FunctionModel: names, codes, the selected
 * index); a tap hands the chosen value's code to onSelect and closes the list.
 */
class EnumBottomDialog(
    private val context: Context,
    private val functionModel: FunctionModel,
    private val onSelect: (Int) -> Unit
) {
    fun show() {
        SelectDialog.process(context, "", functionModel.names, functionModel.selectedIdx)
            .subscribe { index -> onSelect(functionModel.codes[index]) }
    }
}
