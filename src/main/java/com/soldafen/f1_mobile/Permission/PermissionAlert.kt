/*
 * Shows a dark alert dialog that explains why a permission is needed and offers a single action
 * button. The caller passes a NeededPermission and whether the user has already declined it. That
 * flag chooses the body text through the permission's text provider, and it also chooses the
 * button's label and callback. Dismissing the dialog without using the button calls onDismiss. A
 * preview renders the declined case.
 */
package com.soldafen.f1_mobile.Permission

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.soldafen.f1_mobile.scaleSizeX
import com.soldafen.f1_mobile.ui.theme.F1MobileTheme

/**
 * All three callbacks default to no-ops, so the dialog can be shown without wiring any of them, as
 * the preview does, though taps then do nothing.
 */
@Composable
fun PermissionAlertDialog(
    neededPermission: NeededPermission,
    isPermissionDeclined: Boolean,
    onDismiss: () -> Unit = {},
    onOkClick: () -> Unit = {},
    onGoToAppSettingsClick: () -> Unit = {},
) {
    // Only confirmButton is supplied, so there is no separate dismiss button; onDismissRequest
    // fires on back press or a tap outside the dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The light divider sits above the action text, separating it from the dialog
                    // body.
                    Divider(
                        color = Color.LightGray
                    )
                    // Declined permissions lead to the app settings, otherwise the request is confirmed
                    val onClick = remember(isPermissionDeclined, onGoToAppSettingsClick, onOkClick) {
                        {
                            if (isPermissionDeclined) {
                                onGoToAppSettingsClick()
                            } else {
                                onOkClick()
                            }
                        }
                    }
                    // The full-width text itself is the tappable button. Its padding scales with
                    // scaleSizeX, so a factor of 1.5 gives 24dp. The label uses the same flag as
                    // onClick, so label and action always agree.
                    Text(
                        text = if (isPermissionDeclined) "App Setting" else "OK",
                        color = Color.White,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = onClick)
                            .padding((16 * scaleSizeX).dp),
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                    )
                }
            }

        },
        title = {
            Text(
                text = neededPermission.title,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
        },
        text = {
            Text(
                text = neededPermission.permissionTextProvider(
                    isPermissionDeclined
                ).toString(),
                color = Color.White,
            )
        },
        containerColor = Color.DarkGray,
        titleContentColor = Color.White,

        )
}

/**
 * Renders on a fixed 180 by 180 dp canvas without system UI or background.
 */
@Preview(

    heightDp = 180, widthDp = 180,
    showSystemUi = false, showBackground = false
)
@Composable
fun PermissionAlertDialogPreview() {
    // Wrapped in the app theme so typography and any colors not set explicitly come from it.
    F1MobileTheme {
        PermissionAlertDialog(
            neededPermission = NeededPermission.ACCESS_FINE_LOCATION,
            isPermissionDeclined = true
        )
    }
}
