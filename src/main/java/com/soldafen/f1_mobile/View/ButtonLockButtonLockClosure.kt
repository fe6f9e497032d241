package com.soldafen.f1_mobile.View

internal object ButtonLockButtonLockClosure : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
