package com.soldafen.f1_mobile

import android.Manifest
import android.provider.Settings
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.soldafen.f1_mobile.BLE.BluetoothDeviceWithVersion
import com.soldafen.f1_mobile.tools.mySharedPreferences
import f1box.FakeBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Jobs 1 to 5 as a user meets them: start, permissions, connection icon, scan, pairing, saved box.
@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule val compose = createEmptyComposeRule()

    private fun texts() = Host.texts(compose)
    private fun settle() {
        // Nordic's BleManager works on a thread of its own: give it real time too
        repeat(4) { Thread.sleep(150); Host.idle(500); compose.mainClock.advanceTimeBy(300) }
    }
    private fun click(text: String) {
        compose.onAllNodesWithText(text, useUnmergedTree = true).onFirst().performClick()
        settle()
    }
    private fun openMenu() {
        val buttons = compose.onAllNodes(hasClickAction() and hasText("", substring = true).not())
        val index = buttons.fetchSemanticsNodes().withIndex().minBy { it.value.boundsInRoot.top + it.value.boundsInRoot.left }.index
        buttons[index].performClick()
        settle()
    }

    private fun openDevices(box: FakeBox?): MainActivityController {
        Host.bluetooth(true)
        box?.powerOn()
        compose.mainClock.autoAdvance = false
        val main = Host.start()
        settle()
        openMenu()
        click("Device")
        return main
    }

    @Test
    fun startShowsTheModePageTheModeButtonsAndTheIcon() {
        Host.start()
        val shown = texts()
        assertTrue(shown.containsAll(listOf("SPORT", "NORMAL", "ECO", "LOCK", "SMOKE", "RAMBLE", "FREEZE", "AI", "Disconnect")))
    }

    @Test
    fun refusedPermissionShowsTheDialogThenTheAppSettings() {
        val main = openDevices(null).get()
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN, true)
        Host.answer(main, grant = false); settle()
        assertTrue(texts().containsAll(listOf("BLUETOOTH SCAN Permission", RuntimeEnvironment.getApplication().getString(R.string.bluetooth_scan_permission_description), "OK")))
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN, false)
        click("OK")                      // asks again; refused for good
        Host.answer(main, grant = false); settle()
        assertTrue(texts().contains("App Setting"))
        click("App Setting")
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun scanListsTheBoxAndTheIconFollowsTheLink() {
        val box = FakeBox("AA:BB:CC:00:00:02", "F1 BOX", "2.0", rssi = -72)
        val main = openDevices(box).get()
        Host.answer(main); settle()
        assertTrue(texts().containsAll(listOf("F1 BOX 2.0", "-72", "Disconnect")))
        click("F1 BOX 2.0")
        assertTrue(box.isConnected)
        assertTrue(texts().containsAll(listOf("Connected", "CANCEL")))
        box.dropLink(); settle()
        assertTrue(texts().contains("Disconnect"))
    }

    @Test
    fun pairingWaitsForTheBoxButtonThenSavesTheBox() {
        val box = FakeBox("AA:BB:CC:00:00:01", "F1 OLD", "1.0")
        val main = openDevices(box).get()
        Host.answer(main); settle()
        click("F1 OLD 1.0")
        assertTrue(box.awaitingButton)
        assertTrue(texts().contains("Press the mode button on the box"))
        box.pressModeButton(); settle()
        assertEquals(BluetoothDeviceWithVersion(box.device, "F1 OLD", "1.0"), mySharedPreferences.peripheralRetrive)
        assertTrue(texts().containsAll(listOf("MY DEVICE", "F1 OLD 1.0", "Connected")))
        assertTrue(texts().none { it == "Press the mode button on the box" })
    }
}

typealias MainActivityController = org.robolectric.android.controller.ActivityController<MainActivity>
