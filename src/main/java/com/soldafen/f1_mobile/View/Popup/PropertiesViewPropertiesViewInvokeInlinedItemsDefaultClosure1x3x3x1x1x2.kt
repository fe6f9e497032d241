package com.soldafen.f1_mobile.View.Popup

class PropertiesViewPropertiesViewInvokeInlinedItemsDefaultClosure1x3x3x1x1x2(
        private val key: (Any?) -> Any?,
        private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
