package com.soldafen.f1_mobile.View.Menu

internal object MainMenuMainMenuClosure1x3x5 : () -> Unit {
    // No action.
    override fun invoke() {}
}
