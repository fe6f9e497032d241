package com.soldafen.f1_mobile.View.Menu

internal class ConfirmationDialogConfirmationViewClosure2x1x1x1x1x1(
    private val onFinish: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onFinish()
    }
}
