/*
 * Compile-time constants shared across the package: three single-byte values and nine three-letter
 * string codes, all usable wherever a constant expression is required, such as when branches or
 * annotations.
 */
package com.soldafen.f1_mobile.ViewModel

object command {
    const val START_FRAME:Byte=0x09.toByte()
    const val STOPFRAME_1:Byte=0x0d.toByte()
    const val STOPFRAME_2:Byte=0x0a.toByte()
    const val HARDWARE_ACK:String="HAC"
    const val CONFIRMATION:String="CNF"
    const val UPDATE_DATA:String="UPD"
    const val LAUNCH_START:String="LCH"
    const val RESTORE:String="RST"
    const val ECHO:String="ECH"
    const val SELECT_MODE:String="STP"
    const val VERSION:String="VER"
    const val PEDALSENSOR:String="PDS"
}
