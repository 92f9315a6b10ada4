/*
 * Provides creation extras for activity-scoped ViewModels requested from a fragment.
 */
package com.elrorel.smarthome.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityExtrasProducer5(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    /**
     * The explicit producer takes precedence; the fallback needs an attached fragment, or
     * requireActivity throws.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
