/*
 * Checks both box protocols by feeding fixed byte frames to the decoder and comparing builder
 * output byte for byte. The listener turns every decoder callback into an entry in events, so each
 * test compares one ordered list with what its frames should produce. v1 and v2 build protocol 1.0
 * and 2.0 frames, and they also give the expected bytes for lpp and DataEncode. JUnit makes a new
 * instance for each test, so each test starts with an empty events list, a fresh listener and a
 * fresh decoder.
 */
package com.soldafen.f1_mobile

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.soldafen.f1_mobile.ViewModel.DataEncode
import com.soldafen.f1_mobile.ViewModel.DecodeEventListener
import com.soldafen.f1_mobile.ViewModel.EnumModeType
import com.soldafen.f1_mobile.ViewModel.limitSmoke
import com.soldafen.f1_mobile.ViewModel.lpp
import com.soldafen.f1_mobile.ViewModel.myDataDecoder
import com.soldafen.f1_mobile.ViewModel.ramble
import com.soldafen.f1_mobile.ViewModel.sport
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The rules of both protocols: what the decoders report, and the frames lpp and DataEncode build.
@OptIn(ExperimentalUnsignedTypes::class)
@RunWith(RobolectricTestRunner::class)
class ProtocolTest {
    /**
     * Holds, in arrival order, a tag string for simple callbacks and the decoded sport, ramble or
     * limitSmoke object itself, so list equality checks both order and content.
     */
    private val events = mutableListOf<Any>()
    /**
     * A tag names its callback, and value-carrying tags append what was passed: a pedal report of
     * 42 becomes "PDS 42".
     */
    private val listener = DecodeEventListener().apply {
        setOnConfirmation { events.add("CNF") }
        setOnHardwareAckConfirm { events.add("HAC") }
        setOnInfo { events.add("VER $it") }
        setOnPEDALSENSOR { events.add("PDS $it") }
        setOnSportUpdate { events.add(it) }
        setOnLimitSmokeUpdate { events.add(it) }
        setOnRambleUpdate { events.add(it) }
        setOnCalibrate { events.add("CAL") }
        setOnTPS_MODE { events.add("MODE $it") }
        setOnTPS_STEP_SPORT { events.add(it) }
        setOnTPS_STEP_RAMBLE { events.add(it) }
        setOnTPS_STEP_LIMITSMOKE { events.add(it) }
        setOnLPP_FRP_VOLT { events.add("VOLT $it") }
        setOnCarType { events.add("CAR $it") }
        setOnVERSION { events.add("VERSION $it") }
        setOnCONFIRMCONNECTION { events.add("C8") }
        setOnCONFIRMCONNECTION_TIMER_START { events.add("C9") }
    }
    /**
     * The decoder gets raw frames straight from the tests, with no Bluetooth link in between.
     */
    private val decoder = myDataDecoder().apply { registerListener(listener) }

    // a 1.0 frame as the box sends it: 0x09, command, total length, payload, CR LF
    private fun v1(cmd: String, vararg payload: Int, length: Int = 8 + payload.size): ByteArray =
        byteArrayOf(9) + cmd.toByteArray() + byteArrayOf((length shr 8).toByte(), length.toByte()) +
            payload.map { it.toByte() }.toByteArray() + byteArrayOf(13, 10)

    /**
     * Narrows each Int to a byte, so 0xC9 becomes a negative byte with the same bit pattern.
     */
    private fun v2(vararg bytes: Int) = bytes.map { it.toByte() }.toByteArray()

    @Test
    fun decoderV1ReportsEachCommandAndIgnoresBadFrames() {
        decoder.decoderV1(v1("HAC"))
        decoder.decoderV1(v1("CNF"))
        // The payload holds the firmware text's character codes, and the event is expected to
        // carry the same text.
        decoder.decoderV1(v1("VER", *"F1V123".map { it.code }.toIntArray()))
        decoder.decoderV1(v1("PDS", 42))
        // UPD: mode, gaz, ai, sport, eco, lock, ramble step, period, duty, volume, smoke step, delay, rpm, freeze
        decoder.decoderV1(v1("UPD", EnumModeType.sport.ordinal, 0, 1, 7, 3, 0, 2, 30, 40, 50, 5, 120, 80, 9))
        // By the field order above, the ramble frame has period 30 before duty 40, yet the
        // expected ramble(2, 40, 30, 50) lists step, duty, period, volume.
        decoder.decoderV1(v1("UPD", EnumModeType.ramble.ordinal, 0, 1, 7, 3, 0, 2, 30, 40, 50, 5, 120, 80, 9))
        // The delay is 200 here, and it comes last in limitSmoke(5, 80, 200), after rpm 80.
        decoder.decoderV1(v1("UPD", EnumModeType.limitSmoke.ordinal, 0, 1, 7, 3, 0, 2, 30, 40, 50, 5, 200, 80, 9))
        // A CAL_B update is expected to give only "CAL", whatever its other fields hold.
        decoder.decoderV1(v1("UPD", EnumModeType.CAL_B.ordinal, 0, 1, 7, 3, 0, 2, 30, 40, 50, 5, 120, 80, 9))
        // Exactly one event per frame, in feeding order.
        assertEquals(
            listOf("HAC", "CNF", "VER F1V123", "PDS 42", sport(7), ramble(2, 40, 30, 50), limitSmoke(5, 80, 200), "CAL"),
            events
        )
        events.clear()
        // A CNF frame is 8 bytes (0x09, three letters, two length bytes, CR LF), but this field
        // says 20.
        decoder.decoderV1(v1("CNF", length = 20))          // length field disagrees
        // Its length field is 8 + 3 = 11 and matches the frame, so only the payload size can rule
        // it out; a full update has 14 payload bytes.
        decoder.decoderV1(v1("UPD", 0, 0, 1))              // too short for an update
        decoder.decoderV1(v1("VER", 1, 2))                 // too short for a version
        decoder.decoderV1(byteArrayOf(9, 'C'.code.toByte())) // truncated
        assertEquals(emptyList<Any>(), events)
    }

    @Test
    fun decoderV2ReportsEachRecordAndLogsShortFrames() {
        // Records are channel 0, a type byte and a payload; C9 and C8 with value 1 are reported,
        // and the final C8 with 0 adds nothing.
        decoder.decoderv2(v2(0, 0xC9, 1, 0, 0xC8, 1, 0, 0xC8, 0))
        // 0xD2 carries step, volume, period, duty (3, 45, 60, 20), and 0xCF carries step, delay,
        // rpm (90, 0, 150); both are reordered in the expected objects.
        decoder.decoderv2(v2(0, 0xCB, 4, 0, 0xCC, 12, 0, 0xD2, 3, 45, 60, 20, 0, 0xCF, 90, 0, 150))
        // 0xD7 is a big-endian pair, so 0x01, 0x2C is 256 + 44 = 300; 0xDA starts with a length
        // byte, 4, then that many characters.
        decoder.decoderv2(v2(0, 0xD7, 0x01, 0x2C, 0, 0xD8, 0, 7, 0, 0xDA, 4, 'V'.code, '2'.code, '.'.code, '1'.code))
        // The decoder must use the length byte and then go on to the 0xD8 record after it.
        decoder.decoderv2(v2(0, 0xDA, 3, 'V'.code, '2'.code, '4'.code, 0, 0xD8, 0, 9)) // a version of another length
        assertEquals(
            listOf("C9", "C8", "MODE 4", sport(12), ramble(3, 20, 60, 45), limitSmoke(90, 150, 0), "VOLT 300", "CAR 7", "VERSION V2.1",
                "VERSION V24", "CAR 9"),
            events
        )
        events.clear()
        // The Crashlytics used here keeps each logged message in a list, so its size before and
        // after shows whether the bad frames were logged.
        val logged = Firebase.crashlytics.logs.size
        // The test expects "VOLT 0" rather than no event.
        decoder.decoderv2(v2(0, 0xD7, 1))     // volt record missing a byte
        // The 0xCB record after the unknown 0x01 must not give a "MODE" event.
        decoder.decoderv2(v2(0, 0x01, 5, 0, 0xCB, 2)) // unknown record ends the frame
        assertEquals(listOf<Any>("VOLT 0"), events)
        assertTrue(Firebase.crashlytics.logs.size > logged)
    }

    @Test
    fun lppBuildsRecordsWithinItsSize() {
        val builder = lpp(6)
        // A mode record takes 3 bytes (channel, 0xCB, value), and each add returns the bytes used
        // so far, or 0 if the record won't fit.
        assertEquals(3, builder.addMode(0u, EnumModeType.ramble.ordinal))
        assertEquals(0, builder.addPropertiesRamble(0u, 1, 2, 3, 4)) // would pass the size
        // The refused ramble record wrote nothing, so this 3-byte record starts at offset 3 and
        // fills the buffer: 3 + 3 = 6.
        assertEquals(6, builder.addStepFRP(0u, 4))
        // getBuffer's result goes through asByteArray, the UByteArray view, which is why the class
        // opts in to ExperimentalUnsignedTypes.
        assertArrayEquals(v2(0, 0xCB, 5, 0, 0xD6, 4), builder.getBuffer().asByteArray())
        val props = lpp(6).apply { addPropertiesRamble(0u, 7, 20, 30, 40) }
        // The ramble properties record is 6 bytes, with the values in the order they were passed.
        assertArrayEquals(v2(0, 0xD3, 7, 20, 30, 40), props.getBuffer().asByteArray())
        val smoke = lpp(5).apply { addPropertiesLimitSmoke(0u, 3, 100, 50) }
        assertArrayEquals(v2(0, 0xD0, 3, 100, 50), smoke.getBuffer().asByteArray())
    }

    @Test
    fun dataEncodeBuildsFramesTheLengthOfWhichIsTheirSize() {
        // STP with a one-byte payload is a 9-byte frame, and its length field must say 9.
        assertArrayEquals(v1("STP", EnumModeType.freeze.ordinal), DataEncode.setMode(EnumModeType.freeze.ordinal))
        assertArrayEquals(v1("UPD", EnumModeType.eco.ordinal, 11), DataEncode.setStep(EnumModeType.eco, 11))
        // The limitSmoke values follow the mode byte in constructor order.
        assertArrayEquals(v1("UPD", EnumModeType.limitSmoke.ordinal, 4, 60, 150), DataEncode.setStep(EnumModeType.limitSmoke, limitSmoke(4, 60, 150)))
        assertArrayEquals(v1("UPD", EnumModeType.ramble.ordinal, 4, 30, 90, 25), DataEncode.setStep(EnumModeType.ramble, ramble(4, 30, 90, 25)))
        assertArrayEquals(v1("RST", EnumModeType.ramble.ordinal, 4), DataEncode.RestorePropertise(EnumModeType.ramble, 4))
        // Requests carry no payload, so each is an 8-byte frame whose length field is 8.
        assertArrayEquals(v1("CNF"), DataEncode.requestConfirmation())
        assertArrayEquals(v1("LCH"), DataEncode.requestData())
    }
}
