package com.soldafen.f1_mobile.View.Button

import com.soldafen.f1_mobile.ViewModel.EnumModeType

internal object MenuModeCustomButtonPreviewClosure : (EnumModeType) -> Unit {
    override fun invoke(it: EnumModeType) {
    }
}
