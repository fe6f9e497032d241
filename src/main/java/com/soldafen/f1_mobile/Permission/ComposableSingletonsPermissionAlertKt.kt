package com.soldafen.f1_mobile.Permission

import androidx.compose.runtime.Composable

object ComposableSingletonsPermissionAlertKt {
  internal val lambda1: @Composable () -> Unit = {
    PermissionAlertDialog(NeededPermission.ACCESS_FINE_LOCATION, true)
  }
}
