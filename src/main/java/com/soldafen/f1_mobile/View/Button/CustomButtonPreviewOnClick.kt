/*
 * A mode handler that ignores every EnumModeType it receives.
 */
package com.soldafen.f1_mobile.View.Button

import com.soldafen.f1_mobile.ViewModel.EnumModeType

internal object CustomButtonPreviewOnClick : (EnumModeType) -> Unit {
    override fun invoke(it: EnumModeType) {
    }
}
