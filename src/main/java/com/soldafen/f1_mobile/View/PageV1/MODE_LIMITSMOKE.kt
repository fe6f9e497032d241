/*
 * Shows the limit-smoke mode screen and turns taps on it into updates sent through MainViewModel.
 * The screen reads the latest received data from the view model's dataRecvV1 flow and takes its
 * step, RPM and delay values from the limitSmoke part. The minus and plus buttons send a new step
 * through setStep. The Advance Setting area opens a PropertiesView whose two sliders send all
 * three values through setProperties. The default action of that popup sends a restore command for
 * the current step.
 */
package com.soldafen.f1_mobile.View.PageV1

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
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
import com.soldafen.f1_mobile.View.Popup.Properties
import com.soldafen.f1_mobile.View.Popup.PropertiesView
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.ViewModel.OtherCommands
import com.soldafen.f1_mobile.ViewModel.step1v1
import com.soldafen.f1_mobile.ui.theme.fontColor

/**
 * Redraws only when dataRecvV1 emits new data or the popup opens or closes. The shown values
 * always come from the last received data, not from the user's own edits.
 */
@Composable
fun MODE_LIMITSMOKE(modifier:Modifier = Modifier, mainViewModel: MainViewModel) {
    // Reading the flow as state makes each new received value recompose the screen, and that
    // rebuilds step, rpm and delay below.
    val dataV1State = mainViewModel.dataRecvV1.collectAsState()
    val visible = remember { mutableStateOf(false) }
    val dataV1 = dataV1State.value
    // Plain local vars, not Compose state, so changing them in a click handler does not update the
    // display by itself. The segment display only changes when newer received data arrives.
    var step = dataV1.limitSmoke.step
    // A missing RPM or delay shows as 0, so the sliders always start inside their ranges.
    var rpm = (dataV1.limitSmoke.rpm)?:0
    var delay = (dataV1.limitSmoke.delay)?:0
    // The list is keyed on dataV1, so it is rebuilt only when the received data differs from the
    // last value. Its callbacks capture the rpm, delay and step vars of the composition that built
    // it. Because both callbacks share those vars, moving RPM and then delay sends the new RPM
    // together with the new delay.
    val properties = remember(key1 = dataV1) {
        // Each callback builds its update from dataV1State.value, the newest received data, rather
        // than from the captured dataV1. For example, RPM moved to 40 with delay 120 sends
        // limitSmoke.copy(step, 40, 120).
        mutableStateListOf(
            Properties(
                "RPM", 0..100, rpm, " %",
                onStoper = {
                    rpm = it
                    setProperties(dataV1State.value,step,rpm,delay,mainViewModel)
                }),
            Properties("DELAY", 0..200, delay, " ms", onStoper = {
                delay = it
                setProperties(dataV1State.value, step, rpm, delay, mainViewModel)
            })
        )
    }
    // Top-centre alignment lets the PropertiesView, drawn last, sit over the whole column.
    Box(modifier = modifier, contentAlignment = Alignment.TopCenter) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title and the three boxes below share the column height by the frame_Subject,
            // frame_Logo, frame_Detail and frame_Setting weights.
            Text(
                stringResource(R.string.MODE_SMOKE_LIMIT),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(frame_Subject)
                    .wrapContentSize(Alignment.BottomCenter),
                color = Color.White,
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )


            // Both images are stacked and centred. The background image is scaled to fit the whole
            // box and the logo is scaled to the box width.
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(frame_Logo), contentAlignment = Alignment.Center
            ) {
                //Logo
                Image(
                    painterResource(R.drawable.ai_bg),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
                Image(
                    painterResource(R.drawable.logo_limit_smoke),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Fit
                )
            }
            //Explain
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(frame_Detail), contentAlignment = Alignment.BottomCenter
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        "Intelligence LIMIT SMOKE",
                        color = fontColor,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                    )
                    Text(
                        "The Safety Intelligence Limit Smoke is Active",
                        color = fontColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                    )
                }
            }
            //Setting
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(frame_Setting),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The outer spacers (0.35) and inner spacers (0.15) are the same on each side, so
                // the display column stays centred between the two buttons.
                Spacer(modifier = Modifier.weight(0.35f))
                Image(
                    painterResource(R.drawable.bt_decrease),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight(ButtonHeight)
                        .clickable {
                            // Step is lowered by one with no bound here and sent at once. If it
                            // starts at 3, the update carries step 2, and the screen shows 2 only
                            // after that value comes back in dataRecvV1.
                            step -= 1
                            // setStep sends null for RPM and delay, so only the step is given a
                            // value in this update.
                            setStep(dataV1State.value, step, mainViewModel)
                        }.word("-"),
                    contentScale = ContentScale.FillHeight
                )
                Spacer(modifier = Modifier.weight(0.15f))
                Column(
                    modifier = Modifier.fillMaxHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Shows the step value read in this composition, not the value changed by a
                    // later tap.
                    SegmentDisplay(modifier = Modifier.fillMaxHeight(BGDisplayHeight), value = step)
                    // The whole icon-and-label column is the tap target that opens the settings
                    // popup.
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(8.dp * scaleSizeY)
                            .clickable {
                                // Only opens the popup. The sliders are already filled from the
                                // last received data.
                                visible.value = true

                            },
                        Arrangement.Top,
                        Alignment.CenterHorizontally
                    ) {
                        Image(
                            painterResource(R.drawable.slider_horizontal_3), null,
                            modifier = Modifier.fillMaxHeight(0.5f),
                            contentScale = ContentScale.FillHeight,
                            colorFilter = ColorFilter.tint(fontColor)
                        )
                        Text(
                            "Advance Setting",
                            modifier = Modifier.wrapContentSize(),
                            color = fontColor,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                        )
                    }
                }
                Spacer(modifier = Modifier.weight(0.15f))
                Image(
                    painterResource(R.drawable.bt_increase),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight(ButtonHeight)
                        .clickable {
                            // Mirrors the minus button. It raises step by one without a bound here
                            // and sends it with RPM and delay left null.
                            step += 1
                            setStep(dataV1State.value, step, mainViewModel)
                        }.word("+"),
                    contentScale = ContentScale.FillHeight
                )
                Spacer(modifier = Modifier.weight(0.35f))
            }
        }
        // Closing the popup only hides it. The slider callbacks have already sent their values.
        PropertiesView(show = visible.value, properties = properties, onDismiss = {
            visible.value = false
        }) { // setUpDefault
            // The trailing lambda restores defaults for the step read in this composition.
            mainViewModel.update(OtherCommands.restoreLimitsmoke(step))
        }
    }
}

/**
 * Copies the received limitSmoke with its first three constructor values set by position to step,
 * rpm and delay, then hands the whole object to update.
 */
private fun setProperties(
    value: step1v1,
    step: Int,
    rpm: Int,
    delay: Int,
    mainViewModel: MainViewModel
) {
    mainViewModel.update(
        value.limitSmoke.copy(step, rpm, delay)
    )
}

/**
 * Same copy as setProperties, but the second and third positions are null, so those parameters
 * must be nullable.
 */
private fun setStep(value: step1v1, step: Int, mainViewModel: MainViewModel) {
    mainViewModel.update(
        value.limitSmoke.copy(step, null, null)
    )

}


/**
 * Preview only. It builds its own MainViewModel, so the screen shows whatever that instance holds
 * before any data is received.
 */
@Preview
@Composable
fun MODE_LIMITSMOKEPreview() {
    // Splits the preview 0.75 / 0.25 between the mode screen and the mode buttons to match the
    // layout around it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val mainViewModel = MainViewModel()
        MODE_LIMITSMOKE(modifier = Modifier
            .weight(0.75f)
            .fillMaxWidth(), mainViewModel = mainViewModel)
        //Menu
        Box(
            modifier = Modifier
                .weight(0.25f)
                .fillMaxWidth(), Alignment.TopStart
        ) {
            // The empty onClick makes the buttons do nothing in the preview.
            ModeButton(modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 8.dp * scaleSizeX), onClick = {})
        }
    }
}
