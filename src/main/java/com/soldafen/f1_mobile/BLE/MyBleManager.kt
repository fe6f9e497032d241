/*
 * Connects to one box through Nordic's BleManager request queue and exchanges raw bytes with it.
 * After service discovery, isRequiredServiceSupported caches the write and notify characteristics.
 * initialize then routes each notification to the handler stored by setNotificationCallback and
 * enables notifications. Writes are queued only while connected.
 */
package com.soldafen.f1_mobile.BLE

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.util.Log
import com.soldafen.f1_mobile.BLETAG
import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.callback.DataReceivedCallback
import java.util.UUID

// The box's link: one service with a characteristic the app writes to and one the box notifies on.
class MyBleManager(context: Context) : BleManager(context) {

    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Read at each notification, so it may be set before or after connecting; while it is null,
     * notifications are ignored.
     */
    private var notificationCallback: DataReceivedCallback? = null

    fun setNotificationCallback(callback: DataReceivedCallback) {
        notificationCallback = callback
    }

    /**
     * The library calls this after service discovery; returning false makes it treat the box as
     * unsupported and not finish connecting.
     */
    override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
        val service = gatt.getService(SERVICE_UUID) ?: return false
        writeCharacteristic = service.getCharacteristic(WRITE_UUID)
        notifyCharacteristic = service.getCharacteristic(NOTIFY_UUID)
        return writeCharacteristic != null && notifyCharacteristic != null
    }

    override fun initialize() {
        // Calls the library's overload, which takes a characteristic, not the one above; the
        // handler is registered before notifications are enabled.
        setNotificationCallback(notifyCharacteristic).with { device, data ->
            notificationCallback?.onDataReceived(device, data)
        }
        enableNotifications(notifyCharacteristic).enqueue()
    }

    override fun onServicesInvalidated() {
        writeCharacteristic = null
        notifyCharacteristic = null
    }

    fun makeConnect(device: BluetoothDevice) {
        // Tries up to three more times, 100 ms apart, as a direct connection.
        connect(device).retry(3, 100).useAutoConnect(false).enqueue()
    }

    fun makedisconnect() {
        disconnect().enqueue()
    }

    fun write(value: ByteArray) {
        // A write made while disconnected is logged and dropped, not queued for later.
        if (!isConnected) {
            Log.w(BLETAG, "write while not connected")
            return
        }
        writeCharacteristic(writeCharacteristic, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT).enqueue()
    }

    /**
     * The unsigned array is viewed as signed bytes, so 0xFFu is sent as -1, which has the same bit
     * pattern.
     */
    @OptIn(ExperimentalUnsignedTypes::class)
    fun write(value: UByteArray) = write(value.asByteArray())

    companion object {
        val SERVICE_UUID: UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
        val WRITE_UUID: UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")
        val NOTIFY_UUID: UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")
    }
}
