package com.soldafen.f1_mobile.View.Menu

import androidx.compose.runtime.MutableState

internal class PassCodePassCodeClosure1x1x1x1(
    private val onValueChange: (Boolean) -> Unit,
    private val showDialog: MutableState<Boolean>,
    private val wrongPass: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        onValueChange(false)
        showDialog.value = false
        wrongPass.value = false
    }
}
