/*
 * Draws a draggable horizontal slider made of 20 slanted segments, plus a simpler bar-style slider
 * and a preview. In CustomSlider, a horizontal drag moves a pixel offset. That offset is clamped
 * to the measured row width, turned into a fraction and then into an integer between min and max,
 * and the integer decides how many segments are drawn opaque. The caller is told of each new value
 * during the drag and of the final value when the drag stops. CustomSlider recomputes its offset
 * once layout reports the row width.
 */
package com.soldafen.f1_mobile.View.Popup

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.soldafen.f1_mobile.R

/**
 * value sets the position from outside, onValueChange fires on every drag step, and onStoper fires
 * once when a drag ends. min and max are expected to differ, because range divides both the pixel
 * mapping and the segment count.
 */
@Composable
fun CustomSlider(
    modifier: Modifier = Modifier,
    min : Int = 0,
    max : Int = 100,
    value: Int = 0,
    onValueChange: (Int) -> Unit = {},
    onStoper: (Int) -> Unit = {},
) {

    val range = max - min
    // Row width in pixels, written by onGloballyPositioned after layout. It stays 0 until the
    // first measurement.
    val maxWidth = remember { mutableStateOf(0) }
    var progress by remember { mutableStateOf(0f) }
    var valueState by remember { mutableStateOf(value) }
    // Pixel offset of the drag position along the row, kept within 0..maxWidth by the drag
    // handler.
    var sliderWidth by remember { mutableStateOf(0f) }

    // Once the width is known, the offset is placed at the current value. For example, value 25 in
    // 0..100 on a 400 px row gives 100 px. Without this step a drag would start from 0, because
    // the other effect computed sliderWidth while maxWidth was still 0.
    LaunchedEffect(key1 = maxWidth.value) {
        sliderWidth = (valueState.toFloat() - min) / range * maxWidth.value
    }

    // Runs again whenever the caller passes a new value, so the offset and lit segments follow
    // external changes, not just drags.
    LaunchedEffect(key1 = value) {
        //Keep the valueState up-to-date with the value passed through the parameter
        valueState = value
        progress = (valueState.toFloat()-min) / range
        sliderWidth = progress * maxWidth.value
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .onGloballyPositioned {
                //Take slider max width
                maxWidth.value = it.size.width
            }
            .draggable(
                state = rememberDraggableState { delta ->
                    sliderWidth += delta
                    // The accumulated delta is clamped here, so dragging past either end pins the
                    // offset to 0 or to the full width.
                    if (sliderWidth >= maxWidth.value) {
                        sliderWidth = maxWidth.value.toFloat()
                    }
                    if (sliderWidth < 0f) {
                        sliderWidth = 0f
                    }
                    // For example, an offset of 150 on a 400 px row gives progress 0.375. With
                    // range 100, toInt truncates 37.5 to 37.
                    progress = sliderWidth / maxWidth.value
                    valueState = (progress*range).toInt() + min
                    // This fires on every drag step. onDragStopped below reports the same
                    // valueState once the gesture ends.
                    onValueChange(valueState)
                },
                orientation = Orientation.Horizontal,
                interactionSource = null,             //default value for: interactionSource
                startDragImmediately = false,         //default value for: startDragImmediately
                onDragStopped = { onStoper (valueState) },
                reverseDirection = false              //default value for: reverseDirection

            ),
        horizontalArrangement = Arrangement.spacedBy((-5).dp)

    ) {
        val animationWidth = with(LocalDensity.current) { sliderWidth.toDp() }
        // Each segment gets weight 0.05f, so the 20 segments take equal shares of the row. The
        // negative spacing overlaps neighbours by 5 dp.
        val numberOfColumns = 20
        // Integer division gives the number of lit segments. For example, value 37 in 0..100 gives
        // 37*20/100 = 7, so segments 0 to 6 are opaque.
        val pos = ((valueState-min) * numberOfColumns / range)
        for (i in 0 until numberOfColumns) {
            // Unlit segments use the font colour at 15% alpha, and lit ones switch it to full
            // opacity.
            var color = colorResource(id = R.color.FontColor).copy(alpha = 0.15f)
            if (i < pos) {
                color = color.copy(alpha = 1f)
            }
            Box(modifier = Modifier.weight(0.05f)) {
                shape(color)
            }

        }
    }
}
/**
 * A standalone bar slider: a translucent red 48 dp track with a dark grey fill whose width equals
 * the dragged pixel offset, and a text label showing the value. It uses the same clamp and mapping
 * as CustomSlider but reports nothing to a caller.
 */
@Composable
fun SwipeableSample(modifier: Modifier = Modifier, min: Int = 0, max: Int = 100) {
    val maxWidth = remember { mutableStateOf(0) }  // hold width of whole slider in pixel
    val sliderWidth = remember { mutableStateOf(0f) }  // hold width of filled part in pixel
    val progress = remember { mutableStateOf(0f) } // hold progress as a fraction (sliderWidth/maxWidth)
    val value = remember { mutableStateOf(0) }
    val range = max - min

    Box(
        modifier = Modifier.padding(40.dp)
    ) {
        //Main slider container
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .align(Alignment.Center)
                .onGloballyPositioned {
                    //Take slider max width
                    maxWidth.value = it.size.width
                }
                .draggable(
                    state = rememberDraggableState { delta ->
                        sliderWidth.value += delta
                        if (sliderWidth.value >= maxWidth.value) {
                            sliderWidth.value = maxWidth.value.toFloat()
                        }
                        if (sliderWidth.value < 0f) {
                            sliderWidth.value = 0f
                        }
                        progress.value = sliderWidth.value / maxWidth.value
                        // The same truncating mapping as in CustomSlider, stored only for the Text
                        // below.
                        value.value = (progress.value * range).toInt() + min
                    },
                    orientation = Orientation.Horizontal,
                    interactionSource = null,             //default value for: interactionSource
                    startDragImmediately = false,         //default value for: startDragImmediately
                    reverseDirection = false              //default value for: reverseDirection

                )
                .background(color = Color.Red.copy(alpha = 0.4f))  //Color 1 (background color)

        ) {
            //Filled part of the slider
            val animationWidth = with(LocalDensity.current) { sliderWidth.value.toDp() }
            // The fill width is the pixel offset converted to dp, so the grey part ends where the
            // drag stands.
            Box(
                modifier = Modifier
                    .width(animationWidth)
                    .fillMaxHeight()
                    .background(color = Color.DarkGray) //Color 2 (Foreground color)
            ){

            }
            Text(text = value.value.toString())
        }
    }
}

/**
 * Draws a parallelogram in a square sized by the canvas's smaller side. Its top edge spans the
 * right half and its bottom edge the left half, so each segment leans to the right.
 */
@Composable
fun shape(color: Color) {
    Canvas(
        modifier = Modifier
            .aspectRatio(1f),
        onDraw = {
            val width = this.size.minDimension
            val height = this.size.minDimension
            val path = Path()

            path.moveTo(width/2, 0f) // Top
            path.lineTo(width, 0f) // Top right
            path.lineTo(width/2, height) // Bottom
            path.lineTo(0f, height) // Bottom left
            path.close() // Back to top
            drawPath(
                path = path,
                brush = SolidColor(color)
            )
        }
    )
}

/**
 * Previews CustomSlider with its defaults (0..100, starting at 0) centred on black, with an empty
 * stop callback.
 */
@Preview
@Composable
fun DefaultPreview() {


    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ){
        CustomSlider(
            onStoper = {      v: Int -> }
        )
    }
}
