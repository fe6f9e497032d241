/*
 * Builds binary command frames in a fixed-size unsigned byte buffer by appending records at a
 * write cursor. Each add method checks the record's size constant against the space left, then
 * writes the channel, the type code from the companion object and the payload bytes, and returns
 * the new cursor. If the record does not fit it returns 0 and writes nothing. Callers append
 * records, read the frame out with copy or getBuffer, and call reset before building the next
 * frame.
 */
package com.soldafen.f1_mobile.ViewModel

// Frame builder: every record is written as channel, type, then the type's payload.
class lpp
{
// The size argument sets both the capacity limit used by every add check and the buffer length.
// With size 0, every add returns 0.
constructor(size: Int)
{
    this.maxsize = size
    buffer = UByteArray(size)
}

// Bytes written since the last reset, not the capacity.
val size: Int
    get() = cursor

// The copy has all maxsize bytes. Bytes past size can hold leftovers from an earlier frame,
// because reset does not clear them, so only the first size bytes are valid.
fun getBuffer(): UByteArray = buffer.copyOf()

fun reset()
{
    // Only rewinds the cursor. Old bytes stay in place until later adds overwrite them.
    cursor = 0
}

fun copy(dst: UByteArray): Int
{
    // dst needs at least cursor elements, otherwise copyInto throws IndexOutOfBoundsException. The
    // return value is the number of bytes copied.
    buffer.copyInto(dst, 0, 0, cursor)
    return cursor
}

fun addConfirmConnection(channel: UByte, value: Int): Int
{
    // A successful add returns at least 3, so 0 always means failure. For example, with maxsize 8
    // and cursor 6, 6 + 3 = 9 > 8 gives 0 and the buffer is left unchanged.
    if (cursor + LPP_CONFIRMCONNECTION_SIZE > maxsize) return 0
    buffer[cursor++] = channel
    // The code is stored as the Byte -56, and toUByte turns it back into 200 on the wire.
    buffer[cursor++] = LPP_CONFIRMCONNECTION.toUByte()
    // toUByte keeps only the low 8 bits, so 300 becomes 44 and -1 becomes 255. The same truncation
    // applies to every one-byte payload below.
    buffer[cursor++] = value.toUByte()
    return cursor
}

fun addAllUpdateEveryThing(channel: UByte, value: Int): Int
{
    if (cursor + LPP_ALLUPDATE_EVERYTHING_SIZE > maxsize) return 0
    buffer[cursor++] = channel
    buffer[cursor++] = LPP_ALLUPDATE_EVERYTHING.toUByte()
    buffer[cursor++] = value.toUByte()
    return cursor
}

// cmd mode
fun addMode(channel: UByte, value: Int): Int
{
    if (cursor + LPP_TPS_MODE_SIZE > maxsize) return 0
    buffer[cursor++] = channel
    buffer[cursor++] = LPP_TPS_MODE.toUByte()
    buffer[cursor++] = value.toUByte()
    return cursor
}

fun addStepSport(channel: UByte, value: Int): Int
{
    if (cursor + LPP_TPS_STEP_SPORT_SIZE > maxsize) return 0
    buffer[cursor++] = channel
    buffer[cursor++] = LPP_TPS_STEP_SPORT.toUByte()
    buffer[cursor++] = value.toUByte()
    return cursor
}

fun addStepEco(channel: UByte, value: Int): Int
{
    if (cursor + LPP_TPS_STEP_ECO_SIZE > maxsize) return 0
    buffer[cursor++] = channel
    buffer[cursor++] = LPP_TPS_STEP_ECO.toUByte()
    buffer[cursor++] = value.toUByte()
    return cursor
}

fun addStepLock(channel: UByte, value: Int): Int
{
    // Despite the method name, the type code written is the lock-state code, 206.
    if (cursor + LPP_TPS_STATE_LOCK_SIZE > maxsize) return 0
    buffer[cursor++] = channel
    buffer[cursor++] = LPP_TPS_STATE_LOCK.toUByte()
    buffer[cursor++] = value.toUByte()
    return cursor
}

fun addStepLimitSmoke(channel: UByte, value: Int): Int
{
    if (cursor + LPP_TPS_STEP_LIMITSMOKE_SIZE > maxsize) return 0
    buffer[cursor++] = channel
    buffer[cursor++] = LPP_TPS_STEP_LIMITSMOKE.toUByte()
    buffer[cursor++] = value.toUByte()
    return cursor
}

// Writes a five-byte record with three one-byte payloads. An rpm value above 255 wraps, for
// example 1000 becomes 232.
fun addPropertiesLimitSmoke(channel: UByte, step: Int, delay: Int, rpm: Int): Int
{
    if (cursor + LPP_TPS_PROPERTIES_LIMITSMOKE_SIZE > maxsize) return 0
    buffer[cursor++] = channel
    buffer[cursor++] = LPP_TPS_PROPERTIES_LIMITSMOKE.toUByte()
    buffer[cursor++] = step.toUByte()
    buffer[cursor++] = delay.toUByte()
    buffer[cursor++] = rpm.toUByte()
    return cursor
}

fun addStepRamble(channel: UByte, value: Int): Int
{
    if (cursor + LPP_TPS_STEP_RAMBLE_SIZE > maxsize) return 0
    buffer[cursor++] = channel
    buffer[cursor++] = LPP_TPS_STEP_RAMBLE.toUByte()
    buffer[cursor++] = value.toUByte()
    return cursor
}

// Writes a six-byte record. The four payload bytes follow in the order step, period, duty, volume.
fun addPropertiesRamble(channel: UByte, step: Int, period: Int, duty: Int, volume: Int): Int
{
    if (cursor + LPP_TPS_PROPERTIES_RAMBLE_SIZE > maxsize) return 0
    buffer[cursor++] = channel
    buffer[cursor++] = LPP_TPS_PROPERTIES_RAMBLE.toUByte()
    buffer[cursor++] = step.toUByte()
    buffer[cursor++] = period.toUByte()
    buffer[cursor++] = duty.toUByte()
    buffer[cursor++] = volume.toUByte()
    return cursor
}

fun addRestoreRamble(channel: UByte, value: Int): Int
{
    if (cursor + LPP_TPS_RESTORE_RAMBLE_SIZE > maxsize) return 0
    buffer[cursor++] = channel
    buffer[cursor++] = LPP_TPS_RESTORE_RAMBLE.toUByte()
    buffer[cursor++] = value.toUByte()
    return cursor
}

fun addRestoreLimitSmoke(channel: UByte, value: Int): Int
{
    if (cursor + LPP_TPS_RESTORE_LIMITSMOKE_SIZE > maxsize) return 0
    buffer[cursor++] = channel
    buffer[cursor++] = LPP_TPS_RESTORE_LIMITSMOKE.toUByte()
    buffer[cursor++] = value.toUByte()
    return cursor
}

fun addStepFreeze(channel: UByte, value: Int): Int
{
    if (cursor + LPP_TPS_STEP_FREEZE_SIZE > maxsize) return 0
    buffer[cursor++] = channel
    buffer[cursor++] = LPP_TPS_STEP_FREEZE.toUByte()
    buffer[cursor++] = value.toUByte()
    return cursor
}

fun addStepFRP(channel: UByte, value: Int): Int
{
    if (cursor + LPP_FRP_STEP_SIZE > maxsize) return 0
    buffer[cursor++] = channel
    buffer[cursor++] = LPP_FRP_STEP.toUByte()
    buffer[cursor++] = value.toUByte()
    return cursor
}

fun addDirectlyRamble(channel: UByte, value: Int): Int
{
    if (cursor + LPP_DIRECTLY_RAMBLE_SIZE > maxsize) return 0
    buffer[cursor++] = channel
    buffer[cursor++] = LPP_DIRECTLY_RAMBLE.toUByte()
    buffer[cursor++] = value.toUByte()
    return cursor
}

// Value is scaled by 100 and written as a big-endian 16-bit number.
fun addAnalogInput(channel: UByte, value: Float): Int
{
    if (cursor + LPP_ANALOG_INPUT_SIZE > maxsize) return 0
    // toInt truncates toward zero, so 12.345 becomes 1234. That is 0x04D2, written as the bytes 4
    // and 210. A negative value such as -1.5 becomes -150, written as 255 and 106 in two's
    // complement. Scaled values outside the 16-bit range lose their high bits.
    val scaled = (value * 100).toInt()
    buffer[cursor++] = channel
    buffer[cursor++] = LPP_ANALOG_INPUT.toUByte()
    buffer[cursor++] = (scaled shr 8).toUByte()
    buffer[cursor++] = scaled.toUByte()
    return cursor
}

companion object
{
    // Each pair is a type code and the total record size, counting the channel and type bytes. For
    // example, ANALOG_INPUT_SIZE 4 is channel, type and a two-byte payload.
    const val LPP_DIGITAL_INPUT: Byte = 0
    const val LPP_DIGITAL_INPUT_SIZE: Byte = 3

    const val LPP_DIGITAL_OUTPUT: Byte = 1
    const val LPP_DIGITAL_OUTPUT_SIZE: Byte = 3

    const val LPP_ANALOG_INPUT: Byte = 2
    const val LPP_ANALOG_INPUT_SIZE: Byte = 4

    const val LPP_ANALOG_OUTPUT: Byte = 3
    const val LPP_ANALOG_OUTPUT_SIZE: Byte = 4

    const val LPP_LUMINOSITY: Byte = 101
    const val LPP_LUMINOSITY_SIZE: Byte = 4

    const val LPP_PRESENCE: Byte = 102
    const val LPP_PRESENCE_SIZE: Byte = 3

    const val LPP_TEMPERATURE: Byte = 103
    const val LPP_TEMPERATURE_SIZE: Byte = 4

    const val LPP_RELATIVE_HUMIDITY: Byte = 104
    const val LPP_RELATIVE_HUMIDITY_SIZE: Byte = 3

    const val LPP_ACCELEROMETER: Byte = 113
    const val LPP_ACCELEROMETER_SIZE: Byte = 8

    const val LPP_BAROMETRIC_PRESSURE: Byte = 115
    const val LPP_BAROMETRIC_PRESSURE_SIZE: Byte = 4

    const val LPP_GYROMETER: Byte = 134.toByte()
    const val LPP_GYROMETER_SIZE: Byte = 8

    const val LPP_GPS: Byte = 136.toByte()
    const val LPP_GPS_SIZE: Byte = 11

    // Codes from 128 upward are stored through toByte as negative Bytes, and the add methods
    // restore them with toUByte. The sizes in this group are inferred as Int, while those above
    // are declared as Byte.
    const val LPP_TPS_STATE_LOCK = 206.toByte()
    const val LPP_TPS_STATE_LOCK_SIZE = 3

    const val LPP_TPS_MODE = 203.toByte()
    const val LPP_TPS_MODE_SIZE = 3

    const val LPP_TPS_STEP_SPORT = 204.toByte()
    const val LPP_TPS_STEP_SPORT_SIZE = 3

    const val LPP_TPS_STEP_ECO = 205.toByte()
    const val LPP_TPS_STEP_ECO_SIZE = 3

    const val LPP_TPS_STEP_LIMITSMOKE = 207.toByte()
    const val LPP_TPS_STEP_LIMITSMOKE_SIZE = 3

    const val LPP_TPS_STEP_RAMBLE = 210.toByte()
    const val LPP_TPS_STEP_RAMBLE_SIZE = 3

    const val LPP_TPS_STEP_FREEZE = 213.toByte()
    const val LPP_TPS_STEP_FREEZE_SIZE = 3

    const val LPP_TPS_PROPERTIES_LIMITSMOKE = 208.toByte()
    const val LPP_TPS_PROPERTIES_LIMITSMOKE_SIZE = 5

    const val LPP_TPS_PROPERTIES_RAMBLE = 211.toByte()
    const val LPP_TPS_PROPERTIES_RAMBLE_SIZE = 6

    const val LPP_TPS_RESTORE_LIMITSMOKE = 209.toByte()
    const val LPP_TPS_RESTORE_LIMITSMOKE_SIZE = 3

    const val LPP_TPS_RESTORE_RAMBLE = 212.toByte()
    const val LPP_TPS_RESTORE_RAMBLE_SIZE = 3

    const val LPP_FRP_STEP = 214.toByte()
    const val LPP_FRP_STEP_SIZE = 3

    const val LPP_FRP_VOLT = 215.toByte()
    const val LPP_FRP_VOLT_SIZE = 4

    const val LPP_ALLUPDATE_EVERYTHING = 202.toByte()
    const val LPP_ALLUPDATE_EVERYTHING_SIZE = 3

    const val LPP_CONFIRMCONNECTION_TIMER_START = 201.toByte()
    const val LPP_CONFIRMCONNECTION_TIMER_START_SIZE = 3

    const val LPP_DIRECTLY_RAMBLE = 217.toByte()
    const val LPP_DIRECTLY_RAMBLE_SIZE = 3

    const val LPP_CONFIRMCONNECTION = 200.toByte()
    const val LPP_CONFIRMCONNECTION_SIZE = 3

    const val LPP_VERSION_NAME = 218.toByte()
    const val LPP_VERSION_NAME_SIZE = 7

    const val LPP_CARTYPE = 216.toByte()
    const val LPP_CARTYPE_SIZE = 4
}

// Allocated once in the constructor with length maxsize and written in place by every add.
private val buffer: UByteArray
// The next write index and the count of valid bytes. It stays between 0 and maxsize because every
// add checks the space before writing.
private var cursor: Int = 0
// Overwritten by the constructor before any add can read it.
private var maxsize: Int = 0
}
