/*
 * Wraps Robolectric's shadows so tests can stand in for the system and the user. start runs the
 * splash activity, advances the clock and builds MainActivity from the intent the splash sent.
 * answer then replies to the latest permission request and to any Bluetooth-enable request, and
 * texts reads what Compose shows. The answered field carries state between answer calls, so a
 * request already handled is skipped when answer runs again.
 */
package com.soldafen.f1_mobile

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

// The host's and the user's part of a run: Bluetooth, permission answers, start, screen texts, screenshots.
object Host {
    /**
     * Holds the two Bluetooth runtime permissions, scan and connect.
     */
    val permissionsAsked = arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)

    /**
     * The last permission request handled, compared by identity so that a new request for the same
     * permissions still counts as new.
     */
    private var answered: Any? = null

    fun bluetooth(on: Boolean) = shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on)

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then; with 0 it runs
     * only what is already due.
     */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Starts the launcher activity, lets the splash pass and opens the MainActivity it starts. */
    fun start(): ActivityController<MainActivity> {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        // The 800 ms let the splash reach the point where it starts the next activity.
        idle(800)
        val next = shadowOf(splash.get()).nextStartedActivity
        // Fails, with the started intent in the message, if the splash opened anything but
        // MainActivity.
        check(next.component?.className == MainActivity::class.java.name) { "splash opened $next" }
        // Building from the splash's intent keeps its extras for MainActivity.
        return Robolectric.buildActivity(MainActivity::class.java, next).setup()
    }

    /** Answers what the app asks as a user who accepts (or refuses) would. */
    fun answer(activity: Activity, grant: Boolean = true) {
        val shadow = shadowOf(activity)
        // Only a request not answered before is handled.
        shadow.lastRequestedPermission?.takeIf { it !== answered }?.let { request ->
            answered = request
            // Granting in the shadow application first makes permission checks agree with the
            // result delivered next.
            if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
            val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            // Clears the activity's private flag for a request in progress; left set, the
            // framework turns down the next permission request.
            Activity::class.java.getDeclaredField("mHasCurrentPermissionsRequest").apply { isAccessible = true }.setBoolean(activity, false)
            // Every requested permission gets the same result.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        }
        // Drains every started-for-result intent. Only a Bluetooth-enable request while granting
        // is answered, by turning the adapter on and returning RESULT_OK; the rest are dropped.
        generateSequence { shadow.nextStartedActivityForResult }.forEach { request ->
            if (request.intent.action == BluetoothAdapter.ACTION_REQUEST_ENABLE && grant) {
                bluetooth(true)
                shadow.receiveResult(request.intent, Activity.RESULT_OK, null)
            }
        }
        // Runs the work that the results posted to the main looper.
        idle()
    }

    fun texts(compose: ComposeTestRule): List<String> =
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView.rootView
        // Needs a laid-out decor view, since the bitmap takes its width and height.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        return File("target/screenshots/$name.png").apply {
            // Creates the screenshots folder under target before writing the PNG.
            parentFile.mkdirs()
            outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
