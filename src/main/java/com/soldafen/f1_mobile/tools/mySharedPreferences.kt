/*
 * Wraps one private SharedPreferences file, named after the package, behind typed properties for a
 * pass flag, a passcode, a language and a remembered Bluetooth device. init must run first: until
 * then mPreferences is null, so string reads return "Not Set", boolean reads return false and
 * writes do nothing. The device is saved as JSON through Gson and rebuilt by looking its address
 * up on the default Bluetooth adapter.
 */
package com.soldafen.f1_mobile.tools

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.SharedPreferences
import com.soldafen.f1_mobile.BLE.BluetoothDeviceWithVersion
import com.google.gson.GsonBuilder

object mySharedPreferences {
    private var mPreferences: SharedPreferences? = null
    fun init(context: Context) {
        mPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    var isPassActive: Boolean
        get() = read(KEY_isPassActive, false)
        set(isActive) = write(KEY_isPassActive, isActive)

    var passCode: String
        get() = read(KEY_PASSCODE, "")
        set(value) = write(KEY_PASSCODE, value)


    var language: String
        get() = read(KEY_LANGUAGE, "en")
        set(value) = write(KEY_LANGUAGE, value)

    var peripheralRetrive: BluetoothDeviceWithVersion?
        get() {
            // A missing key gives null JSON, which Gson turns into null, so the getter then
            // returns null.
            val value: String? = mPreferences?.getString(KEY_MYDEVICE, null)
            val deviceRetrive = GsonBuilder().create().fromJson(value,RetriveMyDevice::class.java)
           return if(deviceRetrive != null){
               val bluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
               val bluetoothDevice =
                   bluetoothAdapter.getRemoteDevice(deviceRetrive.deviceAddress)
               // A record without a name yields null even when its address resolves, and a missing
               // version becomes "1.0".
               if(deviceRetrive.deviceName!=null) {
                   BluetoothDeviceWithVersion(
                       bluetoothDevice,
                       deviceRetrive.deviceName,
                       deviceRetrive.deviceVersion ?: "1.0"
                   )
               } else {
                   null
               }
           } else {
               null
           }
        }
        set(device) = if (device != null) {
            put(RetriveMyDevice(device.device?.name,device.device?.address,device.version), KEY_MYDEVICE)
        } else {
            remove(KEY_MYDEVICE)
        }

    /**
     * Assigning null goes through the setter, which removes the saved device key.
     */
    fun ForgetPerpheral(){
        peripheralRetrive = null
    }

    fun read(key: String, defValue: String): String {
        val res = mPreferences?.getString(key, defValue)
        // "Not Set" appears only before init; a missing key returns defValue.
        return res ?: "Not Set"
    }

    fun write(key: String, value: String) {
        // commit writes synchronously, while put and remove use apply.
        mPreferences?.edit()?.putString(key, value)?.commit()
    }

    fun read(key: String, defValue: Boolean): Boolean {
        return mPreferences?.getBoolean(key, defValue) ?: false
    }

    fun write(key: String, value: Boolean) {
        mPreferences?.edit()?.putBoolean(key, value)?.commit()
    }

    /**
     * Returns null before init instead of defValue.
     */
    fun read(key: String, defValue: Int): Int? {
        return mPreferences?.getInt(key, defValue)
    }

    fun write(key: String, value: Int?) {
        // A null value throws on the non-null assertion before anything is written.
        mPreferences?.edit()?.putInt(key, value!!)?.commit()
    }

    /**
     * Stores any object as a Gson JSON string under the key.
     */
    fun <T> put(`object`: T, key: String) {
        //Convert object to JSON String.
        val jsonString = GsonBuilder().create().toJson(`object`)
        //Save that String in SharedPreferences
        mPreferences?.edit()?.putString(key, jsonString)?.apply()
    }


    private inline operator fun <reified T> get(key: String): T? {
        //We read JSON String which was saved.
        val value = mPreferences?.getString(key, null)
        //We convert this JSON String to model object.
        return GsonBuilder().create().fromJson(value,T::class.java)
    }

    fun remove(key : String) {
        // Deleting the key makes later reads fall back to their defaults.
        mPreferences?.edit()?.remove(key)?.apply()
    }


    private const val KEY_PASSCODE = "com.soldafen.PASSCODE"
    private const val KEY_isPassActive = "com.soldafen.isPassActive"
    private const val KEY_MYDEVICE = "com.soldafen.miyabi.MYDEVICE"
    private const val KEY_LANGUAGE = "com.soldafen.LANGUAGE"

}
