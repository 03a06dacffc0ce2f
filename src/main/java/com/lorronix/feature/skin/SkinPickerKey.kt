package com.lorronix.feature.skin

import kotlin.jvm.internal.Lambda

/**
 * Maps a grid index to the key of the item at that index.
 */
class SkinPickerKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * The index must lie within items, or the lookup throws.
     */
    override fun invoke(p1: Int): Any? {
        return key(items[p1])
    }
}
