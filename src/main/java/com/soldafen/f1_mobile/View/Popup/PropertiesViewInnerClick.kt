/*
 * A click callback with an empty body, so invoking it has no effect.
 */
package com.soldafen.f1_mobile.View.Popup

object PropertiesViewInnerClick : () -> Unit {
    override fun invoke() {
    }
}
