/*
 * Maps each runtime permission the app asks for to its Android permission string, a display title
 * and two string resource ids, then resolves the explanation text inside Compose according to
 * whether the permission is permanently denied.
 */
package com.soldafen.f1_mobile.Permission

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.soldafen.f1_mobile.R

/**
 * The two Int fields hold string resource ids, while title is a literal String.
 */
enum class NeededPermission(
    val permission: String,
    val title: String,
    val description: Int,
    val permanentlyDeniedDescription: Int
) {
    ACCESS_FINE_LOCATION(
        permission = android.Manifest.permission.ACCESS_FINE_LOCATION,
        "Approximate Location Permission", R.string.access_fine_location_permission_description,
        R.string.access_fine_location_permission_permanently_denied
    ),
    BLUETOOTH_SCAN(
        permission = android.Manifest.permission.BLUETOOTH_SCAN,
        "BLUETOOTH SCAN Permission",
        R.string.bluetooth_scan_permission_description,
        R.string.bluetooth_scan_permission_permanently_denied
    ),
    BLUETOOTH_CONNECT(
        permission = android.Manifest.permission.BLUETOOTH_CONNECT,
        "BLUETOOTH CONNECT Permission",
        R.string.bluetooth_connect_permission_description,
        R.string.bluetooth_connect_permission_permanently_denied
    );

    /**
     * Callable only from a composable, since stringResource reads the current composition's
     * resources.
     */
    @Composable
    fun permissionTextProvider(isPermanentlyDenied: Boolean): String {
        // True picks the permanently-denied explanation; false picks the ordinary request
        // rationale.
        return if (isPermanentlyDenied) {
            stringResource(permanentlyDeniedDescription)
        } else {
            stringResource(description)
        }
    }
}
