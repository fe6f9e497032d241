package com.soldafen.f1_mobile.View.Popup

class PropertiesViewPropertiesViewClosure1x3x3x1x2x1(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() = onClick()
}
