package com.soldafen.f1_mobile.View.Popup

object PropertiesViewPropertiesPreviewClosure : () -> Unit {
    override fun invoke() {
        // Empty action for preview
    }
}
