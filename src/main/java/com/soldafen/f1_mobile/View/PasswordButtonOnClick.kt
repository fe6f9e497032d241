/*
 * Forwards each button result unchanged to the wrapped onClick callback.
 */
package com.soldafen.f1_mobile.View

internal class PasswordButtonOnClick(
    private val onClick: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        onClick(isSuccess)
    }
}
