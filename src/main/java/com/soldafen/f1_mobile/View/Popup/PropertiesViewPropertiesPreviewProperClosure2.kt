package com.soldafen.f1_mobile.View.Popup

object PropertiesViewPropertiesPreviewProperClosure2 : (Int) -> Unit {
    override fun invoke(it: Int) {
    }
}
