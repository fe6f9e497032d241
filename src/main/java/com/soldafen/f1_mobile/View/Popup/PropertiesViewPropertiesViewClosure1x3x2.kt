package com.soldafen.f1_mobile.View.Popup

object PropertiesViewPropertiesViewClosure1x3x2 : () -> Unit {
    override fun invoke() {
    }
}
