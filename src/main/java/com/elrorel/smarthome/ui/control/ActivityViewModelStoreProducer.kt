/*
 * Returns the host activity's ViewModelStore, so view models requested through it are shared with
 * the activity rather than owned by the fragment.
 */
package com.elrorel.smarthome.ui.control

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
