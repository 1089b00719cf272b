package com.example.ui.components

// Maps a list index to the key of the item at that index.
class ItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    /**
     * Throws IndexOutOfBoundsException when index falls outside items; key must not return null.
     */
    override fun invoke(index: Int) = key(items[index])
}
