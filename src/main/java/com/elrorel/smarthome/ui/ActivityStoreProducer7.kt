/*
 * Supplies the host activity's ViewModelStore to fragment-level ViewModel lookups, evaluated
 * lazily.
 */
package com.elrorel.smarthome.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityStoreProducer7(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
