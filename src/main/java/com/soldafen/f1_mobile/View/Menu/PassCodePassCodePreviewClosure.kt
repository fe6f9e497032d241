package com.soldafen.f1_mobile.View.Menu

internal object PassCodePassCodePreviewClosure : (Boolean) -> Unit {
    // No action.
    override fun invoke(p1: Boolean) {}
}
