/*
 * An Int callback for previews; invoking it changes nothing and returns.
 */
package com.soldafen.f1_mobile.View.Popup

internal object DefaultPreviewOnValueChange : (Int) -> Unit {
    override fun invoke(value: Int) {}
}
