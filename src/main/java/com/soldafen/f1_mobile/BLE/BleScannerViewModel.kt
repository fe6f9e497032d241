/*
 * Scans for Bluetooth LE devices that advertise the box's service and keeps them in a Compose
 * state list that screens read directly. Each scan callback wraps a result as a
 * DiscoveredBluetoothDevice, then replaces an existing entry with the same address or appends a
 * new one. The private scanning flag blocks a second start and is cleared on stop or failure.
 */
package com.soldafen.f1_mobile.BLE

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.soldafen.f1_mobile.BLETAG

@SuppressLint("MissingPermission")
class BleScannerViewModel : ViewModel() {

    val scanResults = mutableStateListOf<DiscoveredBluetoothDevice>()
    private var scanning by mutableStateOf(false)
    private val handler = Handler(Looper.getMainLooper())

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // A result with neither an advertised nor a known device name is dropped and never
            // listed.
            val name = result.scanRecord?.deviceName ?: result.device.name ?: return
            val found = DiscoveredBluetoothDevice(
                result, BluetoothDeviceWithVersion(result.device, name, hardwareVersion(result))
            )
            val index = scanResults.indexOfFirst { it.scanResult.device.address == result.device.address }
            // Replacing by address keeps one row per box with its latest RSSI and version; three
            // adverts from one box leave a single entry, in the place where the first was added.
            if (index >= 0) scanResults[index] = found else scanResults.add(found)
        }

        override fun onScanFailed(errorCode: Int) {
            Log.e(BLETAG, "scan failed $errorCode")
            scanning = false
        }
    }

    fun isScanning() = scanning

    fun startScan() {
        if (scanning) return
        // Returns silently when there is no adapter or no LE scanner, and scanning then stays
        // false.
        val scanner = BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner ?: return
        val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid(MyBleManager.SERVICE_UUID)).build()
        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
        scanner.startScan(listOf(filter), settings, scanCallback)
        scanning = true
        // a scan lasts SCAN_PERIOD: the list's spinner then stops and pulling the list down scans again
        handler.removeCallbacksAndMessages(null)
        // The line above cancels a stop left pending by an earlier scan, so a scan restarted 7 s
        // into the last one still runs the full 10 s.
        handler.postDelayed({ stopBleScan() }, SCAN_PERIOD)
    }

    fun stopBleScan() {
        BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner?.stopScan(scanCallback)
        scanning = false
    }

    fun rescan() {
        // Stopping first matters because startScan returns at once while scanning is true.
        stopBleScan()
        clearList()
        startScan()
    }

    fun clearList() {
        scanResults.clear()
    }

    companion object {
        const val SCAN_PERIOD = 10_000L

        // A box advertises its hardware version as manufacturer data: major and minor number.
        fun hardwareVersion(result: ScanResult): String {
            val data = result.scanRecord?.manufacturerSpecificData
            if (data == null || data.size() == 0) return "1.0"
            val version = data.valueAt(0)
            // Only the first two bytes of the first manufacturer entry count, so bytes 2 and 3
            // give "2.3"; missing or shorter data gives "1.0".
            return if (version.size >= 2) "${version[0]}.${version[1]}" else "1.0"
        }
    }
}
