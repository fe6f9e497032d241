/*
 * Turns received byte frames into typed callbacks on every registered listener, running each
 * callback inside the decode call. Listeners are held as weak references in a set that
 * registration deduplicates and prunes of collected entries. decoderV1 reads one frame made of a
 * start byte, a three-character command, a two-byte total length and a payload. decoderv2 walks a
 * run of fields, each being a skipped byte, a code byte and a payload whose size depends on the
 * code. getValue and getString do the bounds-checked reads: a short read gives 0 or "" rather than
 * throwing.
 */
package com.soldafen.f1_mobile.ViewModel

import android.util.Log
import com.soldafen.f1_mobile.BLETAG
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.lang.ref.WeakReference

/**
 * Any nonzero value is true, so 2 or -1 both give true; used for the lock flag in both decoders.
 */
fun Int.toBoolean(): Boolean = this != 0
fun Boolean.toInt(): Int = if (this) 1 else 0

class myDataDecoder {

    /**
     * Weak references let a listener be collected without unregistering; the field is a var
     * because registerListener replaces it with a filtered copy.
     */
    private var listeners = mutableSetOf<WeakReference<DecodeEventListener>>()

    /**
     * Duplicates are found by dereferencing every entry and comparing with equals, so a listener
     * already present is rejected and the set is left unchanged.
     */
    fun registerListener(listener: DecodeEventListener) {
        val listenerList = listeners.map { it.get() }
        if (listenerList.contains(listener)) {
            Log.e(BLETAG, "Not listener $listener")
            return
        }
        listeners.add(WeakReference(listener))
        // Pruning runs after the add, so entries whose listener was collected are dropped only
        // when someone registers.
        listeners = listeners.filter { it.get() != null }.toMutableSet()
        Log.d(BLETAG, "Added listener $listener, ${listeners.size} listeners total")
    }

    fun unregisterListener(listener: DecodeEventListener) {
        // Matching is by equality on the dereferenced listener; if none matches, nothing is
        // removed, and the log after this block still runs.
        val listenerRef = listeners.findLast { it.get() == listener }
        if (listenerRef != null) {
            listeners.remove(listenerRef)
            Log.d(BLETAG, "Removed listener ${listenerRef.get()}, ${listeners.size} listeners total")
        }
        Log.d(BLETAG, "Removed listener DecodeEventListener, ${listeners.size} listeners total")
    }

   /**
    * Expected frame layout: byte 0 is START_FRAME, bytes 1 to 3 are the command text, bytes 4 and
    * 5 are the total frame length, and the payload starts at byte 6.
    */
   fun decoderV1(dat: ByteArray)
   {
       val tam = dat.size

       // Fewer than 6 bytes cannot hold the header, so the frame is dropped silently.
       if (tam < 6) return
       if (dat[0] == command.START_FRAME) {
           var lail = 0
           // The three command bytes are decoded as UTF-8 text and matched against the command
           // constants below.
           var cmd = String(dat.copyOfRange(1,4))
           // Big-endian length, for example bytes 0x00 and 0x14 give 20; it counts the whole
           // array, header included, and these bytes are read as signed.
           lail = dat[4]*256 + dat[5]

           // On a length mismatch the frame is only logged and no listener is called.
           if (tam != lail){
            Log.w(BLETAG, "" + dat.toString() )
           }
            else
           {
               when (cmd) {
                   command.CONFIRMATION -> {
                       listeners.forEach{
                           it.get()?.onConfirmation?.invoke()
                       }
                   }
                   command.VERSION -> {
                       // The version text occupies bytes 6 to 11, so at least 12 bytes are
                       // required.
                       if (tam < 12) {
                           Log.w(BLETAG, "" + dat.toString())
                           return
                       }
                       // cmd is reused to hold the six-character version string.
                       cmd = String(dat.copyOfRange(6,12))
                       listeners.forEach{
                           it.get()?.onInfo?.invoke(cmd)
                       }
                   }
                   command.HARDWARE_ACK -> {
                       listeners.forEach{
                           it.get()?.onHardwareAckConfirm?.invoke(true)
                       }
                   }
                   command.ECHO ->{
                        Log.i(BLETAG, "ECHO")
                   }
                   command.PEDALSENSOR ->{
                       if (tam < 7) {
                           Log.w(BLETAG, "" + dat.toString())
                           return
                       }
                       // The sensor byte is passed on signed, so it ranges from -128 to 127.
                       val pedalSense = dat[6]
                       listeners.forEach{
                           it.get()?.onPEDALSENSOR?.invoke(pedalSense.toInt())
                       }
                   }
                   command.UPDATE_DATA ->{
                       // Fields run up to index 19, so 20 bytes are the minimum.
                       if (tam < 20) {
                           Log.w(BLETAG, "" + dat.toString())
                           return
                       }
                       val mode = dat[6]
                       val gaz = dat[7]
                       val aiStep  = dat[8]
                       val sportStep = dat[9]
                       val ecoStep = dat[10]
                       val lock = dat[11]
                       val rambleStep = dat[12]
                       // Masking gives 0 to 255, so 0xC8 becomes 200 instead of -56; the step and
                       // mode bytes above are left signed.
                       val ramblePeriod = dat[13].toInt() and 0xff
                       val rambleDuty = dat[14].toInt() and 0xff
                       val rambleVolume = dat[15].toInt() and 0xff
                       val smokeStep = dat[16]
                       val smokeDelay = dat[17].toInt() and 0xff
                       val smokeRpm = dat[18].toInt() and 0xff
                       val freezeStep = dat[19]
                       Log.i(BLETAG, "mode: ${EnumModeType.findByValue(mode)}")
                       // Every field is decoded, but only the group matching the current mode is
                       // delivered; an unknown mode, or a null from findByValue, goes to else and
                       // fires nothing.
                       when (EnumModeType.findByValue(mode)) {
                           EnumModeType.superAI -> {
                               listeners.forEach{
                                   it.get()?.onSuperAIUpdate?.invoke(ai(aiStep.toInt()))
                               }
                           }
                           EnumModeType.sport, EnumModeType.sport_step ->{
                               listeners.forEach{
                                   it.get()?.onSportUpdate?.invoke(sport(sportStep.toInt()))
                               }
                           }
                           EnumModeType.eco, EnumModeType.eco_step ->{
                               listeners.forEach{
                                   it.get()?.onEcoUpdate?.invoke(eco(ecoStep.toInt()))
                               }
                           }
                           EnumModeType.antiTheft ->{
                               listeners.forEach{
                                   it.get()?.onAntitheftUpdate?.invoke(antitheft(lock.toInt().toBoolean()))
                               }
                           }
                           EnumModeType.limitSmoke, EnumModeType.smoke_step ->{
                               listeners.forEach{
                                   // limitSmoke here receives step, rpm, delay in that order.
                                   it.get()?.onLimitSmokeUpdate?.invoke(limitSmoke(smokeStep.toInt(), smokeRpm, smokeDelay))
                               }
                           }
                           EnumModeType.ramble, EnumModeType.ramble_step ->{
                               listeners.forEach{
                                   // ramble receives step, duty, period, volume, which is not the
                                   // order the bytes sit in the frame.
                                   it.get()?.onRambleUpdate?.invoke(ramble(rambleStep.toInt(),rambleDuty,ramblePeriod,rambleVolume))
                               }
                           }
                           EnumModeType.freeze, EnumModeType.freeze_step ->{
                               listeners.forEach{
                                   it.get()?.onFreezeUpdate?.invoke(freeze(freezeStep.toInt()))
                               }
                           }
                           EnumModeType.CAL_A, EnumModeType.CAL_B ->{
                               listeners.forEach{
                                   it.get()?.onCalibrate?.invoke()
                               }
                           }
                           EnumModeType.normal ->{
                               listeners.forEach{
                                   it.get()?.onNormalUpdate?.invoke(EnumModeType.findByValue(mode))
                               }
                           }
                           else -> {}
                       }
                   }
               }
           }
       }
   }


    /**
     * Stops at the first unknown code or when fewer than three bytes remain; every branch moves
     * index past exactly its own payload.
     */
    fun decoderv2(value: ByteArray) {

        var index = 0
        var value1_2: Int
        val maxSearch = value.size
        var valorTRM: Int
        // Each field: one ignored byte, a command code byte, then the payload
        while (index + 2 < maxSearch) {
            // The first byte of each field is skipped unread, and the post-increment below then
            // leaves index on the payload.
            index++
            when (value[index++]) {

                lpp.LPP_TPS_STEP_ECO -> {
                    valorTRM = getValue(value, index, 1)
                    listeners.forEach{
                      it.get()?.onTPS_STEP_ECO?.invoke(eco(valorTRM))
                    }
                    index += 1
                }
                lpp.LPP_TPS_STATE_LOCK -> {
                    valorTRM = getValue(value, index, 1)
                    listeners.forEach{
                        it.get()?.onTPS_STATE_LOCK?.invoke(antitheft(valorTRM.toBoolean()))
                    }

                    index += 1
                }
                lpp.LPP_TPS_MODE -> {
                    valorTRM = getValue(value, index, 1)
                    listeners.forEach{
                        it.get()?.onTPS_MODE?.invoke(valorTRM)
                    }
                    index += 1
                }
                lpp.LPP_TPS_STEP_SPORT -> {
                    valorTRM = getValue(value, index, 1)
                    listeners.forEach{
                        it.get()?.onTPS_STEP_SPORT?.invoke(sport(valorTRM))
                    }
                    index += 1
                }
                lpp.LPP_TPS_STEP_RAMBLE -> {
                    // The ramble payload is four bytes in the order step, volume, frequency, duty,
                    // but it is passed on as step, duty, frequency, volume.
                    var step = getValue(value, index, 1)
                    var volume = getValue(value, index + 1, 1)
                    var frequency = getValue(value, index + 2, 1)
                    var duty = getValue(value, index + 3, 1)
                    listeners.forEach{
                        it.get()?.onTPS_STEP_RAMBLE?.invoke(ramble(step,duty,frequency,volume))
                    }
                    index += 4
                }
                lpp.LPP_TPS_STEP_LIMITSMOKE -> {
                    // The payload is rpm, temp, delay; limitSmoke receives rpm, delay, temp.
                    var rpm = getValue(value, index, 1)
                    var temp = getValue(value, index + 1, 1)
                    var delay = getValue(value, index + 2, 1)
                    listeners.forEach{
                        it.get()?.onTPS_STEP_LIMITSMOKE?.invoke(limitSmoke(rpm,delay,temp))
                    }
                    index += 3
                }
                lpp.LPP_TPS_STEP_FREEZE -> {
                    valorTRM = getValue(value, index, 1)
                    listeners.forEach{
                        it.get()?.onTPS_STEP_FREEZE?.invoke(freeze(valorTRM))
                    }
                    index += 1
                }
                lpp.LPP_FRP_STEP -> {
                    valorTRM = getValue(value, index, 1)
                    listeners.forEach{
                        it.get()?.onFRP_STEP?.invoke(valorTRM)
                    }
                    index += 1
                }
                lpp.LPP_FRP_VOLT -> {
                    // Two bytes are read big-endian, so 0x01 and 0x2C give 300; a truncated field
                    // gives 0 and still fires the callback.
                    value1_2 = getValue(value, index, 2)
                    listeners.forEach{
                        it.get()?.onLPP_FRP_VOLT?.invoke(value1_2)
                    }
                    index += 2
                }
                lpp.LPP_CARTYPE -> {
                    value1_2 = getValue(value, index, 2)

                    listeners.forEach{
                            it.get()?.onCarType?.invoke(value1_2)
                    }
                    index += 2
                }
                lpp.LPP_VERSION_NAME -> {
                    // Length byte followed by the version text
                    var tam = getValue(value, index, 1)
                    // If the stated length runs past the end, name is "" and index moves beyond
                    // the array, which ends the loop.
                    var name = getString(value, index + 1, tam)
                    listeners.forEach{
                        it.get()?.onVERSION?.invoke(name)
                    }
                    index += 1 + tam
                }
                lpp.LPP_CONFIRMCONNECTION -> {
                    valorTRM = getValue(value, index, 1)
                    // Only the value 1 fires the callback; any other value is consumed silently.
                    if(valorTRM == 1) {
                        listeners.forEach{
                            it.get()?.onCONFIRMCONNECTION?.invoke()
                        }
                    }
                    index += 1
                }
                lpp.LPP_CONFIRMCONNECTION_TIMER_START -> {
                    valorTRM = getValue(value, index, 1)
                    if(valorTRM == 1) {
                        listeners.forEach{
                            it.get()?.onCONFIRMCONNECTION_TIMER_START?.invoke()
                        }
                    }
                    index += 1
                }
                else -> {
                    // An unknown code has no known payload size, so the rest of the buffer is
                    // abandoned.
                    index = maxSearch

                }
            }
        }
    }

    /**
     * Builds an unsigned big-endian integer by shifting in one byte at a time, so 0xFF gives 255
     * and 0x01 0x00 gives 256. A read past the end is logged to Crashlytics and returns 0, which
     * callers cannot tell apart from a real zero.
     */
    private fun getValue(from: ByteArray, startingIndex: Int, size: Int): Int {
        var value = 0

        if (from.size < startingIndex + size) {
            Firebase.crashlytics.log("getValue out of range from.size:" + from.size + ", startingIndex: " + startingIndex + ", size: " + size + " , total " + (startingIndex + size))
            return 0
        }
        for (i in 0 until size) {
            value = (value shl 8) + from[startingIndex + i].toUByte().toInt()
        }

        return value
    }

    /**
     * Decodes size bytes as UTF-8 and returns "" when the range falls outside the array.
     */
    private fun getString(from: ByteArray, startingIndex: Int, size: Int): String {
        var value = ""

        if (startingIndex < 0 || startingIndex + size > from.size) {
            return value
        }
        value = String(from, startingIndex, size)

        return value
    }




}
