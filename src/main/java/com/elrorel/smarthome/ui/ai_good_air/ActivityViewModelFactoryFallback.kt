/*
 * Returns the host activity's default ViewModelProvider.Factory each time it is invoked.
 */
package com.elrorel.smarthome.ui.ai_good_air

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryFallback(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws when the fragment is not attached.
        val owner = fragment.requireActivity()
        return owner.defaultViewModelProviderFactory
    }
}
