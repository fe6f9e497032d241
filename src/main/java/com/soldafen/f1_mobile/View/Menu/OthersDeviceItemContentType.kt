package com.soldafen.f1_mobile.View.Menu

// Maps an item index to the content type of the item at that index.
class OthersDeviceItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    /**
     * Index comes from the lazy list and must lie within items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
