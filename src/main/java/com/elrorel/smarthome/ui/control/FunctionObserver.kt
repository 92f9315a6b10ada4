/*
 * Wraps a function as a LiveData Observer whose equals and hashCode follow the wrapped function,
 * keeping equality and hashing consistent with each other.
 */
package com.elrorel.smarthome.ui.control

import androidx.lifecycle.Observer

/**
 * 把数据变化转发给函数的Observer，包装相等函数的实例彼此相等
 * @param function (T?) -> Unit 函数
 */
class FunctionObserver<T>(private val function: (t: T?) -> Unit) : Observer<T> {
    override
    fun equals(other: Any?): Boolean {
        if (other is FunctionObserver<*>) {
            return this.function == other.function
        }
        return false
    }

    override
    fun hashCode(): Int {
        return this.function.hashCode()
    }

    override fun onChanged(t: T) {
        // The received value is passed straight to the wrapped function, which accepts a nullable
        // T.
        function.invoke(t)
    }
}
