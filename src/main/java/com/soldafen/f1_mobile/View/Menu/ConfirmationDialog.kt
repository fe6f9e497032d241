/*
 * Draws a centred popup card that asks the user to press the box's mode button while run is true,
 * and shows a spinner otherwise, with a cancel button under either. The cancel button goes through
 * ConfirmationViewOnClick, which only calls onCompleteAlert. This composable holds no state and
 * never hides itself, so the caller decides when it goes away. Padding and spacing are multiplied
 * by scaleSizeX and scaleSizeY.
 */
package com.soldafen.f1_mobile.View.Menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import com.soldafen.f1_mobile.R
import com.soldafen.f1_mobile.scaleSizeX
import com.soldafen.f1_mobile.scaleSizeY

// Shown while pairing: waits for the box's acknowledgement, then for its mode button.
@Composable
fun ConfirmationView(run: Boolean, onCompleteAlert: () -> Unit) {
    // No dismiss callback is given to Popup, so the card stays up for as long as the caller keeps
    // composing ConfirmationView.
    Popup(alignment = Alignment.Center) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .background(colorResource(R.color.BG_MENU), RoundedCornerShape(10))
                .padding((20 * scaleSizeX).dp),
            verticalArrangement = Arrangement.spacedBy((20 * scaleSizeY).dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A false run shows only the spinner. A true run replaces the spinner with the
            // instruction text, so the two never appear together.
            if (run) {
                Text(
                    text = stringResource(R.string.PRESS_MODE_BUTTON_BOX),
                    textAlign = TextAlign.Center,
                    style = TextStyle(color = Color.White, fontSize = (16 * scaleSizeX).sp, fontWeight = FontWeight.Bold)
                )
            } else {
                CircularProgressIndicator(color = Color.White)
            }
            // The label comes from MenuContents.ConfirmationDialog.cancelLabel, which reads the
            // CANCLE string resource. The container colour is the FontColor resource.
            Button(
                onClick = ConfirmationViewOnClick(onCompleteAlert),
                colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.FontColor)),
                content = MenuContents.ConfirmationDialog.cancelLabel
            )
        }
    }
}

@Preview
@Composable
fun ConfirmationViewPreview() {
    // Previews the run-true state, with the instruction text, and a completion handler that does
    // nothing.
    ConfirmationView(true, ConfirmationViewPreviewOnComplete)
}
