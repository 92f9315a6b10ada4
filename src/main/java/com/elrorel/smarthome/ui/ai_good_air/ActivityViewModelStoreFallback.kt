/*
 * Hands back the host activity's ViewModelStore, scoping ViewModels to the activity;
 * requireActivity throws if the fragment is detached.
 */
package com.elrorel.smarthome.ui.ai_good_air

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreFallback(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val owner = fragment.requireActivity()
        return owner.viewModelStore
    }
}
