/*
 * Draws the About page on a full-screen black box. A column holds a centred bold title from string
 * resources, then three rows, each pairing a fixed English label with a value read from
 * MainViewModel: app version, firmware version and car type. Widths and font sizes are multiplied
 * by scaleSizeX, and heights and gaps by scaleSizeY.
 */
package com.soldafen.f1_mobile.View.Menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.soldafen.f1_mobile.R
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.scaleSizeX
import com.soldafen.f1_mobile.scaleSizeY

@Composable
fun SubAbout(mainModel: MainViewModel) {
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.Black)) {
        // With a scale of 1.5, the side padding is 30 dp and the gap between rows is 6 dp.
        Column(
            modifier = Modifier.padding(horizontal = (scaleSizeX * 20).dp),
            verticalArrangement = Arrangement.spacedBy((4 * scaleSizeY).dp)
        ) {
            // maxLines = 1 cuts off a long translated title instead of wrapping it.
            Text(
                text = stringResource(R.string.About),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = (scaleSizeY * 20).dp),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = TextStyle(color = Color.White, fontSize = (30 * scaleSizeX).sp, fontWeight = FontWeight.Bold)
            )
            AboutRow("App Version", mainModel.Appversion)
            AboutRow("Firmware Version", mainModel.FWversion)
            AboutRow("Car Type", mainModel.Cartype)
        }
    }
}

/**
 * Shows one label and value pair, with the label at the left edge and the value at the right.
 */
@Composable
private fun AboutRow(name: String, value: String) {
    // RoundedCornerShape(25) gives corners a radius of 25 percent of the row's size, and the 0.65
    // alpha lets the black background darken the grey.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height((65 * scaleSizeY).dp)
            .background(color = Color.DarkGray.copy(alpha = 0.65f), shape = RoundedCornerShape(25))
            .padding(horizontal = (20 * scaleSizeX).dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = name, style = TextStyle(color = Color.White, fontSize = (14 * scaleSizeX).sp, fontWeight = FontWeight.Bold))
        Text(text = value, style = TextStyle(color = Color.White, fontSize = (14 * scaleSizeX).sp))
    }
}
