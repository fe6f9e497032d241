/*
 * Shows a calibration popup with a rounded background image while show is true, and composes
 * nothing when it is false. A Surface stacks the image with a column laid over it. The preview
 * renders it shown on a black background.
 */
package com.soldafen.f1_mobile.View.Alert

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import com.soldafen.f1_mobile.R

// 陀螺仪校准提示
@Composable
fun CalibateView(show: Boolean) {
    // Recomposing with show set to false removes the Popup and its window from the screen.
    if(show) {
        // With default arguments, Popup is aligned to the parent's top-left corner and drawn in
        // its own window above other content.
        Popup {
            // Surface stacks its children, so the image and the column below overlap. The 8 dp
            // padding applies outside the 270 dp width.
            Surface(modifier = Modifier
                .padding(8.dp)
                .width(270.dp)
                .background(color = Color.Transparent)
            ){
                // The 354 dp width request is held to the 270 dp that Surface allows, so the image
                // is about 270 by 452 dp with 24 dp rounded corners.
                Image(
                    painter = painterResource(R.drawable.bg_calibrating),
                    contentDescription = "",
                    modifier = Modifier
                        .width(354.dp)
                        .height(452.dp)
                        .clip(shape = RoundedCornerShape(24.dp))
                )

                // The column matches the Surface width, keeps 24 dp clear on each side, and
                // centres its children across that width.
                Column(
                    modifier = Modifier
                        .padding(8.dp)
                        .width(270.dp)
                        .padding(horizontal = 24.dp),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                }
            }
        }
    }
}

@Preview(backgroundColor = 0xFF000000)
@Composable
fun CalibateViewPreview() {
    CalibateView(show = true)
}
