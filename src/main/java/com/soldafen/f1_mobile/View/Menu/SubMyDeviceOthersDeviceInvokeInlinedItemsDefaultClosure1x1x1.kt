package com.soldafen.f1_mobile.View.Menu

// Default item key: no key for any item.
object SubMyDeviceOthersDeviceInvokeInlinedItemsDefaultClosure1x1x1 : (Any?) -> Void? {
    override fun invoke(p1: Any?): Void? = null
}
