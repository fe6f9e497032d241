package com.soldafen.f1_mobile.View.Popup

object PropertiesViewPropertiesPreviewClosure2 : () -> Unit {
    override fun invoke() {
        // Empty action for preview
    }
}
