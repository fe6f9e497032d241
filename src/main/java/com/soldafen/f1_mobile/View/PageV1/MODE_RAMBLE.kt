/*
 * Builds the ramble mode screen. It shows a title, a logo over a background, and a row of minus
 * and plus buttons around a segment display of the current step. An Advance Setting link under the
 * display opens PropertiesView. The screen reads ramble data from mainViewModel.dataRecvV1 and
 * sends each change back through mainViewModel.update as a copied ramble object. The step buttons
 * send only the new step, with null duty, period and volume, while the sliders send all four
 * values.
 */
package com.soldafen.f1_mobile.View.PageV1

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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.soldafen.f1_mobile.R
import com.soldafen.f1_mobile.View.word
import com.soldafen.f1_mobile.View.Popup.Properties
import com.soldafen.f1_mobile.View.Popup.PropertiesView
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.ViewModel.OtherCommands
import com.soldafen.f1_mobile.ViewModel.step1v1
import com.soldafen.f1_mobile.scaleSizeY
import com.soldafen.f1_mobile.ui.theme.fontColor

@Composable
fun MODE_RAMBLE(modifier: Modifier = Modifier, mainViewModel: MainViewModel) {
    // Collected as state, so new data from the view model recomposes the screen and rebuilds the
    // local values below from it.
    val dataV1State = mainViewModel.dataRecvV1.collectAsState()
    val visible = remember { mutableStateOf(false) }
    val dataV1 = dataV1State.value
    // step, period and volume are plain local vars. The click and slider lambdas change them
    // before sending, and each recomposition starts them again from dataV1.
    var step = dataV1.ramble.step
    // Missing values fall back to 0, so the sliders start at 0 when no duty, period or volume has
    // been received.
    val duty = dataV1.ramble.duty ?: 0
    var period = dataV1.ramble.period ?: 0
    var volume = dataV1.ramble.volume ?: 0
    // Keyed on dataV1, so the slider list is rebuilt with fresh starting values whenever new data
    // arrives. SPEED edits period within 20..200, and VOL. edits volume within 0..50.
    val properties = remember(key1 = dataV1) {
        mutableStateListOf(
            Properties("SPEED", 20..200, period, "0 ms", onStoper = {
                period = it
                setProperties(dataV1State.value, step, duty, period, volume, mainViewModel)
            }),
            Properties("VOL.", 0..50, volume, " %", onStoper = {
                volume = it
                setProperties(dataV1State.value, step, duty, period, volume, mainViewModel)
            })
        )
    }
    Box(modifier = modifier, contentAlignment = Alignment.TopCenter) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                stringResource(R.string.MODE_RAMBLE),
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
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(frame_Logo), contentAlignment = Alignment.Center
            ) {
                Image(
                    painterResource(R.drawable.ai_bg),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
                Image(
                    painterResource(R.drawable.logo_ramble),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Fit
                )
            }
            Spacer(modifier = Modifier.weight(frame_Detail))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(frame_Setting),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The spacer weights of 0.35, 0.15, 0.15 and 0.35 keep the controls centred, with
                // the wider gaps at the edges.
                Spacer(modifier = Modifier.weight(0.35f))
                Image(
                    painterResource(R.drawable.bt_decrease),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight(ButtonHeight)
                        .clickable {
                            // There is no bounds check on this screen. Pressing minus at step 0
                            // passes -1 on to mainViewModel.update.
                            step -= 1
                            // Reads dataV1State.value at click time rather than the captured
                            // dataV1, so the copy starts from the newest data.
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
                    // step is a plain local, so changing it in a click does not redraw this
                    // display by itself. The display only changes when dataRecvV1 emits and the
                    // screen recomposes.
                    SegmentDisplay(modifier = Modifier.fillMaxHeight(BGDisplayHeight), value = step)
                    // The whole icon-and-label column is the tap target that opens the settings
                    // popup.
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(8.dp * scaleSizeY)
                            .clickable { visible.value = true },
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
                            step += 1
                            setStep(dataV1State.value, step, mainViewModel)
                        }.word("+"),
                    contentScale = ContentScale.FillHeight
                )
                Spacer(modifier = Modifier.weight(0.35f))
            }
        }
        // onDismiss only hides the popup. The trailing lambda given to PropertiesView sends
        // OtherCommands.restoreRamble with the current step.
        PropertiesView(show = visible.value, properties = properties, onDismiss = {
            visible.value = false
        }) {
            mainViewModel.update(OtherCommands.restoreRamble(step))
        }
    }
}

/**
 * Passes the values to copy by position, so their order must match the order of ramble's
 * constructor parameters: step, duty, period, volume.
 */
private fun setProperties(value: step1v1, step: Int, duty: Int, period: Int, volume: Int, mainViewModel: MainViewModel) {
    mainViewModel.update(value.ramble.copy(step, duty, period, volume))
}

private fun setStep(value: step1v1, step: Int, mainViewModel: MainViewModel) {
    // The three nulls make a step-only ramble. UpdateV1Block's ramble branch writes such an object
    // with the step-only setStep form.
    mainViewModel.update(value.ramble.copy(step, null, null, null))
}
