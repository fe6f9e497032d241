/*
 * Each test connects a FakeBox as the saved device, acts through the screen or model.update, then
 * checks three things: the fields the FakeBox exposes (mode, steps, lock and the frames in
 * received), the view model's dataRecvV1 and dataRecvV2, and the texts on screen. Buttons without
 * a unique text are reached by position through pageButton, so those tests depend on the page
 * layout staying the same. FakeBox values set before connect show what the app reads at
 * connection.
 */
package com.soldafen.f1_mobile

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.soldafen.f1_mobile.ViewModel.EnumModeType
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.ViewModel.eco
import com.soldafen.f1_mobile.ViewModel.freeze
import com.soldafen.f1_mobile.ViewModel.frp
import com.soldafen.f1_mobile.ViewModel.limitSmoke
import com.soldafen.f1_mobile.ViewModel.ramble
import com.soldafen.f1_mobile.tools.mySharedPreferences
import f1box.FakeBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// What the user does with a connected box of each hardware version: modes, steps and settings, anti-theft, live data, calibration.
@RunWith(RobolectricTestRunner::class)
class BoxTest : UiRun() {
    /**
     * Set by connect, so every test must call connect before touching model.
     */
    private lateinit var model: MainViewModel

    private fun connect(box: FakeBox) {
        // saved = true makes the app reconnect the box at start, skipping the scan page.
        model = start(box, saved = true).get().mainModel
        assertTrue(box.isConnected)
    }
    /** Taps a mode button (its label comes after the page title of the same name). */
    private fun mode(label: String) {
        // useUnmergedTree finds the label inside the button's merged node, and onLast picks the
        // button over the title.
        compose.onAllNodesWithText(label, useUnmergedTree = true).onLast().performClick()
        settle()
    }
    /** Taps the page's own buttons (+/-, settings), counted from the top left. */
    private fun pageButton(index: Int) {
        val nodes = compose.onAllNodes(hasClickAction(), useUnmergedTree = true)
        // Only clickable nodes whose top edge lies between 40 and 350 px count. Sorting by top,
        // then left, numbers them row by row, so on the SPORT page index 1 is the + button.
        val page = nodes.fetchSemanticsNodes().withIndex().filter { it.value.boundsInRoot.top in 40f..350f }
            .sortedWith(compareBy({ it.value.boundsInRoot.top }, { it.value.boundsInRoot.left }))
        // page keeps each node's position in the unfiltered list, which is the index nodes[]
        // needs.
        nodes[page[index].index].performClick()
        settle()
    }
    private fun count(text: String) = texts().count { it == text }
    /**
     * Each popup window adds a root node, so a rise in this count shows that a popup opened.
     */
    private fun roots() = compose.onAllNodes(isRoot()).fetchSemanticsNodes().size

    @Test
    fun modeButtonsSendTheModeAndShowItsPage() {
        val box = FakeBox("AA:BB:CC:00:01:01", "F1 BOX", "2.0")
        connect(box)
        val titles = listOf("SPORT" to "SPORT", "ECO" to "ECO", "NORMAL" to "NORMAL", "LOCK" to "ANTI-THEFT",
            "SMOKE" to "LIMIT SMOKE", "RAMBLE" to "RAMBLE", "FREEZE" to "FREEZE", "AI" to "SUPER AI")
        // withIndex gives each label its mode number, from SPORT 0 to AI 7; reversed makes the
        // loop tap AI first and SPORT last.
        for ((number, labels) in titles.withIndex().reversed()) {
            mode(labels.first)
            assertEquals(number, box.mode)
            assertEquals(EnumModeType.entries[number], model.mode)
            // A page whose title matches its button label shows that text twice, as SPORT does;
            // LOCK, SMOKE and AI show their title once. The first argument is only the failure
            // message.
            assertEquals(labels.first, if (labels.first == labels.second) 2 else 1, count(labels.second))
        }
    }

    @Test
    fun stepsAndPropertiesOfABox10() {
        val box = FakeBox("AA:BB:CC:00:01:02", "F1 OLD", "1.0").apply { sport = 24; smokeRpm = 70 }
        connect(box)
        assertTrue(texts().contains("Intelligence SPORT MODE"))
        pageButton(1)                                   // + at 24 wraps to 1
        assertEquals(1, box.sport)
        // The wrapped step must reach the model's state as well as the box.
        assertEquals(1, model.dataRecvV1.value.sport.step)
        mode("SMOKE")
        // SMOKE is mode 4 in EnumModeType's order.
        assertEquals(4, box.mode)
        assertTrue(texts().contains("Intelligence LIMIT SMOKE"))
        pageButton(0)                                   // - : the step alone
        assertEquals(5, box.smokeStep)
        // A step-only frame to this 1.0 box is 10 bytes long; the properties frame checked below
        // is 12.
        assertEquals(10, box.received.last().size)
        pageButton(2)                                   // Advance Setting
        assertTrue(texts().containsAll(listOf("RPM", "70 %", "DELAY", "100 ms", "RESTORE")))
        val rpm = compose.onAllNodesWithText("RPM", useUnmergedTree = true).onFirst()
        // The drag runs to the right of the RPM label, from 1.5 to 3 times its width, so it lands
        // beside the label rather than on it.
        rpm.performTouchInput { swipe(Offset(width * 1.5f, height / 2f), Offset(width * 3f, height / 2f), 300) }
        settle()
        assertEquals(12, box.received.last().size)      // step, rpm and delay together
        assertTrue(box.smokeRpm > 70)
        assertTrue(texts().contains("${box.smokeRpm} %"))
        click("RESTORE")
        // RESTORE must bring rpm to 40 both on the box and on the screen.
        assertEquals(40, box.smokeRpm)
        assertTrue(texts().contains("40 %"))
    }

    @Test
    fun frpRambleAndQuickOfABox20() {
        val box = FakeBox("AA:BB:CC:00:01:03", "F1 BOX", "2.0").apply { frpStep = 4 }
        connect(box)
        pageButton(1)                                   // FRP + stays at 4
        // + at 4 still sends a frame, with step 4 kept.
        assertEquals(listOf<Byte>(0, 0xD6.toByte(), 4), box.received.last().toList())
        assertEquals(4, model.dataRecvV2.value.frp.step)
        mode("RAMBLE")
        assertTrue(texts().contains("OFF"))
        // On the RAMBLE page the first button switches power: off sends step 0 and on sends step
        // 1.
        pageButton(0)                                   // power: off
        assertEquals(0, box.rambleStep)
        assertTrue(texts().contains("ON"))
        pageButton(0)                                   // power: on
        assertEquals(1, box.rambleStep)
        pageButton(2)                                   // Quick
        assertEquals(1, box.quick)
        // Index 4 is the step + button on this page; it raises the ramble step from 1 to 2 in both
        // box and model.
        pageButton(4)                                   // step +
        assertEquals(2, box.rambleStep)
        assertEquals(2, model.dataRecvV1.value.ramble.step)
    }

    @Test
    fun stepsWrapFrpClampsAndPropertiesGoOnlyWhenAllAreKnown() {
        val box = FakeBox("AA:BB:CC:00:01:04", "F1 BOX", "2.0")
        connect(box)
        // Runs one command through model.update, settles, and returns the last frame the box got,
        // masked with 0xff so that a byte read as -51 compares as 205 (0xCD).
        fun sent(command: Any) = model.update(command).also { settle() }.let { box.received.last().toList().map { it.toInt() and 0xff } }
        // Out-of-range steps: eco 0 wraps to 24, freeze 25 to 1, limitSmoke 25 to 0 and ramble -1
        // to 24, while frp -1 clamps to 0.
        assertEquals(listOf(0, 0xCD, 24), sent(eco(0)))
        assertEquals(listOf(0, 0xD5, 1), sent(freeze(25)))
        assertEquals(listOf(0, 0xCF, 0), sent(limitSmoke(25, null, null)))
        assertEquals(listOf(0, 0xD2, 24), sent(ramble(-1, null, null, null)))
        assertEquals(listOf(0, 0xD6, 0), sent(frp(-1, 0)))
        // With a property missing, only the step frame goes out, even though rpm, or duty and
        // period, are known.
        assertEquals(listOf(0, 0xCF, 3), sent(limitSmoke(3, 80, null)))
        assertEquals(listOf(0, 0xD2, 3), sent(ramble(3, 10, 20, null)))
        // With all values known, the properties frame carries delay before rpm, and period before
        // duty before volume.
        assertEquals(listOf(0, 0xD0, 3, 90, 80), sent(limitSmoke(3, 80, 90)))
        assertEquals(listOf(0, 0xD3, 3, 20, 10, 30), sent(ramble(3, 10, 20, 30)))
    }

    @Test
    fun lockAsksForThePinToUnlock() {
        val box = FakeBox("AA:BB:CC:00:01:05", "F1 BOX", "2.0")
        connect(box)
        mode("LOCK")
        // Without an active pin, the lock toggles at once.
        pageButton(0)
        assertEquals(1, box.lock)
        // The pin is activated straight in preferences, so the next tap must ask for it.
        mySharedPreferences.passCode = "2468"
        mySharedPreferences.isPassActive = true
        pageButton(0)
        assertTrue(texts().contains("Enter Pin to Unlock"))
        assertEquals(1, box.lock)
        "1357".forEach { click(it.toString()) }
        // A wrong pin leaves the box locked and shows an error.
        assertTrue(texts().contains("Incorrect Pin"))
        assertEquals(1, box.lock)
        "2468".forEach { click(it.toString()) }
        // The right pin unlocks the box and closes the pin page.
        assertEquals(0, box.lock)
        assertTrue(texts().none { it == "Enter Pin to Unlock" })
    }

    @Test
    fun liveDataIsShownAndABadFrameIsLoggedAndIgnored() {
        // Mode 4 makes the app open the LIMIT SMOKE page, with step 9 read from the box.
        val box = FakeBox("AA:BB:CC:00:01:06", "F1 BOX", "2.0").apply { mode = 4; smokeStep = 9 }
        connect(box)
        assertTrue(texts().contains("LIMIT SMOKE"))
        assertEquals(9, model.dataRecvV1.value.limitSmoke.step)
        assertEquals(325, model.dataRecvV2.value.frp.volt)
        assertEquals(box.firmware, model.FWversion)
        // Car type shows as C and three digits, as MenuTest's car type 12 shows C012.
        assertEquals("C007", model.Cartype)
        // Counting logs first lets the check see that the bad frame added at least one.
        val logged = Firebase.crashlytics.logs.size
        // An unknown frame must be logged and ignored without dropping the link.
        box.notifyRaw(byteArrayOf(0, 0xD7.toByte(), 1)); settle()
        assertTrue(Firebase.crashlytics.logs.size > logged)
        assertTrue(box.isConnected)
    }

    @Test
    fun pedalAndBadFramesOfABox10() {
        val box = FakeBox("AA:BB:CC:00:01:07", "F1 OLD", "1.0")
        connect(box)
        box.pressPedal(55); settle()
        assertEquals(55, model.dataRecvV1.value.pedalSensor)
        // Neither this frame nor the cut-off one after it may change the pedal reading or end the
        // link.
        box.notifyRaw(byteArrayOf(9, 'P'.code.toByte(), 'D'.code.toByte(), 'S'.code.toByte(), 0, 20, 77, 13, 10)); settle()
        box.notifyRaw(byteArrayOf(9, 'P'.code.toByte())); settle()
        assertEquals(55, model.dataRecvV1.value.pedalSensor)
        assertTrue(box.isConnected)
    }

    @Test
    fun calibrationPopsUpTheCalibrationView() {
        val box = FakeBox("AA:BB:CC:00:01:08", "F1 OLD", "1.0")
        connect(box)
        // Counting roots first shows that calibration opens exactly one popup.
        val shown = roots()
        box.calibrate(9); settle()
        assertEquals(shown + 1, roots())
        // The model must also raise alertCalibrate.
        assertTrue(model.alertCalibrate)
    }
}
