/*
 * An Int stop callback whose invoke has an empty body, so nothing happens.
 */
package com.soldafen.f1_mobile.View.Popup

object PropertiesSliderOnStoper : (Int) -> Unit {
    override fun invoke(it: Int) {
    }
}
