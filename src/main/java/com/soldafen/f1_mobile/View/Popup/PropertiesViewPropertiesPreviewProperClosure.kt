package com.soldafen.f1_mobile.View.Popup

object PropertiesViewPropertiesPreviewProperClosure : (Int) -> Unit {
    override fun invoke(it: Int) {
    }
}
