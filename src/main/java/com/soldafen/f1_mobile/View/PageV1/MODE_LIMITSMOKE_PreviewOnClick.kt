package com.soldafen.f1_mobile.View.PageV1

import com.soldafen.f1_mobile.ViewModel.EnumModeType

// No-op mode handler used by the preview.
internal object MODE_LIMITSMOKE_PreviewOnClick : (EnumModeType) -> Unit {
    /**
     * The chosen mode is dropped, so the preview never sends a command.
     */
    override fun invoke(it: EnumModeType) {
    }
}
