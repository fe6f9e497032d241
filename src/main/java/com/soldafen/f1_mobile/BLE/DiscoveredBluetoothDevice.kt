/*
 * Keeps the raw scan result together with its named, versioned device.
 */
package com.soldafen.f1_mobile.BLE

import android.bluetooth.le.ScanResult

data class DiscoveredBluetoothDevice(
    val scanResult: ScanResult,
    val deviceWithVersion: BluetoothDeviceWithVersion,
)
