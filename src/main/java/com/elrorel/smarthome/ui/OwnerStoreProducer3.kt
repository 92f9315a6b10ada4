/*
 * Yields the ViewModelStore of a lazily resolved owner.
 */
package com.elrorel.smarthome.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerStoreProducer3(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    /**
     * The first read of value runs the owner's lazy initializer.
     */
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
