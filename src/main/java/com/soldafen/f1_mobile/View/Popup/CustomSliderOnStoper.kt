/*
 * A slider stop callback that ignores the Int value it receives.
 */
package com.soldafen.f1_mobile.View.Popup

internal object CustomSliderOnStoper : (Int) -> Unit {
    override fun invoke(value: Int) {}
}
