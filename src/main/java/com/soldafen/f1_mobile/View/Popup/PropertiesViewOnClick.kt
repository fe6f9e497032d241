/*
 * Wraps a click lambda in a class; invoking it calls onClick directly.
 */
package com.soldafen.f1_mobile.View.Popup

class PropertiesViewOnClick(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() = onClick()
}
