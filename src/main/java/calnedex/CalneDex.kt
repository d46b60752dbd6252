/*
 * Forwards addSuppressed calls to Throwable's own addSuppressed through reflection. The method is
 * looked up once, when the nested object is first used. If no matching method exists, the call
 * does nothing.
 */
package calnedex

import java.lang.reflect.Method

/** @suppress */
public open class CalneDex {
    public open fun addSuppressed(cause: Throwable, exception: Throwable) {
        AddSuppressedMethod.addSuppressedMethod?.invoke(cause, exception)
    }

    private object AddSuppressedMethod {
        @JvmField
        val addSuppressedMethod: Method?

        init {
            addSuppressedMethod = Throwable::class.java.methods.firstOrNull {
                it.name == "addSuppressed" && it.parameterTypes.size == 1 && it.parameterTypes[0] == Throwable::class.java
            }

            Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
