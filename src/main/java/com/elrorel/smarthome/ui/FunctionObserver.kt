/*
 * Adapts a plain Kotlin function into a lifecycle Observer that forwards each value to it.
 */
package com.elrorel.smarthome.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class FunctionObserver(private val function: (result: Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) = function.invoke(value)

    /**
     * Exposing the wrapped function lets equals compare wrappers by delegate rather than by
     * identity.
     */
    override fun getFunctionDelegate(): Function<*> = function

    // Two observers wrapping the same function are equal, so removeObserver works
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Hashes the delegate so it agrees with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
