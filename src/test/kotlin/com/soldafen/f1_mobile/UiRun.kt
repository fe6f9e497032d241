package com.soldafen.f1_mobile

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.soldafen.f1_mobile.BLE.BluetoothDeviceWithVersion
import com.soldafen.f1_mobile.tools.mySharedPreferences
import f1box.FakeBox
import org.junit.Rule
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

// What a user does on the screen: tap a text, open the menu, read the screen; and the app's start with a box.
abstract class UiRun {
    @get:Rule val compose = createEmptyComposeRule()

    fun texts() = Host.texts(compose)
    fun settle() {
        // Nordic's BleManager works on a thread of its own: give it real time too
        repeat(4) { Thread.sleep(150); Host.idle(500); compose.mainClock.advanceTimeBy(300) }
    }
    fun click(text: String) {
        compose.onAllNodesWithText(text, useUnmergedTree = true).onFirst().performClick()
        settle()
    }
    fun openMenu() {
        val buttons = compose.onAllNodes(hasClickAction() and hasText("", substring = true).not())
        val index = buttons.fetchSemanticsNodes().withIndex().minBy { it.value.boundsInRoot.top + it.value.boundsInRoot.left }.index
        buttons[index].performClick()
        settle()
    }

    /** Starts the app with Bluetooth on and the box switched on; a box saved earlier is reconnected. */
    fun start(box: FakeBox?, saved: Boolean = false): ActivityController<MainActivity> {
        Host.bluetooth(true)
        box?.powerOn()
        if (saved && box != null) {
            mySharedPreferences.init(RuntimeEnvironment.getApplication())
            mySharedPreferences.peripheralRetrive = BluetoothDeviceWithVersion(box.device, box.name, box.version)
        }
        compose.mainClock.autoAdvance = false
        val main = Host.start()
        settle()
        Host.answer(main.get()); settle()
        return main
    }
}
