/*
 * A Boolean handler whose invoke does nothing with its value.
 */
package com.soldafen.f1_mobile.View

internal object ButtonLockOnClick : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
