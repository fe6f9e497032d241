/*
 * Builds a screen that shows two stepped values from the view model and lets the user move each
 * one up or down. The frp step and volt come from dataRecvV2 and the freeze step from dataRecvV1,
 * and each tap sends a new frp or freeze object through mainViewModel.update. What is displayed
 * comes only from the collected state, so a tap shows no change until the matching flow emits. The
 * height is split by weights, and FlashingText adds a fading red warning under the freeze
 * controls.
 */
package com.soldafen.f1_mobile.View.PageV2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.soldafen.f1_mobile.R
import com.soldafen.f1_mobile.View.word
import com.soldafen.f1_mobile.scaleSizeX
import com.soldafen.f1_mobile.scaleSizeY
import com.soldafen.f1_mobile.View.PageV1.DigitDisplay
import com.soldafen.f1_mobile.View.PageV1.SegmentDisplay
import com.soldafen.f1_mobile.View.commerceitalic
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.ViewModel.freeze
import com.soldafen.f1_mobile.ViewModel.frp
import com.soldafen.f1_mobile.tools.shadow
import com.soldafen.f1_mobile.ui.theme.F1MobileTheme

/**
 * Four weighted children, 0.15 + 0.4 + 0.12 + 0.33, share the full height, so changing one weight
 * resizes all the others.
 */
@Composable
fun MODE_FREEZE_V2(modifier: Modifier = Modifier,mainViewModel: MainViewModel) {
    // collectAsState keeps collecting while this composable is in the composition, and reading
    // .value below makes the body recompose whenever either flow emits.
    val dataV1=mainViewModel.dataRecvV1.collectAsState()
    val dataV2=mainViewModel.dataRecvV2.collectAsState()

    // These are snapshots of the current emission that the click lambdas capture, so each tap
    // works from the last received value: with frpstep 5, a tap on + sends step 6, and two taps
    // before dataRecvV2 changes both send 6.
    val freesp=dataV1.value.freeze.step
    val frpstep=dataV2.value.frp.step
    val voltfrp=dataV2.value.frp.volt

    Column(modifier = modifier.fillMaxSize(),Arrangement.Top, Alignment.Start) {
        Text(" Fuel Rail Presser ",
            modifier=Modifier.fillMaxWidth().weight(0.15f).wrapContentSize(Alignment.BottomCenter)
                .offset(y=(-8*scaleSizeY).dp),
            fontWeight =FontWeight.Bold ,
            textAlign=TextAlign.Center,
            maxLines = 1,
            style= TextStyle(fontFamily = commerceitalic, fontSize = 30.sp, color = Color.White))

        // The frp volt is passed unchanged to mainDisplay, which takes 0.4 of the height.
        mainDisplay(modifier=Modifier.weight(0.4f).padding((8*scaleSizeX).dp), voltfrp)

        Row(Modifier.fillMaxWidth().weight(0.12f).offset(y=(-8*scaleSizeY).dp)
            , Arrangement.Center, Alignment.Top) {

            Image(painter = painterResource(R.drawable.bt_stepdown_frp)
                , contentDescription =null,
                modifier = Modifier.padding(horizontal = (16*scaleSizeX).dp).clickable {
                    // From this screen the second argument of frp is always 0 and only the step
                    // changes; no bound is applied here, so step 0 becomes -1.
                    mainViewModel.update(frp(frpstep-1,0))
                }.word("-"),
                contentScale = ContentScale.Fit)

            Box(contentAlignment =Alignment.Center ) {

                Image(painter = painterResource(R.drawable.bgdisplayfrp),
                    contentDescription = null
                    , contentScale = ContentScale.Fit)

                // DigitDisplay and its caption split this column 0.8 to 0.2, and the Box draws
                // both over the background image.
                Column(modifier = Modifier.fillMaxHeight().padding((6* scaleSizeX).dp)
                    , Arrangement.Center, Alignment.CenterHorizontally) {
                    DigitDisplay(modifier = Modifier.weight(0.8f)
                        ,color = Color.White, value = frpstep)

                    Text(" FRP STEP ", modifier = Modifier.weight(0.2f).wrapContentSize(Alignment.BottomCenter)
                        , color =Color.White, fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        style= TextStyle(fontFamily = commerceitalic, fontSize = (12*scaleSizeY).sp))
                }
            }

            // Mirrors the minus button, sending frpstep + 1 with the same 0 second argument.
            Image(painter = painterResource(R.drawable.bt_stepup_frp)
                , contentDescription = null,
                modifier = Modifier.padding(horizontal = (16*scaleSizeX).dp).clickable {
                    mainViewModel.update(frp(frpstep+1,0))
                }.word("+"),
                contentScale = ContentScale.Fit)
        }

        Column(modifier = Modifier.weight(0.33f).fillMaxWidth().fillMaxHeight()
            , Arrangement.Top, Alignment.Start) {

            Text(stringResource(R.string.MODE_FREEZE), modifier = Modifier.fillMaxWidth().weight(0.2f),
                fontWeight =FontWeight.Bold ,
                textAlign=TextAlign.Center,
                maxLines = 1,
                style= TextStyle(fontFamily = commerceitalic, fontSize = (30 * scaleSizeY).sp, color = Color.White))

            // The Box stacks the control row at the top and the warning at the bottom of the same
            // area, so both share the 0.8 weight instead of taking separate slots.
            Box(Modifier.fillMaxSize().weight(0.8f) , Alignment.TopStart) {

                Row(modifier = Modifier.fillMaxWidth().wrapContentHeight(Alignment.Top)
                    , Arrangement.Center, Alignment.CenterVertically) {

                    // The two outer spacers at 0.35 and two inner at 0.15 split the width left
                    // after the buttons and display, and because they are symmetric SegmentDisplay
                    // stays centered.
                    Spacer(Modifier.weight(0.35f))

                    // The button is sized to 0.3125 of the available height while SegmentDisplay
                    // takes 0.875, and the row's CenterVertically alignment lines them up on a
                    // common middle.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight(0.3125f)
                            .shadow(
                                color = Color.Red,
                                borderRadius = 100.dp,
                                blurRadius = 25.dp,
                                offsetY = 0.dp,
                                offsetX = 0.dp,
                                0f.dp
                            )
                            .clip(CircleShape),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Image(painter = painterResource(R.drawable.bt_decrease_v2),
                            contentDescription = null,
                            modifier = Modifier.clickable {
                                // freeze takes only the step, so with freesp 3 this sends
                                // freeze(2); like the frp buttons it checks no range.
                                mainViewModel.update(freeze(freesp - 1))
                            }.word("-"),
                            contentScale = ContentScale.Fit
                        )
                    }//fd Decrease

                    Spacer(Modifier.weight(0.15f))

                    SegmentDisplay(modifier = Modifier.fillMaxHeight(0.875f), value = freesp)

                    Spacer(Modifier.weight(0.15f))

                    // Uses the same shadow as the decrease button with its arguments given by
                    // position, but with a 20 dp blur instead of 25 dp.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight(0.3125f)
                            .shadow(Color.Red, 100.dp, 20.dp, 0.dp, 0.dp, 0f.dp)
                            .clip(CircleShape),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Image(painter = painterResource(R.drawable.bt_increase_v2),
                            contentDescription = null,
                            modifier = Modifier.clickable {
                                mainViewModel.update(freeze(freesp + 1))

                            }.word("+"),
                            contentScale = ContentScale.Fit
                        )
                    }//fd Increase

                    Spacer(Modifier.weight(0.35f))
                }//fd row

                // fillMaxSize followed by wrapContentSize pins the text to the bottom center of
                // the Box while the text keeps its own measured size.
                FlashingText(Modifier.fillMaxSize().wrapContentSize(Alignment.BottomCenter),
                    stringResource(R.string.Do_not_use_while_driving))
            }
        }
    } //fd UI

}//fd Freeze Mode



/**
 * Shows red text whose transparency cycles; remember keeps the Animatable across recompositions,
 * and graphicsLayer applies its current value when drawing.
 */
@Composable
fun FlashingText(modifier: Modifier = Modifier, text: String) {
    val isVisible by remember { mutableStateOf(true) } // Visibility state for blinking
    val alpha = remember { Animatable(1f) } // Alpha animation for smooth fade in/out

    // Blink the text by fading it out and back in while it is visible
    LaunchedEffect(isVisible) {
        while (isVisible) {
            // With infiniteRepeatable in Reverse mode, this call fades from 1 to 0.01 over 500 ms
            // and back again, so one full blink takes 1000 ms, and it keeps repeating until the
            // effect's coroutine is cancelled when FlashingText leaves the composition.
            alpha.animateTo(
                targetValue = 0.01f, // Fade out to nearly transparent
                animationSpec = infiniteRepeatable(
                    animation = tween(500),
                    repeatMode = RepeatMode.Reverse
                )
            )
            alpha.animateTo(
                targetValue = 1f, // Fade in to fully visible
                animationSpec = infiniteRepeatable(
                    animation = tween(500),
                    repeatMode = RepeatMode.Reverse
                )
            )
        }
    }

    // alpha.value is read during composition, so this Text recomposes on every animation frame as
    // the value changes.
    Text(
        text = text,
        color=Color.Red,
        fontSize = 16.sp,
        modifier = modifier.graphicsLayer(alpha = alpha.value)
    )
}


@Preview(showBackground = true)
@Composable
fun MODE_FREEZEPreview() {
    F1MobileTheme {

    }
}//fd Preview Page
