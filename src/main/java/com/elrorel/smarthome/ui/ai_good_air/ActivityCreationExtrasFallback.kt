/*
 * Returns the given producer's extras when it exists and yields non-null, else falls back to the
 * host activity's default creation extras.
 */
package com.elrorel.smarthome.ui.ai_good_air

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasFallback(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        if (extras != null) return extras
        // Throws IllegalStateException if the fragment has no activity.
        val owner = fragment.requireActivity()
        return owner.defaultViewModelCreationExtras
    }
}
