/*
 * Holds a composable lambda that shows PermissionAlertDialog for ACCESS_FINE_LOCATION, passing
 * true.
 */
package com.soldafen.f1_mobile.Permission

import androidx.compose.runtime.Composable

object PermissionAlertContents {
  internal val fineLocationDeclined: @Composable () -> Unit = {
    PermissionAlertDialog(NeededPermission.ACCESS_FINE_LOCATION, true)
  }
}
