package com.soldafen.f1_mobile.View.Popup

object PropertiesViewPropertiesSliderClosure : (Int) -> Unit {
    override fun invoke(it: Int) {
    }
}
