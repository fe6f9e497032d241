/*
 * Turns each app request into one protocol 1.0 frame: every public function picks a command and
 * passes its integers to frame as payload.
 */
package com.soldafen.f1_mobile.ViewModel

// Builds the 1.0 protocol frames: start byte, three-letter command, total frame length
// (two bytes, high first), the payload, then the two stop bytes.
object DataEncode {

    fun frame(cmd: String, vararg payload: Int): ByteArray {
        // Eight fixed bytes plus one per payload value; setMode(2) gives 9 bytes, with length
        // bytes 0 and 9.
        val size = 8 + payload.size
        val out = ByteArray(size)
        out[0] = command.START_FRAME
        cmd.toByteArray().copyInto(out, 1)
        out[4] = (size shr 8).toByte()
        out[5] = size.toByte()
        // Each value keeps only its low byte, so 300 is sent as 44.
        payload.forEachIndexed { i, v -> out[6 + i] = v.toByte() }
        out[size - 2] = command.STOPFRAME_1
        out[size - 1] = command.STOPFRAME_2
        return out
    }

    fun requestData() = frame(command.LAUNCH_START)

    fun requestConfirmation() = frame(command.CONFIRMATION)

    fun getVersion() = frame(command.VERSION)

    fun setMode(mode: Int) = frame(command.SELECT_MODE, mode)

    fun setStep(mode: EnumModeType, step: Int) = frame(command.UPDATE_DATA, mode.ordinal, step)

    /**
     * A null rpm or delay is sent as 0; the ramble overload below sends duty, period and volume in
     * that order.
     */
    fun setStep(mode: EnumModeType, value: limitSmoke) =
        frame(command.UPDATE_DATA, mode.ordinal, value.step, value.rpm ?: 0, value.delay ?: 0)

    fun setStep(mode: EnumModeType, value: ramble) =
        frame(command.UPDATE_DATA, mode.ordinal, value.step, value.duty ?: 0, value.period ?: 0, value.volume ?: 0)

    fun RestorePropertise(mode: EnumModeType, step: Int) = frame(command.RESTORE, mode.ordinal, step)
}
