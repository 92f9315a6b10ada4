/*
 * Yields the host activity's default ViewModelProvider.Factory, read again on every invoke.
 */
package com.elrorel.smarthome.ui.ai_good_air

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactory(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Throws if the fragment is not attached to an activity.
        val owner = fragment.requireActivity()
        return owner.defaultViewModelProviderFactory
    }
}
