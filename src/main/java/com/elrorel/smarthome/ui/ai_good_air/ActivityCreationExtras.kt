/*
 * Supplies ViewModel creation extras: the producer's non-null result wins, otherwise the host
 * activity's default extras are used.
 */
package com.elrorel.smarthome.ui.ai_good_air

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        if (extras != null) return extras
        // requireActivity throws IllegalStateException when the fragment is detached.
        val owner = fragment.requireActivity()
        return owner.defaultViewModelCreationExtras
    }
}
