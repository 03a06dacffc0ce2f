/*
 * Maps a grid index to the key of the item at that index.
 */
package com.lorronix.feature.game

class ItemKeyFunction(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }

}
