package com.soldafen.f1_mobile.View.Popup

/**
 * Single instance passed as the properties preview's click action.
 */
object PropertiesPreviewOnClick : () -> Unit {
    override fun invoke() {
        // Empty action for preview
    }
}
