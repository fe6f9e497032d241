/*
 * Turns a lazy-list index into a key by applying key to items[index].
 */
package com.soldafen.f1_mobile.View.Popup

class PropertiesViewItemKey(
        private val key: (Any?) -> Any?,
        private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
