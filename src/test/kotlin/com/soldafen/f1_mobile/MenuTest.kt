/*
 * Each test starts the app, usually without a box, opens one page from the menu through open, and
 * checks what the page saved in mySharedPreferences or shows on screen. pin taps digit buttons by
 * their text and switch taps the first toggleable node, so both depend on those labels and on the
 * switch coming first.
 */
package com.soldafen.f1_mobile

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.soldafen.f1_mobile.tools.mySharedPreferences
import f1box.FakeBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The settings pages, opened from the app's menu: language, security (pass code), manual, about.
@RunWith(RobolectricTestRunner::class)
class MenuTest : UiRun() {
    private fun open(page: String) { openMenu(); click(page) }
    private fun pin(digits: String) = digits.forEach { click(it.toString()) }
    /**
     * settle lets the toggle's effect, such as the pin page, recompose before the next step.
     */
    private fun switch() { compose.onAllNodes(isToggleable()).onFirst().performClick(); settle() }

    @Test
    fun languageSwitchesToThaiAndBack() {
        // null starts the app with no box.
        start(null)
        open("Language")
        // Choosing Thai stores th and relabels the connection icon.
        click("ภาษาไทย")
        assertEquals("th", mySharedPreferences.language)
        assertTrue(texts().contains("ไม่ได้เชื่อมต่อ"))
        // The menu entry now has its Thai label.
        open("ภาษา")
        click("English")
        assertEquals("en", mySharedPreferences.language)
        assertTrue(texts().contains("Disconnect"))
    }

    @Test
    fun securitySetsThePinTwiceAndTurnsItOff() {
        start(null)
        open("Security")
        assertFalse(mySharedPreferences.isPassActive)
        // Turning security on asks for a pin, but isPassActive stays false until the same pin is
        // entered twice.
        switch()
        pin("1234")
        assertTrue(texts().contains("Enter Pin Again"))
        // A mismatch shows an error and starts over from the first entry.
        pin("5678")
        assertTrue(texts().containsAll(listOf("Incorrect Pin", "Enter Pin")))
        assertFalse(mySharedPreferences.isPassActive)
        // Matching entries store the pin and activate it.
        pin("2468"); pin("2468")
        assertTrue(mySharedPreferences.isPassActive)
        assertEquals("2468", mySharedPreferences.passCode)
        assertTrue(texts().none { it.startsWith("Enter Pin") })
        // Switching off deactivates the pin at once.
        switch()
        assertFalse(mySharedPreferences.isPassActive)
    }

    @Test
    fun manualShowsTheManualPage() {
        val main = start(null).get()
        open("Manual")
        // Walks the view tree depth first and collects every WebView; single() then requires
        // exactly one.
        fun webViews(view: View): List<WebView> = when (view) {
            is WebView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
            else -> emptyList()
        }
        val web = webViews(main.window.decorView).single()
        // lastLoadedUrl shows the page the WebView was told to load.
        assertEquals("https://docs.example/manual.html", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun aboutShowsTheAppVersionAndTheBoxFirmwareAndCarType() {
        // Car type 12 must show as C012 on the About page, next to the box's firmware version.
        val box = FakeBox("AA:BB:CC:00:02:01", "F1 BOX", "2.0").apply { carType = 12 }
        start(box, saved = true)
        open("About")
        assertTrue(texts().containsAll(listOf("App Version", "1.0", "Firmware Version", "V2.3", "Car Type", "C012")))
    }
}
