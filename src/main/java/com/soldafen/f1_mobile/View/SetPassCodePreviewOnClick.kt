package com.soldafen.f1_mobile.View

/**
 * Single shared callback for the set-passcode preview keys.
 */
internal object SetPassCodePreviewOnClick : (Boolean) -> Unit {
    // The preview ignores button results
    override fun invoke(isSuccess: Boolean) {}
}
