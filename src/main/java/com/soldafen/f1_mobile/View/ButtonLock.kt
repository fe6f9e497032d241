/*
 * Draws an animated padlock button framed by two partial gradient rings. ButtonLock turns the lock
 * flag into one 0-to-1 animation and passes it to both Circle calls as the start and end fractions
 * of their arcs. MasterKey runs its own two staggered animations from the same flag: one flips the
 * shackle and one extends its right leg. Tapping the padlock inverts the flag and passes the new
 * value to onClick. All geometry is computed in pixels from each Canvas's own size.
 */
package com.soldafen.f1_mobile.View

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import kotlin.math.min

import com.soldafen.f1_mobile.scaleSizeX
import com.soldafen.f1_mobile.tools.map
import com.soldafen.f1_mobile.ui.theme.Ring1
import com.soldafen.f1_mobile.ui.theme.Ring2

@Composable
fun ButtonLock(
    modifier: Modifier = Modifier,
    lock:Boolean,
    onClick:(lock:Boolean)->Unit = {}
){

    // Estado local, no se recuerda entre recomposiciones
    var lockedState = lock



    // The animation lasts 200 ms. Locked targets 0 and unlocked targets 1, so the rings' arc
    // fractions move linearly between those ends.
    val animationDuration = 200
    // tween takes its delay as Int milliseconds, hence the toInt() below.
    val timeDelay = 0L
    val easing = LinearEasing
    val animator by animateFloatAsState(
        targetValue = if (lockedState) 0f else 1f,
        animationSpec = tween(animationDuration, timeDelay.toInt(), easing),
        label = ""
    )
    Box(
        modifier = modifier,
        Alignment.TopStart
    ) {
        // The padlock fills half of the box and is centred, so the rings, which fill the whole
        // box, surround it.
        MasterKey(
            Modifier.fillMaxSize(0.5f).align(Alignment.Center).clickable {
                // The click inverts lockedState and reports the new value, not the old one, to
                // onClick.
                lockedState = !lockedState
                onClick(lockedState)
            },
            locked = lockedState
        )

        // The start fraction is animator*0.3. Locked, it is 0, so the arc begins at 0°, which in
        // Compose is three o'clock. Unlocked, it is 0.3, which is 0.3*360 = 108°.
        Circle(
            Modifier,lineWidth = 10f*scaleSizeX.dp,
            trimform =  animator* 0.3f,
            trimto = map(animator, 1f, 0f, 0.5f, 1f),
            color = Ring1
        )

        // Rotating the whole ring by 180° starts its arc on the opposite side from the first ring.
        // Its end target of 0.55 differs from the first ring's 0.5.
        Circle(
            Modifier.rotate(180f),lineWidth = 10f*scaleSizeX.dp,
            trimform =  animator* 0.3f,
            trimto = map(animator, 1f, 0f, 0.55f, 1f),
            color = Ring2
        )
    }
}




@Composable
fun Circle(modifier: Modifier = Modifier,
           lineWidth: Dp = 10.dp,
           shadowR: Dp = 10.dp,
           shadowX: Dp = 100.dp,
           shadowY: Dp = 100.dp,
           trimform: Float = 0f,
           trimto: Float = 1f,
           color: Color = Color.Red){

    // Both values stay at their initial values here, so the arc is neither scaled nor shifted.
    var scale by remember { mutableStateOf(1f) } // Escala inicial
    var offset by remember { mutableStateOf(Offset(0f, 0f)) } // Movimiento inicial
    Box(
        modifier = modifier
            .fillMaxSize(),
        Alignment.TopStart )
    {
        // The arc's square has side minDimension minus lineWidth and is centred, so the stroke's
        // outer half stays inside the canvas. For a 200×300 px canvas with a 10 px line, the
        // square is 190 px with its top-left at (5, 55), and the stroke reaches x = 0. The brush
        // fades horizontally across the diameter from full colour to 10% alpha.
        Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = {
                val radius = (min(size.width, size.height) - lineWidth.toPx()) / 2 * scale

                val color_ = color
                val colorNull = color.copy(alpha = 0.5f)
                val colorNull1 = color.copy(alpha = 0.3f)
                val colorNull2 = color.copy(alpha = 0.1f)
                // Definir el gradiente lineal
                val gradient = Brush.linearGradient(
                    colors = listOf(color_, colorNull, colorNull1, colorNull2),
                    start = Offset(size.width/2 - radius, size.height / 2),
                    end = Offset(size.width/2 + radius,size.height/2 ),
                )


                // Dibujar el círculo con el gradiente
                drawArc(
                    brush = gradient,
                    startAngle = trimform * 360,
                    sweepAngle = (trimto - trimform) * 360,
                    useCenter = false,
                    topLeft = Offset(
                        center.x - (size.minDimension - lineWidth.toPx()) / 2,
                        center.y - (size.minDimension - lineWidth.toPx()) / 2
                    ) + offset,
                    size = Size(size.minDimension - lineWidth.toPx(), size.minDimension - lineWidth.toPx()),
                    style = Stroke(
                        width = lineWidth.toPx(),
                        cap = StrokeCap.Round
                    )
                )
            }
        )

    }
}


/**
 * The body and keyhole are drawn on a Canvas that never rotates. Only the shackle's Canvas flips
 * about its left leg.
 */
@Composable
fun MasterKey(modifier: Modifier = Modifier,color: Color = Color.White,locked:Boolean){


    // The pivot is stored as fractions of the canvas size, which is the form TransformOrigin
    // expects. Each draw pass writes it. Before the first draw, both values are 0, the top-left
    // corner.
    var pointRotateX by remember { mutableStateOf(0f) }
    var pointRotateY by remember { mutableStateOf(0f) }
    val animationDuration = 300
    // When unlocking, the flip waits 300 ms. The right leg shortens first and then the shackle
    // swings to -180°.
    val timeDelay = if (locked) 0L else 300L
    val animator by animateFloatAsState(
        targetValue = if (locked) 0f else -180f,
        animationSpec = tween(animationDuration, timeDelay.toInt()),
        label = ""
    )


    val animationDuration_ = 300
    // When locking, the order reverses: the shackle flips back first, and after 300 ms the right
    // leg extends down to the body.
    val timeDelay_ = if (locked) 300L else 0L
    val animator_ by animateFloatAsState(
        targetValue = if (locked) 1f else 0f,
        animationSpec = tween(animationDuration_, timeDelay_.toInt()),
        label = ""
    )


    val modifierRotated = modifier.graphicsLayer {
        rotationY = animator
        transformOrigin = TransformOrigin(pointRotateX, pointRotateY)
    }


    // For a 100×100 canvas, the line is 6.5 px and the outer width 58.5. The shackle arc has a
    // radius of about 20.5, centred at y ≈ 23.7, with its legs at x ≈ 29.5 and x ≈ 70.5. The left
    // leg runs down to y = 38.25, the top of the body. The right leg ends at yRing + (y −
    // yRing)·animator_, so it reaches 38.25 only when locked.
    Canvas(
        modifier = modifierRotated,
        onDraw = {

            val stroke_ = 0.65f*size.minDimension
            val strokeMinWidth = stroke_ * 0.1f
            val width = stroke_ - strokeMinWidth
            val widthRingCircle = width*0.7f
            val x = center.x - width/2
            val y = size.height - width - strokeMinWidth/2
            // Extremo inferior del arco del aro
            val yRing = strokeMinWidth/2 + widthRingCircle/2
            pointRotateX = (x+(width-widthRingCircle)/2)/size.width
            pointRotateY = (widthRingCircle/2 + yRing)/size.height
            val path = Path()
            path.moveTo(x+(width-widthRingCircle)/2, y)
            path.lineTo(x+(width-widthRingCircle)/2, yRing)
            path.addArc(
                oval = Rect(
                    center = Offset(center.x, 0+widthRingCircle/2+strokeMinWidth/2),
                    radius = widthRingCircle/2
                ),  startAngleDegrees = 180f ,   sweepAngleDegrees = 180f
            )
            path.lineTo(x+(width-widthRingCircle)/2+widthRingCircle, yRing + (y - yRing) * animator_)

            drawPath(
                path = path,
                color = color,
                style = Stroke(
                    width = strokeMinWidth,
                    cap = StrokeCap.Round,
                    join = StrokeJoin.Round
                )
            )



        }

    )


    // The body's top uses the same formula as the shackle's y, so the legs meet it. The keyhole is
    // a circle with radius width*0.1 at the body's centre, plus a narrow rounded bar below it.
    Canvas(
        modifier = modifier,
        onDraw = {

            val stroke_ = 0.65f*size.minDimension
            val strokeMinWidth = stroke_ * 0.1f
            val width = stroke_ - strokeMinWidth
            val widthRingLlave = width*0.25f
            val height = size.height - width  - strokeMinWidth/2
            val radiusLlave = width*0.1f
            drawRoundRect(
                color = color,
                topLeft = Offset(center.x - width/2, height),
                size =  Size( width,  width),
                cornerRadius =  CornerRadius(widthRingLlave, widthRingLlave),
                style = Stroke(width = strokeMinWidth)
            )

            drawCircle(color = color, radius = radiusLlave, center = Offset(center.x, height+ width/2))

            drawRoundRect(
                color = color,
                topLeft = Offset(center.x-radiusLlave/2, height+ width/2),
                size =  Size(radiusLlave,  widthRingLlave),
                cornerRadius =  CornerRadius(widthRingLlave, widthRingLlave)
            )

        }
    )


}





@Composable
@Preview(name="Button lock", showBackground=true)
fun ButtonLockPreview(){

    val lock  =  remember { mutableStateOf(true) }
    // The lock state is passed as a literal true, so the preview shows only the locked drawing on
    // black, at a quarter of the available size.
    ButtonLock(
        modifier = Modifier.fillMaxSize(0.25f).background(Color.Black),
        lock = true
    )

}
