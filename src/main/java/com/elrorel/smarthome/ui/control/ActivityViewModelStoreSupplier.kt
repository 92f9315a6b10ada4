/*
 * Yields the host activity's ViewModelStore exactly as ActivityViewModelStoreProducer does,
 * scoping view models to the activity.
 */
package com.elrorel.smarthome.ui.control

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreSupplier(val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
