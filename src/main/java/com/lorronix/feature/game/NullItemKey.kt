/*
 * Key function that ignores its item and always returns null.
 */
package com.lorronix.feature.game

object NullItemKey : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }

}
