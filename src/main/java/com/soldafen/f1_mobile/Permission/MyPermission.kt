/*
 * Drives a Compose flow that makes sure the app's Bluetooth permissions are granted and the
 * Bluetooth adapter is on, then reports success through onRequest(true). A LaunchedEffect checks
 * the permissions array. Missing permissions go to the system request launcher, and a denial adds
 * a NeededPermission that shows a PermissionAlertDialog. Granted permissions lead to a Bluetooth
 * enable request when the adapter is off. Both launchers' success paths flip a shared flag, which
 * restarts the effect to check again.
 */
package com.soldafen.f1_mobile.Permission

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

import com.soldafen.f1_mobile.DEBUGTAG

@Composable
fun MyPermission(
    onRequest:(Boolean)->Unit,
    onDismiss:()->Unit={}

) {
  val context = LocalContext.current
  val activity = context as? Activity
  // Holds the permissions denied in the latest request; each entry renders one dialog, so the list
  // must be cleared or shrunk for dialogs to disappear.
  val permissionToRequest = remember { mutableStateListOf<NeededPermission>() }
  var isShowPermission = remember {
    mutableStateOf(false)
  }

  // Flipped to re-run the LaunchedEffect below.
  var allPermissionsGranted = remember {
    mutableStateOf(false)
  }

  val requestMultiplePermissionsLauncher =
      rememberLauncherForActivityResult(
          contract = ActivityResultContracts.RequestMultiplePermissions(),
          onResult = { permissions ->
            val isGranted = permissions.entries.firstOrNull { entry ->
              !entry.value
            }
            if (isGranted != null) {
              Log.d(DEBUGTAG,"Not Granted ${isGranted.key}, ${isGranted.value}")

              // isShowPermission ends up true only when getRatinaleDisplayStatus returns true and
              // the system no longer offers a rationale; every other case sets it false.
              if (PermissionUtils.getRatinaleDisplayStatus(context, isGranted.key)) {
                if (activity!!.shouldShowRequestPermissionRationale(isGranted.key)) {
                  isShowPermission.value = false
                } else {
                  isShowPermission.value = true
                }
              } else {
                isShowPermission.value = false
              }

              // Records the status whenever the system would show a rationale, so a later denial
              // without one can take the true branch above.
              if (activity!!.shouldShowRequestPermissionRationale(isGranted.key)) {
                PermissionUtils.setShouldShowStatus(context, isGranted.key)
              }
              // Only the first denied permission is added per result, even if several were
              // refused.
              permissionToRequest.add(getNeededPermission(isGranted.key))
            } else {
              Log.e(DEBUGTAG,"allPermissionsGranted true")

              // Toggled rather than set to true so the value always changes and the LaunchedEffect
              // key differs on every success.
              allPermissionsGranted.value = !allPermissionsGranted.value
            }
          }
      )

  val intentLauncher = rememberLauncherForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
    onResult = {
      if (it.resultCode == Activity.RESULT_OK) {
        Log.d(DEBUGTAG, "RESULT_OK")
        // Any other result code leaves the flag untouched, so the effect does not re-run and
        // onRequest is not called.
        allPermissionsGranted.value = !allPermissionsGranted.value

        }
    }
  )

  // key1 is constant, so after the first composition only changes of key2 restart this block.
  LaunchedEffect(
      key1 = true,
      key2 = allPermissionsGranted.value,
      block = {
        Log.e(DEBUGTAG,"   LaunchedEffect(key1 = true)")

        val comp = checkRequestPermissions(context, permissions)
        if (comp) {
          if (!BluetoothAdapter.getDefaultAdapter().isEnabled)
          {
            Log.e(DEBUGTAG," not Enabled")


          intentLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))}
          else{
            Log.e(DEBUGTAG,"isEnabled")

            onRequest(true)

          }
        } else {
          requestMultiplePermissionsLauncher.launch(
              permissions
          )
        }


      }
  )

  permissionToRequest?.forEach { permission ->
    val isShow = isShowPermission.value
    // All dialogs share one isShowPermission value, taken from the most recent result.
    PermissionAlertDialog(
        neededPermission = permission,
        isPermissionDeclined = isShow,
        onDismiss = {
          onDismiss()
        },
        onOkClick = {
          permissionToRequest.clear()
          requestMultiplePermissionsLauncher.launch(
              permissions
          )
        },
        onGoToAppSettingsClick = {
          permissionToRequest.remove(permission)
          activity?.goToAppSetting()

        }
    )
  }


}
/**
 * Throws IllegalArgumentException when no NeededPermission entry has a matching permission string.
 */
fun getNeededPermission(permission: String): NeededPermission {
  val needed = NeededPermission.values().firstOrNull { it.permission == permission }
  if (needed != null) return needed
  throw IllegalArgumentException("Permission $permission is not supported")
}

/**
 * Stops at the first permission not granted; an empty array returns true.
 */
fun checkRequestPermissions(
    context: Context,
    permissions: Array<String>
): Boolean {
  for (i in permissions) {
    if (ContextCompat.checkSelfPermission(
            context,
            i,
        ) != PackageManager.PERMISSION_GRANTED
    ) return false
  }
  return true
}

/**
 * Chosen once when first accessed: API 31 and above need BLUETOOTH_SCAN and BLUETOOTH_CONNECT,
 * older versions need ACCESS_FINE_LOCATION.
 */
@SuppressLint("InlinedApi")
val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) arrayOf(
  Manifest.permission.BLUETOOTH_SCAN,
  Manifest.permission.BLUETOOTH_CONNECT,
)
else arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
