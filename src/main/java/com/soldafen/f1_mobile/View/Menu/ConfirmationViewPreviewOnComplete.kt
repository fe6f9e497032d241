package com.soldafen.f1_mobile.View.Menu

/**
 * Completion callback handed to the confirmation preview; taps do nothing.
 */
internal object ConfirmationViewPreviewOnComplete : () -> Unit {
    // No-op action for the preview.
    override fun invoke() {}
}
