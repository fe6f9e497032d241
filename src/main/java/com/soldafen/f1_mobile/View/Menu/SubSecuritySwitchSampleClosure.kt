package com.soldafen.f1_mobile.View.Menu

// Switch changes are ignored.
internal object SubSecuritySwitchSampleClosure : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
