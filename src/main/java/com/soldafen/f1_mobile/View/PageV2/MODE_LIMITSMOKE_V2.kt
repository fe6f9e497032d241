/*
 * Draws the smoke-limit mode page: a title, a main display fed with the fuel rail voltage from the
 * second received data stream, and a step control with minus and plus buttons around a segment
 * display. The step, rpm and delay it shows come from limitSmoke in the first received stream and
 * are read again on each recomposition. Button taps send the limitSmoke record back through
 * MainViewModel.update with only the step set. The settings popup edits rpm and delay and sends
 * all three values together. Confirming the popup sends a restore command that carries the current
 * step instead.
 */
package com.soldafen.f1_mobile.View.PageV2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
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
import com.soldafen.f1_mobile.View.Button.ModeButton
import com.soldafen.f1_mobile.View.commerceitalic
import com.soldafen.f1_mobile.View.PageV1.SegmentDisplay
import com.soldafen.f1_mobile.View.Popup.Properties
import com.soldafen.f1_mobile.View.Popup.PropertiesView
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.ViewModel.OtherCommands
import com.soldafen.f1_mobile.ViewModel.step1v1
import com.soldafen.f1_mobile.tools.shadow
import com.soldafen.f1_mobile.ui.theme.fontColor

@Composable
fun MODE_LIMITSMOKE_V2(modifier: Modifier = Modifier, mainViewModel: MainViewModel){
    // Both flows are collected as Compose state, so a new value from either one recomposes this
    // page and reloads the locals below.
    val step1v1State = mainViewModel.dataRecvV1.collectAsState()
    val step1v2Sate = mainViewModel.dataRecvV2.collectAsState()
    val propertiesShow = remember { mutableStateOf(false) }
    // pstep, prpm and pdelay are plain locals, not remembered state. A value changed by a click or
    // a slider is sent to the view model but is replaced by the received value at the next
    // recomposition. A null rpm or delay is shown as 0.
    var pstep = step1v1State.value.limitSmoke.step
    var prpm = step1v1State.value.limitSmoke.rpm ?: 0
    var pdelay = step1v1State.value.limitSmoke.delay ?: 0
    val volt = step1v2Sate.value.frp.volt
    // The list is keyed on the received v1 value, so it is rebuilt with the latest rpm and delay
    // as starting values each time that value changes. Each onStoper stores the new value in its
    // captured local and then sends step, rpm and delay together. RPM runs from 0 to 100 percent
    // and DELAY from 0 to 200 ms.
    val item = remember(step1v1State.value) {
        mutableStateListOf(
            Properties(name = "RPM", range = 0..100, currentValue = prpm, unit = " %", onStoper = {
                prpm = it
                setProperties(step1v1State.value, pstep, prpm, pdelay, mainViewModel)
            }),
            Properties(name = "DELAY", range = 0..200, currentValue = pdelay, unit = " ms", onStoper = {
                pdelay = it
                setProperties(step1v1State.value, pstep, prpm, pdelay, mainViewModel)
            }),
        )
    }
    // The vertical weights 0.150, 0.400 and 0.450 add up to 1, so they split the whole page height
    // among the title, the display and the controls.
    Column(modifier = modifier.fillMaxSize(),
        verticalArrangement =  Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = " Fuel Rail Presser ",
            modifier = Modifier
                .fillMaxWidth()
                .weight(0.150f)
                .wrapContentSize(Alignment.BottomCenter)
                .offset(y = (-8).dp * scaleSizeY),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = TextStyle(
                color = Color.White,
                fontSize = 30.sp,
                fontFamily = commerceitalic
            ),
        )
        // mainDisplay receives volt, the fuel rail value taken from the v2 stream.
        mainDisplay(
            Modifier
                .weight(0.400f)
                .padding(8.dp * scaleSizeX), volt
        )
        // The inner weights 0.14666668, 0.26666665 and 0.5866667 also add up to 1. They share this
        // lower 45 percent among the label, the Setting button and the step row.
        Column(modifier = Modifier
            .weight(0.450f)
            .fillMaxWidth()
            .fillMaxHeight(),
            verticalArrangement =  Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {
            Text(modifier = Modifier
                .fillMaxWidth()
                .weight(0.14666668f),
                text = stringResource(id = R.string.MODE_SMOKE_LIMIT),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = TextStyle(
                    color = Color.White,
                    fontSize = (30).sp * scaleSizeY,
                    fontFamily = commerceitalic
                ),
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth(0.5f)
                    .weight(0.26666665f),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ) {
                // The Setting button works only when pstep is at least 1. At step 0 it is dimmed
                // to alpha 0.2 and its clicks are ignored.
                Column(
                    Modifier
                        .fillMaxHeight()
                        .wrapContentWidth()
                        .alpha(if (pstep >= 1) 1f else 0.2f / 1f)
                        .padding(8.dp * scaleSizeY)
                        .clickable(enabled = pstep >= 1) {
                            // Setting this flag shows the PropertiesView placed at the end of the
                            // outer Column.
                            propertiesShow.value = true
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        painterResource(id = R.drawable.slider_horizontal_3), null,
                        Modifier
                            .fillMaxHeight(0.5f),
                        contentScale = ContentScale.FillHeight,
                        colorFilter = ColorFilter.tint(fontColor)
                    )
                    Text(
                        text = "Setting",
                        Modifier
                            .wrapContentSize(),
                        color = fontColor,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        maxLines = 2
                    )
                }
            }
            Row(
                modifier = Modifier
                    .weight(0.5866667f)
                    .fillMaxWidth()
                    .wrapContentHeight(Alignment.Top),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The four spacers take the width left over after the buttons and the display,
                // split 35:15:15:35. This keeps the control group centered with equal gaps beside
                // the display.
                Spacer(Modifier.weight(0.350F))
                Box(modifier = Modifier
                    .fillMaxHeight(0.3125f)
                    .shadow(
                        color = Color.Red,
                        borderRadius = 100.dp,
                        blurRadius = 25.dp,
                        offsetY = 0.dp,
                        offsetX = 0.dp,
                        spread = 0.dp
                    )
                    .clip(CircleShape), contentAlignment = Alignment.TopStart
                ){
                    Image(painter = painterResource(id = R.drawable.bt_decrease_v2),
                        modifier = Modifier
                            .clickable {
                                // The step is clamped at 0. From step 0, a tap computes -1,
                                // coerces it back to 0 and sends step 0 again.
                                pstep = (pstep - 1).coerceAtLeast(0)
                                setStep(step1v1State.value, pstep, mainViewModel)
                            }.word("-"),
                        contentScale = ContentScale.Fit,
                        contentDescription = null)
                }
                Spacer(Modifier.weight(0.150F))
                    SegmentDisplay(Modifier.fillMaxHeight(0.875f),pstep)
                Spacer(Modifier.weight(0.150F))
                Box(modifier = Modifier
                    .fillMaxHeight(0.3125f)
                    .shadow(
                        color = Color.Red,
                        borderRadius = 100.dp,
                        blurRadius = 20.dp,
                        offsetY = 0.dp,
                        offsetX = 0.dp,
                        spread = 0.dp
                    )
                    .clip(CircleShape), contentAlignment = Alignment.TopStart
                ){
                    Image(painter = painterResource(id = R.drawable.bt_increase_v2),
                        modifier = Modifier
                            .clickable {
                                // Each tap increments the local step by one and sends it, so from
                                // step 3 a tap sends step 4.
                                pstep++
                                setStep(step1v1State.value, pstep, mainViewModel)
                            }.word("+"),
                        contentScale = ContentScale.Fit,
                        contentDescription = null)
                }
                Spacer(Modifier.weight(0.350F))
            }
        }
        // The popup edits the remembered item list. Its onClick sends restoreLimitsmoke with the
        // current pstep; the rpm and delay values were already sent by each slider's onStoper.
        PropertiesView(show = propertiesShow.value, properties = item, onDismiss = {
            propertiesShow.value = false
        }, onClick = {
            mainViewModel.update(OtherCommands.restoreLimitsmoke(pstep))
        }
        )
    }
}

/**
 * Sends a copy of the received limitSmoke with step, rpm and delay all replaced, so the popup's
 * edits go out together with the current step. Fields not named here keep their received values
 * through copy.
 */
private fun setProperties(value: step1v1, step: Int, rpm: Int, delay: Int, mainViewModel: MainViewModel){
    mainViewModel.update(value.limitSmoke.copy(step = step, rpm = rpm, delay = delay))
}

// Only the step is sent; rpm and delay are passed as null.
private fun setStep(value: step1v1, step: Int, mainViewModel: MainViewModel){
    mainViewModel.update(value.limitSmoke.copy(step = step, rpm = null, delay = null))
}

@Preview
@Composable
fun MODE_LIMITSMOKE_V2Preview(){
    Column (Modifier
        .fillMaxSize()
        .background(Color.Black),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // Builds a MainViewModel directly so the page can render in the preview from whatever
        // initial data that instance holds.
        val mainViewModel = MainViewModel()
        // The page takes 75 percent of the preview height, and the mode button box below it takes
        // the remaining 25 percent.
        MODE_LIMITSMOKE_V2(
            Modifier
                .weight(0.750f)
                .fillMaxWidth(), mainViewModel)
        Box (Modifier
            .weight(0.250f)
            .fillMaxWidth(),
            contentAlignment = Alignment.TopStart) {
            ModeButton(
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = 8.dp * scaleSizeX), onClick = MODE_LIMITSMOKE_V2_PreviewOnClick)
        }
    }

}
