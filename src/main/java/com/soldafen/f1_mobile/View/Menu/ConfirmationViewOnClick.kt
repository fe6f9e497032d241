/*
 * Adapts a finish callback into a click handler that just calls it.
 */
package com.soldafen.f1_mobile.View.Menu

internal class ConfirmationViewOnClick(
    private val onFinish: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onFinish()
    }
}
