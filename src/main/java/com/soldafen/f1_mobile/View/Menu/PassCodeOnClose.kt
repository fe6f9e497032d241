/*
 * On close, it reports false through onValueChange, hides the dialog and clears the wrong-password
 * flag, in that order.
 */
package com.soldafen.f1_mobile.View.Menu

import androidx.compose.runtime.MutableState

internal class PassCodeOnClose(
    private val onValueChange: (Boolean) -> Unit,
    private val showDialog: MutableState<Boolean>,
    private val wrongPass: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onValueChange(false)
        showDialog.value = false
        wrongPass.value = false
    }
}
