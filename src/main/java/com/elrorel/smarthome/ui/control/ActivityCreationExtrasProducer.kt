/*
 * Supplies CreationExtras for a view model, using the given producer when one is set and otherwise
 * the host activity's default extras.
 */
package com.elrorel.smarthome.ui.control

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProducer(val extrasProducer: (() -> CreationExtras)?, val fragment: Fragment) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // requireActivity throws if the fragment is not attached, so invoke only while it is
        // attached.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
