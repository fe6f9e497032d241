package com.soldafen.f1_mobile.View

internal class SetPassCodePasswordButtonClosure1x1x1(
    private val onClick: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        onClick(isSuccess)
    }
}
