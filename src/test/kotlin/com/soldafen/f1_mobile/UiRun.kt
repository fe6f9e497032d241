package com.soldafen.f1_mobile

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.soldafen.f1_mobile.BLE.BluetoothDeviceWithVersion
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.tools.mySharedPreferences
import f1box.FakeBox
import org.junit.Rule
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

// What a user does on the screen: tap a text, open the menu, read the screen; and the app's start with a box.
abstract class UiRun {
    @get:Rule val compose = createEmptyComposeRule()

    fun texts() = Host.texts(compose)
    /**
     * Compose's clock only moves here, because start turns autoAdvance off; each of the four
     * rounds runs Host.idle(500) and advances the clock 300 ms.
     */
    fun settle() = repeat(4) { Host.idle(500); compose.mainClock.advanceTimeBy(300) }

    /** Nordic's BleManager finds the box's services on a thread of its own: settles until the box has had the
     *  app's first request and the app has taken the answer (pairing acknowledged, or the box's version read). */
    fun awaitBox(box: FakeBox, model: MainViewModel) {
        val end = System.currentTimeMillis() + 15_000
        // Gives up after 15 seconds without failing; settle runs either way.
        while (!(box.received.isNotEmpty() && (model.RunConfirmView || model.FWversion == box.firmware)) && System.currentTimeMillis() < end) {
            Thread.sleep(20); Host.idle()
        }
        settle()
    }
    fun click(text: String) {
        compose.onAllNodesWithText(text, useUnmergedTree = true).onFirst().performClick()
        settle()
    }
    fun openMenu() {
        // Clickable nodes with no text at all; the one nearest the top-left corner is taken as the
        // menu button.
        val buttons = compose.onAllNodes(hasClickAction() and hasText("", substring = true).not())
        val index = buttons.fetchSemanticsNodes().withIndex().minBy { it.value.boundsInRoot.top + it.value.boundsInRoot.left }.index
        buttons[index].performClick()
        settle()
    }

    /** Starts the app with Bluetooth on and the box switched on; a box saved earlier is reconnected and has answered. */
    fun start(box: FakeBox?, saved: Boolean = false): ActivityController<MainActivity> {
        Host.bluetooth(true)
        box?.powerOn()
        if (saved && box != null) {
            // Preferences are initialised before the saved box is written, so it is there when the
            // app starts.
            mySharedPreferences.init(RuntimeEnvironment.getApplication())
            mySharedPreferences.peripheralRetrive = BluetoothDeviceWithVersion(box.device, box.name, box.version)
        }
        compose.mainClock.autoAdvance = false
        val main = Host.start()
        settle()
        Host.answer(main.get()); settle()
        // Waits only when preferences hold a box.
        if (box != null && mySharedPreferences.peripheralRetrive != null) awaitBox(box, main.get().mainModel)
        return main
    }
}
