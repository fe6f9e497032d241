package com.soldafen.f1_mobile.View.PageV2

import com.soldafen.f1_mobile.ViewModel.EnumModeType

internal object MODERAMBLEV2MODERAMBLEPreviewClosure1x1x1 : (EnumModeType) -> Unit {
    override fun invoke(it: EnumModeType) {}
}
