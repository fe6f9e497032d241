// Stand-in for the F1 throttle box (a device): it advertises through Robolectric's scanner shadow,
// accepts the app's GATT connection, takes what the app writes and answers with notifications
// computed from its own state, in protocol 1.0 (framed text commands) or 2.0 (LPP records).
// A run plays the person holding the box with pressModeButton(), pressPedal(), calibrate().
package f1box

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import com.soldafen.f1_mobile.BLE.MyBleManager
import com.soldafen.f1_mobile.ViewModel.DataEncode.frame
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

class FakeBox(val address: String, val name: String, val version: String, var rssi: Int = -55) {
    // the box's own state
    var mode = 0
    var sport = 12; var eco = 8; var lock = 0; var ai = 3; var freeze = 5; var frpStep = 2
    var smokeStep = 6; var smokeRpm = 40; var smokeDelay = 100
    var rambleStep = 4; var ramblePeriod = 50; var rambleDuty = 30; var rambleVolume = 20
    var pedal = 0; var frpVolt = 325; var carType = 7
    var firmware = if (version == "1.0") "F1V1.2" else "V2.3"
    var awaitingButton = false; var confirmed = false; var quick = 0
    val received = mutableListOf<ByteArray>()

    val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).also { shadowOf(it).setName(name) }
    private var gatt: BluetoothGatt? = null
    private val main = Handler(Looper.getMainLooper())
    private val notifyChar = BluetoothGattCharacteristic(MyBleManager.NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0).apply {
        addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE))
    }
    private val writeChar = object : BluetoothGattCharacteristic(MyBleManager.WRITE_UUID, PROPERTY_WRITE, PERMISSION_WRITE) {
        override fun setValue(value: ByteArray?): Boolean {
            if (value != null) value.copyOf().let { main.post { receive(it) } }
            return super.setValue(value)
        }
    }

    /** Switches the box on: it advertises its name, its service and its hardware version. */
    fun powerOn() {
        val ver = version.split(".").map { it.toInt().toByte() }
        val uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(MyBleManager.SERVICE_UUID.leastSignificantBits).putLong(MyBleManager.SERVICE_UUID.mostSignificantBits).array()
        val adv = byteArrayOf(2, 0x01, 0x06, (name.length + 1).toByte(), 0x09) + name.toByteArray() +
            byteArrayOf(17, 0x07) + uuid + byteArrayOf(5, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()) + ver
        val result = ScanResult(device, ScanRecord.parseFromBytes(adv), rssi, System.nanoTime())
        shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).addScanResult(result)
        shadowOf(device).setGattConnectionInterceptor { g ->
            gatt = g
            val service = BluetoothGattService(MyBleManager.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
            service.addCharacteristic(writeChar)
            service.addCharacteristic(notifyChar)
            shadowOf(g).addDiscoverableService(service)
            shadowOf(g).allowCharacteristicNotification(notifyChar)
            main.post { g.connect() }
        }
    }

    val isConnected get() = gatt?.let { shadowOf(it).isConnected } ?: false

    /** The link drops (the box is switched off or out of range). */
    fun dropLink() {
        val g = gatt ?: return
        shadowOf(g).gattCallback.onConnectionStateChange(g, 8, BluetoothProfile.STATE_DISCONNECTED)
    }

    /** The person presses the mode button on the box: it confirms a pending pairing. */
    fun pressModeButton() {
        if (!awaitingButton) return
        awaitingButton = false
        confirmed = true
        send(if (version == "1.0") frame("CNF") else record(0xC8, 1))
    }

    fun pressPedal(value: Int) {
        pedal = value
        if (version == "1.0") send(frame("PDS", value))
    }

    /** The box enters a calibration mode (CAL_A = 8, CAL_B = 9) and reports it. */
    fun calibrate(calMode: Int = 8) {
        mode = calMode
        send(if (version == "1.0") update() else record(0xCB, mode))
    }

    fun notifyRaw(bytes: ByteArray) = send(bytes)

    private fun send(bytes: ByteArray) {
        val g = gatt ?: return
        shadowOf(g).gattCallback.onCharacteristicChanged(g, notifyChar, bytes)
    }

    private fun receive(bytes: ByteArray) {
        received.add(bytes)
        if (version == "1.0") receiveV1(bytes) else receiveV2(bytes)
    }

    // ---- protocol 1.0: 0x09, command, total length (2 bytes), payload, CR LF, as the app's DataEncode.frame builds them
    private fun update() = frame("UPD", mode, 0, ai, sport, eco, lock, rambleStep, ramblePeriod, rambleDuty,
        rambleVolume, smokeStep, smokeDelay, smokeRpm, freeze)

    private fun version() = frame("VER", *firmware.map { it.code }.toIntArray())

    private fun receiveV1(b: ByteArray) {
        if (b.size < 8 || b[0] != 9.toByte() || ((b[4].toInt() and 0xff) shl 8) + (b[5].toInt() and 0xff) != b.size) return
        val p = b.copyOfRange(6, b.size - 2).map { it.toInt() and 0xff }
        when (String(b, 1, 3)) {
            "CNF" -> { awaitingButton = true; send(frame("HAC")) }
            "LCH" -> { send(update()); send(version()) }
            "VER" -> send(version())
            "STP" -> { mode = p[0]; send(update()) }
            "UPD" -> { mode = p[0]; setStep(p[0], p.drop(1)); send(update()) }
            "RST" -> { restore(p[0]); send(update()) }
        }
    }

    private fun setStep(forMode: Int, v: List<Int>) {
        when (forMode) {
            0 -> sport = v[0]
            1 -> eco = v[0]
            3 -> lock = v[0]
            4 -> { smokeStep = v[0]; if (v.size >= 3) { smokeRpm = v[1]; smokeDelay = v[2] } }
            5 -> { rambleStep = v[0]; if (v.size >= 4) { rambleDuty = v[1]; ramblePeriod = v[2]; rambleVolume = v[3] } }
            6 -> freeze = v[0]
        }
    }

    private fun restore(forMode: Int) {
        if (forMode == 4) { smokeRpm = 40; smokeDelay = 100 }
        if (forMode == 5) { ramblePeriod = 50; rambleDuty = 30; rambleVolume = 20 }
    }

    // ---- protocol 2.0: records of channel, type, payload
    private fun record(type: Int, vararg payload: Int) = (listOf(0, type) + payload.toList()).map { it.toByte() }.toByteArray()

    private fun smoke() = record(0xCF, smokeStep, smokeDelay, smokeRpm)
    private fun ramble() = record(0xD2, rambleStep, rambleVolume, ramblePeriod, rambleDuty)

    private fun everything() = record(0xCB, mode) + record(0xCC, sport) + record(0xCD, eco) + record(0xCE, lock) +
        smoke() + ramble() + record(0xD5, freeze) + record(0xD6, frpStep) +
        record(0xD7, frpVolt shr 8, frpVolt and 0xff) + record(0xD8, carType shr 8, carType and 0xff) +
        record(0xDA, firmware.length, *firmware.map { it.code }.toIntArray())

    private fun receiveV2(b: ByteArray) {
        var i = 0
        while (i + 2 < b.size) {
            val type = b[i + 1].toInt() and 0xff
            val v = b.drop(i + 2).map { it.toInt() and 0xff }
            i += when (type) {
                0xC8 -> { awaitingButton = true; send(record(0xC9, 1)); 3 }
                0xCA -> { send(everything()); 3 }
                0xCB -> { mode = v[0]; send(record(0xCB, mode)); 3 }
                0xCC -> { sport = v[0]; send(record(0xCC, sport)); 3 }
                0xCD -> { eco = v[0]; send(record(0xCD, eco)); 3 }
                0xCE -> { lock = v[0]; send(record(0xCE, lock)); 3 }
                0xCF -> { smokeStep = v[0]; send(smoke()); 3 }
                0xD0 -> { smokeStep = v[0]; smokeDelay = v[1]; smokeRpm = v[2]; send(smoke()); 5 }
                0xD1 -> { restore(4); send(smoke()); 3 }
                0xD2 -> { rambleStep = v[0]; send(ramble()); 3 }
                0xD3 -> { rambleStep = v[0]; ramblePeriod = v[1]; rambleDuty = v[2]; rambleVolume = v[3]; send(ramble()); 6 }
                0xD4 -> { restore(5); send(ramble()); 3 }
                0xD5 -> { freeze = v[0]; send(record(0xD5, freeze)); 3 }
                0xD6 -> { frpStep = v[0]; send(record(0xD6, frpStep)); 3 }
                0xD9 -> { quick++; send(ramble()); 3 }
                else -> b.size
            }
        }
    }
}
