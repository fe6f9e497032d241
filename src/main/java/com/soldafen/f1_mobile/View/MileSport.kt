/*
 * Draws a gauge as a background image with an animated needle image stacked over it in a Box. The
 * background reports its measured pixel size through onGloballyPositioned into remembered state.
 * That width, converted to dp, sets the needle's offset. The needle turns with an animated copy of
 * value. On the first composition the size is still zero, so the needle stays centred until the
 * background has been measured and the Box recomposes.
 */
package com.soldafen.f1_mobile.View

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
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
fun needle(modifier: Modifier = Modifier, bg: Painter, needle: Painter, value: Int) {

    // Each new value tweens linearly over 200 ms from the current animated value. The rotation
    // below uses integer math, so 50 gives 90 degrees and 33 gives 5940 / 100 = 59.
    val rotate by animateIntAsState(
        targetValue = value,
        animationSpec = tween(
            durationMillis = 200,
            easing = LinearEasing
        ), label = ""
    )

    Box(modifier = modifier.fillMaxSize()) {

        // Only the background's onGloballyPositioned writes this, and that write triggers the
        // recomposition that applies the offset.
        var sizePixel by remember { mutableStateOf(Size.Zero) }
        val sizeDp = with(LocalDensity.current) { sizePixel.width.toDp().value }
        val translationDifference = sizeDp / 2
        // The offset is half the width in x and a quarter in y. For a 200 dp width, the needle
        // shifts 100 dp left and 50 dp down.
        val offset = Offset(sizeDp / 2, translationDifference / 2)
        Image(
            painter = needle, contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .scale(0.5f)
                .align(Alignment.Center)
                .offset(x = -offset.x.dp, y = offset.y.dp)
                .graphicsLayer {
                    // value 0..100 maps to a rotation of 0..180 degrees around the right edge
                    rotationZ = (rotate * 180 / 100).toFloat()
                    transformOrigin = TransformOrigin(1f, 0.5f)
                },
            contentScale = ContentScale.Fit,
        )
        // Declared after the needle, so the background is drawn on top of it.
        Image(
            painter = bg, contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center)
                .onGloballyPositioned { layoutCoordinates ->
                    sizePixel = layoutCoordinates.size.toSize()
                },
            contentScale = ContentScale.Fit,
        )
    }

}

@Composable
@Preview
fun previewMile() {
    // A value of 0 leaves the needle unrotated.
    needle(
        bg = painterResource(id = R.drawable.mile_sport),
        needle = painterResource(id = R.drawable.needle_sport),
        value = 0
    )
}
