package com.soldafen.f1_mobile.View.PageV2

import com.soldafen.f1_mobile.ViewModel.EnumModeType

internal object MODEECOV2MODEECOV2PreviewClosure1x1x1 : (EnumModeType) -> Unit {
    override fun invoke(it: EnumModeType) {}
}
