/*
 * Draws a connection badge in the top-end corner: a tinted wifi glyph, the app logo and a label
 * taken from one of two string resources, stacked in one column. The status flag drives the tint,
 * the label and an endless alpha animation together. While connected the badge stays solid, and
 * while disconnected it blinks.
 */
package com.soldafen.f1_mobile.View

import androidx.compose.animation.core.*
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.soldafen.f1_mobile.R
import com.soldafen.f1_mobile.scaleSizeY
import com.soldafen.f1_mobile.getScreenHeightDP
import com.soldafen.f1_mobile.getScreenWidthDP
import com.soldafen.f1_mobile.ui.theme.CONNECTED

@Composable
fun iconStatus(status: Boolean = false) {
    // Side length in dp of the square column: 72 times scaleSizeY, also reused for the wifi glyph
    // offset.
    val iconWidth = scaleSizeY*72
    val infiniteTransition = rememberInfiniteTransition(label = "")
    // Animates from the start value to 1f and back, one second each way. With status true the
    // start is 1f, so alpha stays at 1. With false it runs 0→1→0 over two seconds.
    val alpha by infiniteTransition.animateFloat(
        if (status) 1f else 0f, 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )
    // Full-width box moved down by 1% of screen height and left by 5% of screen width, and its
    // alpha fades every child at once.
    Box(
        modifier = Modifier
            .offset(y = (getScreenHeightDP() * 0.01f).dp)
            .offset(x = -(getScreenWidthDP() * 0.05f).dp)
            .fillMaxWidth()
            .alpha(alpha)
    ) {
        // Weights 0.25, 0.45 and 0.3 add up to 1 and split the column height among glyph, logo and
        // label. scale(0.8) shrinks only the drawing, not the measured size.
        Column(
            modifier = Modifier
                .width(iconWidth.dp)
                .height(iconWidth.dp)
                .align(Alignment.TopEnd)
                .scale(0.8f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center

        )
        {

            // Start-aligned, then shifted right by a quarter of iconWidth and rotated 45 degrees,
            // and its tint follows status.
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.wifi),
                contentDescription = null,
                modifier = Modifier
                    .weight(0.25f)
                    .align(Alignment.Start)
                    .offset(x = (iconWidth * 0.25f).dp, y = (4 * scaleSizeY).dp)
                    .rotate(45f),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(color = if (status) CONNECTED else Color.Red)
            )

            Image(
                painter = painterResource(id = R.drawable.logo),
                contentDescription = null,
                modifier = Modifier.weight(0.45f),
                contentScale = ContentScale.Fit
            )

            Text(
                text = if (status) stringResource(id = R.string.CONNECTED) else stringResource(id = R.string.DISCONNECT),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.3f),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = if (status) CONNECTED else Color.Red,
                    fontSize = (12 * scaleSizeY).sp
                )
            )
        }
    }
}

/**
 * Previews the connected state, where alpha stays constant.
 */
@Preview
@Composable
fun iconStatusPreview() {
    iconStatus(true)
}
