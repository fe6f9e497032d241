package com.soldafen.f1_mobile.View.Popup

internal object CustomSliderCustomSliderClosure : (Int) -> Unit {
    override fun invoke(value: Int) {}
}
