package com.lorronix.feature.skin

import kotlin.jvm.internal.Lambda

/**
 * Key function that always returns null, so grid items get no explicit key.
 */
object SkinShopSkinNoKey : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
