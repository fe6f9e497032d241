/*
 * Adds an Activity extension that opens the system app-details settings screen for this app's own
 * package.
 */
package com.soldafen.f1_mobile.Permission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

fun Activity.goToAppSetting() {
    val intent = Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", packageName, null)
    )
    startActivity(intent)
}
