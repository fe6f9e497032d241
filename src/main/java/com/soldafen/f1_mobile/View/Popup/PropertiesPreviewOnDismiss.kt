package com.soldafen.f1_mobile.View.Popup

/**
 * Single instance passed as the properties preview's dismiss action.
 */
object PropertiesPreviewOnDismiss : () -> Unit {
    override fun invoke() {
        // Empty action for preview
    }
}
