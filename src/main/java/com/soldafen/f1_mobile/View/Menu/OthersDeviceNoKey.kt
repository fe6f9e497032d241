package com.soldafen.f1_mobile.View.Menu

// Default item key: no key for any item.
object OthersDeviceNoKey : (Any?) -> Any? {
    /**
     * A null key makes the lazy list fall back to position keys.
     */
    override fun invoke(item: Any?): Any? = null
}
