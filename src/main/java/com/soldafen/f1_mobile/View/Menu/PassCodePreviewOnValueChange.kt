/*
 * A preview value-change callback that discards the Boolean it is given.
 */
package com.soldafen.f1_mobile.View.Menu

internal object PassCodePreviewOnValueChange : (Boolean) -> Unit {
    // No action.
    override fun invoke(value: Boolean) {}
}
