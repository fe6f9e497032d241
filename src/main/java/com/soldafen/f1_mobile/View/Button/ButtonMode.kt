/*
 * Bundles a mode type with its label and two icons, one for the normal state and one for the
 * active state.
 */
package com.soldafen.f1_mobile.View.Button

import androidx.compose.ui.graphics.painter.Painter
import com.soldafen.f1_mobile.ViewModel.EnumModeType

internal data class ButtonMode(
    val enumModeType: EnumModeType,
    val name: String,
    val img: Painter,
    val imgActive: Painter
)
