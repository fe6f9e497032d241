package com.soldafen.f1_mobile.View.Popup

internal object CustomSliderDefaultPreviewClosure1x1 : (Int) -> Unit {
    override fun invoke(value: Int) {}
}
