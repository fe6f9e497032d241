/*
 * A mode callback for previews whose invoke body is empty.
 */
package com.soldafen.f1_mobile.View.PageV2

import com.soldafen.f1_mobile.ViewModel.EnumModeType

internal object MODE_RAMBLE_V2_PreviewOnClick : (EnumModeType) -> Unit {
    override fun invoke(it: EnumModeType) {}
}
