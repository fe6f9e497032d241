/*
 * Pairs a Bluetooth device with its scanned name and hardware version string.
 */
package com.soldafen.f1_mobile.BLE

import android.bluetooth.BluetoothDevice

data class BluetoothDeviceWithVersion(
    val device: BluetoothDevice,
    val name: String,
    val version: String,
)
