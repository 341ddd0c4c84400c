/*
 * Adapts a lambda into a LiveData Observer that passes each value to it; its equality and hash
 * follow the wrapped function.
 */
package com.melvivan.module.device.pikalite.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(val function: (T) -> Unit) : Observer<T>,FunctionAdapter {
    override fun onChanged(value: T) {
        function.invoke(value)
    }
    override fun getFunctionDelegate(): Function<*> {
        return function
    }
    override fun equals(other: Any?): Boolean {
        if(other is Observer<*> && other is FunctionAdapter)
            // Equal when both sides wrap an equal function delegate.
            return getFunctionDelegate() == other.getFunctionDelegate()
        return false
    }
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
