package com.soldafen.f1_mobile.View.Menu

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

internal class MainMenuMainMenuClosure1x3x3x1x1x1(
    private val brush: Brush
) : Function1<ContentDrawScope, Unit> {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        scope.drawRect(brush = brush, blendMode = BlendMode.SrcAtop)
    }
}
