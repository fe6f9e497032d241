/*
 * A stop callback for previews that takes an Int and ignores it.
 */
package com.soldafen.f1_mobile.View.Popup

object PropertiesPreviewOnStoper : (Int) -> Unit {
    override fun invoke(it: Int) {
    }
}
