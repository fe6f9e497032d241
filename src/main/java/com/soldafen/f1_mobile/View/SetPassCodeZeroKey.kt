/*
 * Draws the 0 key of a passcode grid as a PasswordButton bound to the shared password, passRound,
 * success and wrongPassword states. Its result callback is remembered with onClick as the key, so
 * it changes only when onClick does.
 */
package com.soldafen.f1_mobile.View

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class SetPassCodeZeroKey(
    private val password: MutableState<String>,
    private val passRound: MutableState<Int>,
    private val success: MutableState<Boolean>,
    private val wrongPassword: MutableState<Boolean>,
    private val onClick: (Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
    ) {
        PasswordButton(
            "0",
            password,
            passRound,
            success,
            wrongPassword,
            remember(onClick) { { isSuccess: Boolean -> onClick(isSuccess) } }
        )
    }
}
