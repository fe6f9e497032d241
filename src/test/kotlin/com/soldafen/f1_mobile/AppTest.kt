/*
 * Each test starts the app through Host.start or the inherited start, optionally with a FakeBox
 * and a saved-box flag, then drives it with inherited helpers such as click, openMenu and settle.
 * Checks read three places: the on-screen texts, the view model reached through main.mainModel,
 * and the saved peripheral in mySharedPreferences. Permission prompts are answered through
 * Host.answer, which has to come after the click that causes the request.
 */
package com.soldafen.f1_mobile

import android.Manifest
import android.provider.Settings
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import com.soldafen.f1_mobile.BLE.BleScannerViewModel
import com.soldafen.f1_mobile.BLE.BluetoothDeviceWithVersion
import com.soldafen.f1_mobile.tools.mySharedPreferences
import f1box.FakeBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The app as a user meets it: start, permissions, connection icon, scan, pairing, cancel, saved box.
@RunWith(RobolectricTestRunner::class)
class AppTest : UiRun() {
    /** Starts the app with the box switched on, opens Menu, Device, and answers the permission request. */
    private fun openDevices(box: FakeBox?, saved: Boolean = false, grant: Boolean = true): MainActivity {
        // get() returns the MainActivity, which Host.answer needs in order to deliver the
        // permission result.
        val main = start(box, saved).get()
        openMenu()
        click("Device")
        // Host.answer acts on the last request the activity made, so it has to follow the Device
        // click; settle then lets the page recompose with the result.
        Host.answer(main, grant); settle()
        return main
    }

    @Test
    fun startShowsTheModePageTheModeButtonsAndTheIcon() {
        // Host.start goes through the splash screen with no box and no saved device.
        Host.start()
        val shown = texts()
        // containsAll ignores order and extra texts; Disconnect is the connection icon's text
        // while no box is linked.
        assertTrue(shown.containsAll(listOf("SPORT", "NORMAL", "ECO", "LOCK", "SMOKE", "RAMBLE", "FREEZE", "AI", "Disconnect")))
    }

    @Test
    fun refusedPermissionShowsTheDialogThenTheAppSettings() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // A true rationale flag makes the first refusal show the explanation dialog.
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN, true)
        val main = openDevices(null, grant = false)
        assertTrue(texts().containsAll(listOf("BLUETOOTH SCAN Permission", RuntimeEnvironment.getApplication().getString(R.string.bluetooth_scan_permission_description), "OK")))
        // Set back to false so the second refusal counts as final and the app offers its settings
        // page instead of the dialog.
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN, false)
        click("OK")                      // asks again; refused for good
        // This second answer only takes effect because the OK click made a new request;
        // Host.answer skips a request object it has already answered.
        Host.answer(main, grant = false); settle()
        assertTrue(texts().contains("App Setting"))
        click("App Setting")
        // nextStartedActivity takes the intent that the App Setting click started.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun scanListsTheBoxAndTheIconFollowsTheLink() {
        val box = FakeBox("AA:BB:CC:00:00:02", "F1 BOX", "2.0", rssi = -72)
        val main = openDevices(box)
        assertTrue(texts().containsAll(listOf("F1 BOX 2.0", "-72", "Disconnect")))
        // The second box appears only after the first scan has begun, so it must not be listed
        // until the list is refreshed.
        FakeBox("AA:BB:CC:00:00:09", "F1 TWO", "1.0").powerOn()          // found by the next scan
        // Idling for SCAN_PERIOD lets the running scan time out, which is why isScanning must be
        // false next.
        Host.idle(BleScannerViewModel.SCAN_PERIOD); settle()
        assertFalse(texts().contains("F1 TWO 1.0") || main.mainModel.isScanning)
        // A downward drag of 600 px over 400 ms on the list has to start a new scan that finds the
        // second box.
        compose.onAllNodesWithText("F1 BOX 2.0").onFirst().performTouchInput { swipe(Offset(centerX, 0f), Offset(centerX, 600f), 400) }
        settle()
        // Sorting keeps the check independent of the order in which the list shows the boxes.
        assertEquals(listOf("F1 BOX 2.0", "F1 TWO 1.0"), texts().filter { it.startsWith("F1") }.sorted())
        click("F1 BOX 2.0"); awaitBox(box, main.mainModel)
        assertTrue(box.isConnected)
        assertTrue(texts().containsAll(listOf("Connected", "CANCEL")))
        // dropLink ends the link from the box side, and the icon text must fall back to
        // Disconnect.
        box.dropLink(); settle()
        assertTrue(texts().contains("Disconnect"))
    }

    @Test
    fun pairingWaitsForTheBoxButtonThenSavesTheBox() {
        val box = FakeBox("AA:BB:CC:00:00:01", "F1 OLD", "1.0")
        val main = openDevices(box)
        click("F1 OLD 1.0"); awaitBox(box, main.mainModel)
        // The 1.0 box holds the connection in a waiting state until its mode button is pressed.
        assertTrue(box.awaitingButton)
        assertTrue(texts().contains("Press the mode button on the box"))
        box.pressModeButton(); settle()
        // After the press, the device is stored together with its name and version, and the prompt
        // disappears.
        assertEquals(BluetoothDeviceWithVersion(box.device, "F1 OLD", "1.0"), mySharedPreferences.peripheralRetrive)
        assertTrue(texts().containsAll(listOf("MY DEVICE", "F1 OLD 1.0", "Connected")))
        assertTrue(texts().none { it == "Press the mode button on the box" })
    }

    @Test
    fun cancelForgetsTheBoxDisconnectsAndScansAgain() {
        val box = FakeBox("AA:BB:CC:00:00:03", "F1 BOX", "2.0")
        val main = openDevices(box)
        click("F1 BOX 2.0"); awaitBox(box, main.mainModel)
        assertTrue(box.awaitingButton)
        // CANCEL while the box waits for its button must undo the connection, clear the saved
        // device and restart scanning.
        click("CANCEL")
        assertFalse(box.isConnected)
        assertNull(mySharedPreferences.peripheralRetrive)
        assertTrue(main.mainModel.isScanning)
        assertTrue(texts().none { it == "CANCEL" })
    }

    @Test
    fun savedBoxIsReconnectedAtStartAndItsDataShows() {
        // Mode 6 is FREEZE in EnumModeType's order, so the app must open on the freeze page with
        // step 17 read from the box.
        val box = FakeBox("AA:BB:CC:00:00:04", "F1 OLD", "1.0").apply { mode = 6; freeze = 17 }
        // Preferences are initialised by hand here, since the device is saved before the app
        // starts.
        mySharedPreferences.init(RuntimeEnvironment.getApplication())
        mySharedPreferences.peripheralRetrive = BluetoothDeviceWithVersion(box.device, "F1 OLD", "1.0")
        // Confirms that the saved entry reads back before the app depends on it.
        assertEquals("1.0", mySharedPreferences.peripheralRetrive?.version)
        // start is called without saved = true because the saved entry was written above.
        val main = start(box).get()
        assertTrue(box.isConnected)
        assertTrue(texts().containsAll(listOf("Intelligence Freeze RPM Mode", "Connected")))
        assertEquals(17, main.mainModel.dataRecvV1.value.freeze.step)
    }

    @Test
    fun tappingTheSavedBoxForgetsItDisconnectsAndScansAgain() {
        val box = FakeBox("AA:BB:CC:00:00:05", "F1 BOX", "2.0")
        // With saved = true, the box is already connected and listed under MY DEVICE when the page
        // opens.
        val main = openDevices(box, saved = true)
        assertTrue(texts().containsAll(listOf("MY DEVICE", "F1 BOX 2.0", "Connected")))
        // Tapping the saved entry forgets the device rather than opening it.
        click("F1 BOX 2.0")
        assertFalse(box.isConnected)
        assertNull(mySharedPreferences.peripheralRetrive)
        assertTrue(main.mainModel.isScanning)
        assertEquals(1, texts().count { it == "F1 BOX 2.0" })      // listed again among the boxes found, not as mine
        assertTrue(texts().contains("Disconnect"))
    }
}
