/*
 * Holds a saved device's name, address and version, each nullable, as stored JSON.
 */
package com.soldafen.f1_mobile.tools

data class RetriveMyDevice(
    val deviceName : String?,
    val deviceAddress : String?,
    val deviceVersion : String?,
)
