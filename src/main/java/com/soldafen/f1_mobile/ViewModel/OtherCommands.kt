/*
 * Closed command set, so a when over it can be exhaustive: two singleton objects and two variants
 * carrying a mutable step.
 */
package com.soldafen.f1_mobile.ViewModel

sealed class OtherCommands {
    object directlyRamble:OtherCommands()
    data class restoreRamble(var step:Int):OtherCommands()
    data class restoreLimitsmoke(var step:Int):OtherCommands()
    object getVersion:OtherCommands()
}
