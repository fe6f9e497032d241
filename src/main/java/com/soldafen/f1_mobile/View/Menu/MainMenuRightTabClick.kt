/*
 * Singleton click callback whose invoke returns at once with no effect.
 */
package com.soldafen.f1_mobile.View.Menu

internal object MainMenuRightTabClick : () -> Unit {
    // No action.
    override fun invoke() {}
}
