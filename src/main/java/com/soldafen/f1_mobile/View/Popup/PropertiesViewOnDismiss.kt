/*
 * Wraps a dismiss lambda; each invoke calls onDismiss once and returns.
 */
package com.soldafen.f1_mobile.View.Popup

class PropertiesViewOnDismiss(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() = onDismiss.invoke()
}
