/*
 * Casts an untyped producer's result to ViewModelStoreOwner, throwing ClassCastException when it
 * isn't one.
 */
package com.elrorel.smarthome.ui

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProducer2(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke() as ViewModelStoreOwner
}
