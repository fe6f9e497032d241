package com.soldafen.f1_mobile.View.Menu

// Maps an item index to the key of the item at that index.
class OthersDeviceItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    /**
     * Keys must be distinct across items, or the lazy list throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
