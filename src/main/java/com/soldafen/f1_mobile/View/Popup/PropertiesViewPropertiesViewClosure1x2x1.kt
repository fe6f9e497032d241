package com.soldafen.f1_mobile.View.Popup

class PropertiesViewPropertiesViewClosure1x2x1(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() = onDismiss.invoke()
}
