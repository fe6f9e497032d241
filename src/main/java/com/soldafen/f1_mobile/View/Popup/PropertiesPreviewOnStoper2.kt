/*
 * A second preview stop callback with the same effect: the Int is ignored.
 */
package com.soldafen.f1_mobile.View.Popup

object PropertiesPreviewOnStoper2 : (Int) -> Unit {
    override fun invoke(it: Int) {
    }
}
