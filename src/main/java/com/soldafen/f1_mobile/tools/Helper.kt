/*
 * Supplies two Compose drawing helpers: a Modifier extension that paints an offset, optionally
 * blurred round rectangle behind content, and a linear range-mapping function.
 */
package com.soldafen.f1_mobile.tools

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The drawing is chained after any given modifier and then appended to this one; it runs behind
 * the content.
 */
fun Modifier.shadow(
    color: Color = Color.Black,
    borderRadius: Dp = 0.dp,
    blurRadius: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp,
    spread: Dp = 0.dp,
    modifier: Modifier = Modifier
) = this.then(modifier.drawBehind {

    this.drawIntoCanvas {
        val paint = Paint()
        val frameworkPaint = paint.asFrameworkPaint()
        val spreadPixel = spread.toPx()
        // Spread grows every side before the offset shifts it, e.g. spread 4px and offsetX 2px
        // give left -2 and right width+6.
        val leftPixel = (0f- spreadPixel) + offsetX.toPx()
        val topPixel = (0f- spreadPixel) + offsetY.toPx()
        val rightPixel = (this.size.width+spreadPixel) + offsetX.toPx()
        val bottomPixel = (this.size.height+spreadPixel) + offsetY.toPx()

        // A fresh Paint is made on each draw, so a mask filter is present only when a nonzero blur
        // radius sets it.
        if (blurRadius != 0.dp) {
            frameworkPaint.maskFilter =
                (android.graphics.BlurMaskFilter(blurRadius.toPx(), android.graphics.BlurMaskFilter.Blur.NORMAL))
        }

        frameworkPaint.color = color.toArgb()
        it.drawRoundRect(
            left = leftPixel,
            top = topPixel,
            right = rightPixel,
            bottom = bottomPixel,
            borderRadius.toPx(),
            borderRadius.toPx(),
            paint
        )
    }
})

internal fun map(
    x: Float, in_min: Float, in_max: Float, out_min: Float, out_max: Float
): Float {
    // Maps x linearly with no clamping, e.g. 5 in 0..10 onto 0..100 gives 50, and 15 extrapolates
    // to 150.
    return (x - in_min) * (out_max - out_min) / (in_max - in_min) + out_min;
}
