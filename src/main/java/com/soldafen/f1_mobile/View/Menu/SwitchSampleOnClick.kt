package com.soldafen.f1_mobile.View.Menu

// Switch changes are ignored.
internal object SwitchSampleOnClick : (Boolean) -> Unit {
    /**
     * Receives the new checked value and drops it.
     */
    override fun invoke(checked: Boolean) {}
}
