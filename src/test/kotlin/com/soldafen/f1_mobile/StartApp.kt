/*
 * Starts the app once under Robolectric with Bluetooth on and a FakeBox advertising; its protocol
 * version comes from the box.version property, or "2.0" if unset. The started activity is passed
 * to Host.answer, then screen texts and a screenshot path are printed.
 */
package com.soldafen.f1_mobile

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import f1box.FakeBox
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

// The README's start command: runs the app in its host with a box switched on.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        Host.bluetooth(true)
        FakeBox("AA:BB:CC:00:00:02", "F1 BOX", System.getProperty("box.version") ?: "2.0").powerOn()
        val main = Host.start()
        Host.answer(main.get())
        compose.waitForIdle()
        println("Screen texts: " + Host.texts(compose))
        println("Screenshot: " + Host.screenshot(main.get(), "start").absolutePath)
    }
}
