/*
 * Draws a half-dial gauge as a background image with a needle image stacked in a Box, and rotates
 * the needle in proportion to an animated 0..100 value. The background reports its measured pixel
 * size. That size feeds into the next composition to shift the needle toward the dial's pivot. A
 * preview shows the gauge at rest.
 */
package com.soldafen.f1_mobile.View.PageV1

import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.soldafen.f1_mobile.R

@Composable
fun MileGauge(
    modifier: Modifier = Modifier,
    bg: Painter,
    needle: Painter,
    value: Int // 0..100
) {

    // Each new value animates linearly over 200 ms, so rotate passes through intermediate integers
    // instead of jumping.
    val rotate by animateIntAsState(value, tween(200, 0, LinearEasing), "")

    Box(contentAlignment = Alignment.BottomCenter, modifier = modifier.fillMaxSize()) {
        // Starts at Size.Zero, so the needle has no offset until the background has been measured
        // once.
        var sizePixel by remember { mutableStateOf(Size.Zero) }
        var sizeState by remember { mutableStateOf(Size.Zero) }
        // Converts the width to dp and takes half of it for x and a quarter for y, so a 400 dp
        // wide background gives 200 dp left and 100 dp down.
        val dpSizePixel = Offset(
            LocalDensity.current.run { sizePixel.width.toDp().value } * 0.5f,
            LocalDensity.current.run { sizePixel.width.toDp().value } / 2 * 0.5f
        )

        Image(
            painter = needle,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .scale(0.5f)
                .align(Alignment.Center)
                .offset(-dpSizePixel.x.dp, dpSizePixel.y.dp)
                .graphicsLayer {
                    // Integer math maps 0..100 onto 0..180 degrees: 50 gives 90, while 33 gives 59
                    // because the division truncates.
                    rotationZ = (rotate * 180 / 100).toFloat()
                    // Pivots at the middle of the layer's right edge, not at its center.
                    transformOrigin = TransformOrigin(1f, 0.5f)
                },
            contentScale = ContentScale.Fit
        )

        Image(
            painter = bg,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center)
                .onGloballyPositioned {
                    // Setting this state triggers recomposition, which recomputes the needle
                    // offset.
                    sizePixel = it.size.toSize()
                },
            contentScale = ContentScale.Fit
        )
    }
}

@Preview
@Composable
fun previewMile() {
    // With value 0 the needle is not rotated.
    MileGauge(
        bg = painterResource(R.drawable.mile_sport),
        needle = painterResource(R.drawable.needle_sport),
        value = 0
    )
}
