package com.soldafen.f1_mobile.View.Popup

internal object CustomSliderCustomSliderClosure2 : (Int) -> Unit {
    override fun invoke(value: Int) {}
}
