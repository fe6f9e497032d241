/*
 * A value-change callback for the slider that discards every Int it is given.
 */
package com.soldafen.f1_mobile.View.Popup

internal object CustomSliderOnValueChange : (Int) -> Unit {
    override fun invoke(value: Int) {}
}
