package com.lorronix.feature.skin

import kotlin.jvm.internal.Lambda

/**
 * Maps a grid index to the content type of the item at that index.
 */
class SkinPickerContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
