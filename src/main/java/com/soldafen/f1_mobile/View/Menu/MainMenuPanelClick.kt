/*
 * Stateless click callback object whose invoke returns immediately with no side effects.
 */
package com.soldafen.f1_mobile.View.Menu

internal object MainMenuPanelClick : () -> Unit {
    // No action.
    override fun invoke() {}
}
