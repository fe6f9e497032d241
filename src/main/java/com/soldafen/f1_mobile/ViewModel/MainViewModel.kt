/*
 * Keeps the screen state for one BLE peripheral and drives its connection: the UI picks a scanned
 * device, `MyBleManager` connects to it, and connection callbacks register a decoder listener for
 * the hardware version. On ready, it sends either a confirmation request or a full-update request,
 * depending on whether a peripheral is already stored in `mySharedPreferences`. Incoming
 * notifications run on the main dispatcher, and decoder callbacks write results into `mode`, the
 * version strings and the two `StateFlow`s. `init` must run before any scan, connect or decode
 * call, because it fills the lateinit context, manager and decoder. `hwVersion` comes from the
 * selected device and decides which protocol every send, update and decode uses.
 */
package com.soldafen.f1_mobile.ViewModel

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldafen.f1_mobile.BLE.BleScannerViewModel
import com.soldafen.f1_mobile.BLE.BluetoothDeviceWithVersion
import com.soldafen.f1_mobile.BLE.DiscoveredBluetoothDevice
import com.soldafen.f1_mobile.BLE.MyBleManager
import com.soldafen.f1_mobile.BLETAG
import com.soldafen.f1_mobile.DEBUGTAG
import com.soldafen.f1_mobile.DECODEV2
import com.soldafen.f1_mobile.Permission.checkRequestPermissions
import com.soldafen.f1_mobile.Permission.permissions
import com.soldafen.f1_mobile.tools.mySharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import no.nordicsemi.android.ble.callback.DataReceivedCallback
import no.nordicsemi.android.ble.data.Data
import no.nordicsemi.android.ble.observer.ConnectionObserver

class MainViewModel : ViewModel(){

    /**
     * Created in init; `registerListener`, `unregisterListener` and `Decoder` all use it, so any
     * BLE callback before init would throw.
     */
    lateinit var dataDecoder: myDataDecoder
    internal lateinit var BleManger: MyBleManager
    lateinit var context : Context
    /**
     * Set by userConnect before connecting, so `hwVersion` already matches the device when its
     * connection callbacks fire; `setRetrivedDevice` stores this value.
     */
    private var myDeviceWithVersion by mutableStateOf<BluetoothDeviceWithVersion?>(null)
    /**
     * Changed by `setMode` and by the decoder callbacks when the peripheral reports a mode.
     */
    var mode by mutableStateOf(EnumModeType.sport)
        internal set
    val dataRecvV1 = MutableStateFlow(step1v1())
    /**
     * Only the V2 FRP callbacks write here; V2 step values go into `dataRecvV1`.
     */
    val dataRecvV2 = MutableStateFlow(step1v2())
    var FWversion by mutableStateOf("not Read")
    var Appversion by mutableStateOf("not Read")
    var Cartype by mutableStateOf("not Read")
    var isPassActive by mutableStateOf(false)

    var ShowConfirmView by mutableStateOf(false)

    /**
     * Set true when the hardware acknowledgement arrives; both confirm flags are cleared once the
     * confirmation message comes back.
     */
    var RunConfirmView by mutableStateOf(false)

    /**
     * Tracks whether a peripheral is stored in preferences; `getRetriveDevice`,
     * `setRetrivedDevice` and `RemoveDevice` update it.
     */
    var myDeviceActive by mutableStateOf(false)

    // falls back to the 2.0 protocol when no device has been selected
    val hwVersion get() = myDeviceWithVersion?.version ?: "2.0"
    /**
     * True in either calibration mode, A or B.
     */
    val alertCalibrate get() = mode == EnumModeType.CAL_A || mode == EnumModeType.CAL_B

    private val BleScanner = BleScannerViewModel()
    val isScanning get() = BleScanner.isScanning()
    val scanResults: List<DiscoveredBluetoothDevice> get() = BleScanner.scanResults

    var isConnected by mutableStateOf(false)

    /**
     * Connection lifecycle hook: only `onDeviceReady` starts protocol traffic, and only
     * `onDeviceDisconnected` tears the listener down.
     */
    private val connectionObserver = object  : ConnectionObserver{

        override fun onDeviceConnecting(device: BluetoothDevice) {
            Log.i(BLETAG,"onDeviceConnecting")
        }

        override fun onDeviceConnected(device: BluetoothDevice) {
            Log.i(BLETAG,"onDeviceConnected $device")
            isConnected = true
        }

        override fun onDeviceFailedToConnect(device: BluetoothDevice, reason: Int) {
            Log.i(BLETAG,"onDeviceFailedToConnect")
        }

        override fun onDeviceReady(device: BluetoothDevice) {
            Log.i(BLETAG,"onDeviceReady ${device.name}")

            // The listener is registered before the first write, so the peripheral's reply already
            // has a decoder when it arrives.
            registerListener()
            sendFirstData()
        }

        override fun onDeviceDisconnecting(device: BluetoothDevice) {
            Log.i(BLETAG,"onDeviceDisconnecting")
        }

        override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
            Log.i(BLETAG,"onDeviceDisconnected")
            isConnected = false
            // Chooses the listener to remove from the current `hwVersion`, the same rule
            // `registerListener` used.
            unregisterListener()
        }
    }

    private val notificationCallback = object : DataReceivedCallback{
        override fun onDataReceived(device: BluetoothDevice, data: Data) {

            // Each notification gets its own coroutine on the main dispatcher, so the Compose
            // state changed downstream is written from the main thread.
            CoroutineScope(Dispatchers.Main).launch(
                block = OnDataReceivedBlock(this@MainViewModel, data)
            )

        }

    }

    /**
     * Sets the observer and notification callback before any connect can happen, so no early
     * callback is missed.
     */
    fun init(context: Context){
        Log.e(BLETAG , "MainViewModel")
        this.context = context

        Appversion = getAppVersion(context)

        isPassActive = mySharedPreferences.isPassActive


        BleManger = MyBleManager(context)
        BleManger.setConnectionObserver(connectionObserver)
        BleManger.setNotificationCallback(notificationCallback)

        dataDecoder = myDataDecoder()


    }

    @Override
    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Returns the version name, or an empty string when the package has none.
     */
    private fun getAppVersion(context: Context): String {
        val packageName = context.packageName
        val packageInfo = context.packageManager.getPackageInfo(packageName, 0)

        val versionName = packageInfo.versionName ?: ""
        val versionCode = PackageInfoCompat.getLongVersionCode(packageInfo)

        return versionName
    }

    /**
     * Decides the handshake: with no stored peripheral it asks the device to confirm the
     * connection, and with one stored it asks for all current data. `getRetriveDevice` also
     * refreshes `myDeviceActive` here.
     */
    fun sendFirstData(){
        val retriveDevice = getRetriveDevice()
        if(retriveDevice == null){
            Log.d(BLETAG , "Not Retrive")
            requestRetriving()

        }else{
            Log.d(BLETAG , " Retrived")
            requestUpdateData()
        }


    }

    /**
     * V1 sends a prebuilt `DataEncode` request, and V2 builds an `lpp` buffer of the fixed update
     * size. Any other version string sends nothing.
     */
    internal fun requestUpdateData(){
        if (hwVersion=="1.0"){
            BleManger.write(DataEncode.requestData())
        }else if (hwVersion=="2.0"){
            val lpp1 = lpp(lpp.LPP_ALLUPDATE_EVERYTHING_SIZE)
            lpp1.addAllUpdateEveryThing(0u , 170)
            BleManger.write(lpp1.getBuffer())
        }
    }

    /**
     * Same version split as `requestUpdateData`, but it sends the confirm-connection message whose
     * reply triggers the confirm-view callbacks.
     */
    private fun requestRetriving(){

        if (hwVersion=="1.0"){
            BleManger.write(DataEncode.requestConfirmation())
        }else if (hwVersion=="2.0"){

            val lpp1 = lpp(lpp.LPP_CONFIRMCONNECTION_SIZE)
            lpp1.addConfirmConnection(0u , 170)
            BleManger.write(lpp1.getBuffer())

        }
    }

    /**
     * Scans only when `checkRequestPermissions` returns true; otherwise the call does nothing.
     */
    fun startScan(){
        if (checkRequestPermissions(context,permissions)){
            BleScanner.startScan()
        }
    }
    fun rescan(){
        if (checkRequestPermissions(context,permissions)){
            BleScanner.rescan()
        }
    }



    /**
     * Stops an active scan before connecting, then records the device so the version-dependent
     * code follows it.
     */
    fun userConnect(deviceWithVersion : BluetoothDeviceWithVersion){

        if (checkRequestPermissions(context,permissions)){

            if (BleScanner.isScanning()){
                BleScanner.stopBleScan()
            }
            Log.d(DEBUGTAG , "UserConnect")
            myDeviceWithVersion = deviceWithVersion
            BleManger.makeConnect(deviceWithVersion.device)
        }
    }

    /**
     * Disconnects, clears the stored peripheral and starts scanning again, so the next ready event
     * takes the confirmation path.
     */
    fun RemoveDevice(){
        if (BleScanner.isScanning()){
            BleScanner.stopBleScan()
        }
        BleManger.makedisconnect()
        mySharedPreferences.ForgetPerpheral()
        myDeviceActive = false
        BleScanner.startScan()

    }

    /**
     * Called only from the V1 and V2 confirmation callbacks; it stores the connected device and
     * clears the scan list.
     */
    private fun setRetrivedDevice(){
        mySharedPreferences.peripheralRetrive = myDeviceWithVersion
        myDeviceActive = true
        BleScanner.clearList()
    }

    /**
     * Reads the stored peripheral and, as a side effect, sets `myDeviceActive` to whether one
     * exists.
     */
    fun getRetriveDevice(): BluetoothDeviceWithVersion? {
        var result : BluetoothDeviceWithVersion? = null
        if (mySharedPreferences.peripheralRetrive != null){
            myDeviceActive = true
            result = mySharedPreferences.peripheralRetrive
        }else{
            myDeviceActive = false
        }

        return result
    }



    fun setMode(newMode: EnumModeType) {
        mode = newMode
    }

    fun getisPassActive()       = mySharedPreferences.isPassActive

    fun updatedataRecvV1(new: step1v1){
          viewModelScope.launch {
              dataRecvV1.emit(new)
          }
    }


    /**
     * Ignored while disconnected; otherwise the value is passed to the V1 or V2 update block based
     * on `hwVersion`.
     */
    fun update(value : Any){
        if (isConnected){
            if (hwVersion=="1.0"){
                updateV1(value)
            }else if (hwVersion=="2.0"){
                updateV2(value)
            }
        }
    }



    /**
     * Callbacks for the V1 protocol. Each mode message sets `mode` and replaces `dataRecvV1` with
     * a copy, so collectors receive a new value and no shared object is changed.
     */
    private val decoderv1 = DecodeEventListener().apply {
        Log.i(BLETAG , "decoder $hwVersion")

        setOnHardwareAckConfirm {
            Log.i(BLETAG , "V1 HARDWARE_ACK")
            RunConfirmView = true
        }

        setOnConfirmation {
            Log.i(BLETAG , "V1 CONFIRMATION and Retiving")

            setRetrivedDevice()
            RunConfirmView = false
            ShowConfirmView = false
        }

        setOnPEDALSENSOR {
            dataRecvV1.value = dataRecvV1.value.copy(pedalSensor = it)
        }
        setOnCalibrate {
            mode = EnumModeType.CAL_A
        }
        setOnSportUpdate {
            mode = EnumModeType.sport
            dataRecvV1.value = dataRecvV1.value.copy(sport = it)
        }
        setOnEcoUpdate {
            mode = EnumModeType.eco
            dataRecvV1.value = dataRecvV1.value.copy(eco = it)
        }
        setOnNormalUpdate {
            mode = EnumModeType.normal
            dataRecvV1.value = dataRecvV1.value.copy()
        }
        setOnAntitheftUpdate {
            mode = EnumModeType.antiTheft
            dataRecvV1.value = dataRecvV1.value.copy(antitheft = it)
        }
        setOnLimitSmokeUpdate {
            mode = EnumModeType.limitSmoke
            dataRecvV1.value = dataRecvV1.value.copy(limitSmoke = it)
            Log.d(DEBUGTAG , it.toString())
        }
        setOnRambleUpdate {
            mode = EnumModeType.ramble
            dataRecvV1.value = dataRecvV1.value.copy(ramble = it)
            Log.d(DEBUGTAG , it.toString())
        }
        setOnFreezeUpdate {
            mode = EnumModeType.freeze
            dataRecvV1.value = dataRecvV1.value.copy(freeze = it)
        }
        setOnSuperAIUpdate {
            mode = EnumModeType.superAI
            dataRecvV1.value = dataRecvV1.value.copy(ai = it)
        }

        setOnInfo {
            FWversion = it
        }

    }

    /**
     * Callbacks for the V2 protocol: `TPS_MODE` maps the raw value through `findByValue`, step
     * values fill the same `dataRecvV1` fields as V1, and FRP values go into `dataRecvV2`.
     */
    private val decoderv2 = DecodeEventListener().apply {
        setOnCONFIRMCONNECTION_TIMER_START {
            Log.i(DECODEV2 , "V2 HARDWARE_ACK")
            RunConfirmView = true
        }

        setOnCONFIRMCONNECTION {
            Log.i(DECODEV2 , "V2 CONFIRMATION and Retiving")

            setRetrivedDevice()
            RunConfirmView = false
            ShowConfirmView = false
        }
        setOnTPS_MODE {
            Log.i(DECODEV2 , "V2 TPS_MODE $it")

            mode = EnumModeType.findByValue(
                value = it
            )
        }

        setOnTPS_STEP_SPORT {
            Log.i(DECODEV2 , "V2 TPS_STEP_SPORT $it")

            dataRecvV1.value = dataRecvV1.value.copy(sport = it)
        }

        setOnTPS_STEP_ECO {
            Log.i(DECODEV2 , "V2 TPS_STEP_ECO $it")

            dataRecvV1.value = dataRecvV1.value.copy(eco = it)
        }
        setOnTPS_STATE_LOCK {
            Log.i(DECODEV2 , "V2 TPS_STATE_LOCK $it")

            dataRecvV1.value = dataRecvV1.value.copy(antitheft = it)
        }
        setOnTPS_STEP_LIMITSMOKE {
            Log.i(DECODEV2 , "V2 TPS_STEP_LIMITSMOKE $it")

            dataRecvV1.value = dataRecvV1.value.copy(limitSmoke = it)
        }
        setOnTPS_STEP_RAMBLE {
            Log.i(DECODEV2 , "V2 TPS_STEP_RAMBLE $it")

            dataRecvV1.value = dataRecvV1.value.copy(ramble = it)
        }
        setOnTPS_STEP_FREEZE {
            Log.i(DECODEV2 , "V2 TPS_STEP_FREEZE $it")

            dataRecvV1.value = dataRecvV1.value.copy(freeze = it)
        }

        setOnFRP_STEP {
            Log.i(DECODEV2 , "V2 FRP_STEP $it")

            // Copies `frp` before setting `step`, so the object held by the current state is never
            // changed in place; the outer copy then gives `StateFlow` a new value.
            var newfrp = dataRecvV2.value.frp.copy()
            newfrp.step = it
            dataRecvV2.value = dataRecvV2.value.copy(
                newfrp
            )
        }

        setOnLPP_FRP_VOLT {
            var newfrp = dataRecvV2.value.frp.copy()
            newfrp.volt = it
            dataRecvV2.value = dataRecvV2.value.copy(
                newfrp
            )
        }

        setOnCarType {
            // Zero-pads to three digits, for example 7 becomes "C007" and 123 becomes "C123".
            Log.i(DECODEV2 , "C%03d".format(it))

            Cartype = "C%03d".format(it)
        }

        setOnVERSION {
            FWversion = it
        }
    }


    /**
     * Registers only the listener for the current `hwVersion`; an unknown version registers none,
     * so notifications are not decoded.
     */
    private fun registerListener(){
        if (hwVersion=="1.0"){
            dataDecoder.registerListener(decoderv1)
        }else if (hwVersion=="2.0"){
            dataDecoder.registerListener(decoderv2)
        }
    }

    private fun unregisterListener(){
        if (hwVersion=="1.0"){
            dataDecoder.unregisterListener(decoderv1)
        }else if (hwVersion=="2.0"){
            dataDecoder.unregisterListener(decoderv2)
        }
    }

    private fun updateV1(value : Any){
        viewModelScope.launch(block = UpdateV1Block(value, this@MainViewModel))
    }
    private fun updateV2(value : Any){
        viewModelScope.launch(block = UpdateV2Block(value, this@MainViewModel))
    }

    /**
     * Routes the raw payload to the decoder for the current protocol; a null payload is skipped.
     */
    internal fun Decoder(data : Data){
        if (hwVersion=="1.0"){
            data.value?.let { dataDecoder.decoderV1(it) }
        }else if (hwVersion=="2.0"){
            data.value?.let { dataDecoder.decoderv2(it) }
        }
    }

}
