package com.soldafen.f1_mobile.View.Menu

// Switch changes are ignored.
private object SubSecuritySwitchSampleClosure : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
