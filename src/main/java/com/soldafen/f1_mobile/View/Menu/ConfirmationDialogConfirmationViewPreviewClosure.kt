package com.soldafen.f1_mobile.View.Menu

internal object ConfirmationDialogConfirmationViewPreviewClosure : Function0<Unit> {
    // No-op action for the preview.
    override fun invoke() {}
}
