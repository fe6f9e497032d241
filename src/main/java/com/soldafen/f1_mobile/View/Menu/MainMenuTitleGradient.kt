/*
 * Draws the content first and then a full-size rectangle in the brush with SrcAtop. The gradient
 * therefore tints only pixels that the content already drew.
 */
package com.soldafen.f1_mobile.View.Menu

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

internal class MainMenuTitleGradient(
    private val brush: Brush
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        scope.drawRect(brush = brush, blendMode = BlendMode.SrcAtop)
    }
}
