package com.example.ui.components

// Maps a list index to the content type of the item at that index.
class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    /**
     * Throws IndexOutOfBoundsException when index falls outside items; null content types are
     * allowed.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
