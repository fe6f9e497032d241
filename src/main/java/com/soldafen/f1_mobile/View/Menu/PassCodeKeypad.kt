/*
 * Fills a lazy grid with a phone-style keypad: digits 1 to 9, an empty cell, 0, and then a delete
 * key named ic_delete_left. Every key gets the same key, password, wrongPass and locked states and
 * the same onValueChange callback through PasswordButton.
 */
package com.soldafen.f1_mobile.View.Menu

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState

internal class PassCodeKeypad(
    private val key: MutableState<String>,
    private val password: MutableState<String>,
    private val wrongPass: MutableState<Boolean>,
    private val locked: MutableState<Boolean>,
    private val onValueChange: (Boolean) -> Unit
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        val number = (1..9).toList()
        scope.items(number.size) { index ->
            PasswordButton(number[index].toString(), key, password, wrongPass, locked, onValueChange)
        }
        scope.item { }
        scope.item {
            PasswordButton("0", key, password, wrongPass, locked, onValueChange)
        }
        scope.item {
            PasswordButton("ic_delete_left", key, password, wrongPass, locked, onValueChange)
        }
    }
}
