/*
 * Draws the ECO driving-mode panel from the latest dataRecvV1 snapshot held by MainViewModel.
 * MODE_ECO collects that flow as Compose state, so each new emission recomposes the panel. The
 * gauge needle follows pedalSensor, and SegmentDisplayECO shows eco.step. The minus and plus
 * images send a changed step back through mainViewModel.update(eco(...)), and the shown number
 * changes only once the view model publishes a new snapshot. The column splits its height between
 * title, gauge, caption and control row by the frame_* weights.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
import com.soldafen.f1_mobile.View.Button.ModeButton
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.ViewModel.eco
import com.soldafen.f1_mobile.ui.theme.fontColor

@Composable
fun MODE_ECO(
    modifier: Modifier = Modifier,
    mainViewModel: MainViewModel
)
{
    // collectAsState keeps this composable subscribed while it is in the composition. Every read
    // of state.value below sees the same snapshot within one recomposition.
    val state = mainViewModel.dataRecvV1.collectAsState()
    // step is a plain local copy, not remembered state: it is re-read on every recomposition, and
    // both click lambdas capture and change this same variable. Example: with step 3 in the
    // snapshot, one tap on plus sends eco(4). A second tap before any recomposition sends eco(5).
    var step = state.value.eco.step

    Box(modifier = modifier, contentAlignment = Alignment.TopCenter)
    {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start )
        {
            // wrapContentSize(BottomCenter) places the one-line title at the bottom of its
            // weighted slot, right above the gauge.
            Text(
                text = stringResource(R.string.MODE_ECO),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(
                        frame_Subject
                    )
                    .wrapContentSize(Alignment.BottomCenter),
                color = Color.White,
                fontSize = (30).sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
            // The needle follows pedalSensor, not the ECO step; turning that number into a needle
            // position is left to MileGauge.
            MileGauge(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(
                        frame_Logo
                    ),
                bg = painterResource(R.drawable.mile_eco),
                needle = painterResource(R.drawable.needle_eco),
                value = state.value.pedalSensor
            )
            Box(modifier = Modifier.fillMaxWidth().weight(frame_Detail),contentAlignment = Alignment.BottomCenter)
            {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = "Intelligence ECO MODE",
                        color = fontColor,
                        fontSize = (24 ).sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        maxLines = 1
                    )
                    Text(
                        text = "The Energy Saving System ECO Mode is Active",
                        color = fontColor,
                        fontSize = (14 ).sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        maxLines = 1
                    )
                }
            }
            // The four spacer weights sum to 1, so the width left after the two buttons and the
            // display is split 35/15/15/35. With 200 dp left over, that is 70, 30, 30 and 70 dp,
            // which keeps the controls centred.
            Row(
                modifier = Modifier.fillMaxWidth().weight(frame_Setting),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            )
            {
                //Button Decrease
                Spacer(modifier = Modifier.weight(0.35f))
                Image(
                    painter = painterResource(R.drawable.bt_decrease),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight(ButtonHeight)
                        .clickable {
                            // The new step comes from the local copy and is sent as a whole eco
                            // value; the display changes only when a snapshot carrying it arrives.
                            step -= 1
                            mainViewModel.update(eco(step))
                        }.word("-"),
                    contentScale = ContentScale.FillHeight
                )
                Spacer(modifier = Modifier.weight(0.15f))
                //Step
                SegmentDisplayECO(
                    modifier = Modifier.fillMaxHeight(BGDisplayHeight),
                    value = state.value.eco.step
                )
                Spacer(modifier = Modifier.weight(0.15f))
                //Button Increase
                Image(
                    painter = painterResource(R.drawable.bt_increase),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight(ButtonHeight)
                        .clickable {
                            // Same path as the decrease button, one step up.
                            step += 1
                            mainViewModel.update(eco(step))
                        }.word("+"),
                    contentScale = ContentScale.FillHeight
                )
                Spacer(modifier = Modifier.weight(0.35f))
            }

        }
    }
}

/**
 * Puts the digits over the ECO display background. The background fills the height the caller
 * gives the box, and DigitDisplay takes the SegmentHeight fraction of it, centred.
 */
@Composable
fun SegmentDisplayECO(
    modifier : Modifier = Modifier,
    value: Int
)
{
    Box(modifier = modifier, contentAlignment = Alignment.Center)
    {
        // Drawn first so that the digits render on top.
        Image(
            painter = painterResource(R.drawable.display_bg_eco),
            contentDescription = null,
            modifier = Modifier.fillMaxHeight(),
            contentScale = ContentScale.FillHeight
        )
        DigitDisplay(modifier = Modifier.fillMaxHeight(SegmentHeight), color = fontColor, value = value)
    }
}

/**
 * Builds a MainViewModel directly, so the panel renders with whatever snapshot that view model
 * starts with. The panel takes three quarters of the height and the ModeButton row the last
 * quarter.
 */
@Preview(showBackground = true, showSystemUi = true, device = "spec:width=672dp,height=384dp")
@Composable
fun MODE_ECOPreview()
{
    Column(
        modifier = Modifier.fillMaxSize().background(Color.Black),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    )
    {
        val model = MainViewModel()
        MODE_ECO(modifier = Modifier.weight(0.75f).fillMaxWidth(), mainViewModel = model)
        Box(modifier = Modifier.weight(0.25f).fillMaxWidth(), contentAlignment = Alignment.TopStart)
        {
            ModeButton(modifier = Modifier.fillMaxSize().padding(horizontal = (8*scaleSizeX).dp)) { }
        }
        
    }
}
