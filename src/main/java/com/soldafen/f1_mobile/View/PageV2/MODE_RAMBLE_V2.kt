/*
 * Renders the ramble mode screen under a " Fuel Rail Presser " title and turns taps into ramble
 * updates on MainViewModel. On each recomposition the composable reads two state flows: dataRecvV1
 * supplies the ramble step, duty, period and volume, and dataRecvV2 supplies the rail voltage
 * passed to mainDisplay. Each control either sends an OtherCommands value or goes through setStep
 * or setProperties, which copy the current ramble value with new fields and hand it to
 * mainViewModel.update. The local step and parameter values are rebuilt from dataRecvV1 on every
 * recomposition, so the screen changes only when the view model emits a new dataRecvV1.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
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
import com.soldafen.f1_mobile.View.Button.ModeButton
import com.soldafen.f1_mobile.View.commerceitalic
import com.soldafen.f1_mobile.View.PageV1.SegmentDisplay
import com.soldafen.f1_mobile.View.Popup.Properties
import com.soldafen.f1_mobile.View.Popup.PropertiesView
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.ViewModel.OtherCommands
import com.soldafen.f1_mobile.ViewModel.step1v1
import com.soldafen.f1_mobile.scaleSizeX
import com.soldafen.f1_mobile.scaleSizeY
import com.soldafen.f1_mobile.tools.shadow
import com.soldafen.f1_mobile.ui.theme.fontColor
import com.soldafen.f1_mobile.ui.theme.purple500

/**
 * Uses the view model as the only source of data and the only target for commands; showProperties
 * is the only state the composable keeps itself.
 */
@Composable
fun MODE_RAMBLE_V2(
    modifier: Modifier = Modifier,
    mainViewModel: MainViewModel
) {
    val dataRecvV1 by mainViewModel.dataRecvV1.collectAsState()
    val dataRecvV2 by mainViewModel.dataRecvV2.collectAsState()
    var showProperties by remember { mutableStateOf(false) }
    // These are plain locals, not Compose state. Click handlers below assign them to build the
    // next request, but the assignment alone causes no recomposition. A null duty, period or
    // volume is read as 0.
    var tpsstep = dataRecvV1.ramble.step
    var duty = dataRecvV1.ramble.duty ?: 0
    var period = dataRecvV1.ramble.period ?: 0
    var volume = dataRecvV1.ramble.volume ?: 0
    val volt = dataRecvV2.frp.volt
    // Keyed on dataRecvV1, so both entries are rebuilt with fresh starting values whenever new
    // data arrives. Each callback writes its own field into the captured locals and then resends
    // all four values. For example, setting SPEED to 120 sends the current step and duty, a period
    // of 120 and the current volume.
    val list = remember(dataRecvV1) {
        mutableStateListOf(
            Properties("SPEED", 20..200, period, "0 ms", {
                period = it
                setProperties(value = dataRecvV1, tpsstep, duty, period, volume, mainViewModel)
            }),
            Properties("VOL.", 0..50, volume, " %", {
                volume = it
                setProperties(value = dataRecvV1, tpsstep, duty, period, volume, mainViewModel)
            })
        )
    }
    // The height is split 0.15 / 0.4 / 0.45 between the title, the voltage display and the control
    // area, and these weights sum to 1.
    Column(
        modifier = modifier.fillMaxSize()
    )
    {
        Text(
            text = " Fuel Rail Presser ",
            modifier = Modifier
                .fillMaxWidth()
                .weight(0.15f)
                .wrapContentSize(Alignment.BottomCenter)
                .offset(y = (-8 * scaleSizeY).dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 30.sp,
                fontFamily = commerceitalic
            ),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
        // Shows the rail voltage from dataRecvV2, so it updates independently of the ramble fields
        // from dataRecvV1.
        mainDisplay(
            modifier = Modifier
                .weight(0.4f)
                .padding((8 * scaleSizeX).dp),
            frpvolt = volt
        )
        // The control area is split again, about 0.147 / 0.267 / 0.587, between the mode label,
        // the button row and the step selector.
        Column(
            modifier = Modifier
                .weight(0.45000002f)
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        )
        {
            Text(
                text = stringResource(R.string.MODE_RAMBLE),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.14666668f),
                style = TextStyle(
                    color = Color.White,
                    fontSize = (30 * scaleSizeY).sp,
                    fontFamily = commerceitalic
                ),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
            // The button row takes half the screen width, with its three buttons spaced evenly
            // inside it.
            Row(
                modifier = Modifier
                    .fillMaxWidth(0.5f)
                    .weight(0.26666665f),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ) {
                // Power button: switches the ramble step between off (0) and on (1)
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .wrapContentWidth()
                        .alpha(if (tpsstep >= 1) 1f else 0.2f)
                        .padding((8 * scaleSizeY).dp)
                        .clickable {
                            // Any step of 1 or more counts as on. A tap from step 3 therefore
                            // sends 0, and a tap from 0 sends 1, so a higher step is not kept when
                            // the mode is switched back on.
                            if (tpsstep >= 1) {
                                tpsstep = 0
                                setStep(dataRecvV1, tpsstep, mainViewModel)
                            } else {
                                tpsstep = 1
                                setStep(dataRecvV1, tpsstep, mainViewModel)
                            }

                        }
                    ,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                )
                {
                    Image(
                        painter = painterResource(R.drawable.power_circle_fill),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxHeight(0.5f),
                        contentScale = ContentScale.FillHeight,
                        colorFilter = ColorFilter.tint(fontColor)
                    )
                    val ON = stringResource(R.string.ON)
                    val OFF = stringResource(R.string.OFF)
                    // The label names what the next tap will do, so it reads OFF while the step is
                    // on.
                    Text(
                        text = if (tpsstep >= 1) OFF else ON,
                        modifier = Modifier.wrapContentSize(),
                        color = fontColor,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        maxLines = 2,
                    )
                }
                // Like the Quick button, this one can be clicked only while the step is at least 1
                // and is faded to 0.2 alpha otherwise.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .wrapContentWidth()
                        .alpha(if (tpsstep >= 1) 1f else 0.2f)
                        .padding((8 * scaleSizeY).dp)
                        .clickable(enabled = tpsstep >= 1) {
                            // Only opens the dialog; changes are sent later through the Properties
                            // callbacks.
                            showProperties = true
                        }
                    ,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                )
                {
                    Image(
                        painter = painterResource(R.drawable.slider_horizontal_3),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxHeight(0.5f),
                        contentScale = ContentScale.FillHeight,
                        colorFilter = ColorFilter.tint(fontColor)
                    )
                    Text(
                        text = "Setting",
                        modifier = Modifier.wrapContentSize(),
                        color = fontColor,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        maxLines = 2,
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .wrapContentWidth()
                        .alpha(if (tpsstep >= 1) 1f else 0.2f)
                        .padding((8 * scaleSizeY).dp)
                        .clickable (enabled = tpsstep >= 1) {
                            // Sends a separate command instead of a copied ramble value, so none
                            // of the current ramble fields go with it.
                            mainViewModel.update(OtherCommands.directlyRamble)
                        }
                    ,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                )
                {
                    Image(
                        painter = painterResource(R.drawable.icon_quick),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxHeight(0.5f),
                        contentScale = ContentScale.FillHeight,
                        colorFilter = ColorFilter.tint(purple500)
                    )
                    Text(
                        text = "Quick",
                        modifier = Modifier.wrapContentSize(),
                        color = purple500,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        maxLines = 2,
                    )
                }
            }
            // The spacers weighted 0.35, 0.15, 0.15 and 0.35 keep the minus button, the display
            // and the plus button centred with symmetric gaps.
            Row(
                modifier = Modifier
                    .weight(0.5866667f)
                    .fillMaxWidth()
                    .wrapContentHeight(Alignment.Top),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.weight(0.35f))
                // The button box is 0.3125 of the row height and clipped to a circle after the red
                // shadow is applied.
                Box(
                    modifier = Modifier
                        .fillMaxHeight(0.3125f)
                        .shadow(Color.Red, 100.dp, 25.dp, 0.dp, 0.dp, 0.dp)
                        .clip(CircleShape)
                    ,
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(R.drawable.bt_decrease_v2),
                        contentDescription = null,
                        contentScale = ContentScale.Fit,
                        modifier = Modifier.clickable {
                            // The step is clamped at 0, so pressing minus at 0 sends 0 again
                            // rather than -1.
                            tpsstep = (tpsstep - 1).coerceAtLeast(0)
                            setStep(value = dataRecvV1, tpsstep, mainViewModel)

                        }.word("-")
                    )
                }
                Spacer(modifier = Modifier.weight(0.15f))
                // Shows the step from the latest dataRecvV1, not the value a click just assigned.
                SegmentDisplay(
                    modifier = Modifier
                        .fillMaxHeight(0.875f)
                    ,
                    value = tpsstep
                )
                Spacer(modifier = Modifier.weight(0.15f))
                Box(
                    modifier = Modifier
                        .fillMaxHeight(0.3125f)
                        .shadow(Color.Red, 100.dp, 20.dp, 0.dp, 0.dp, 0.dp)
                        .clip(CircleShape)
                    ,
                    contentAlignment = Alignment.TopStart
                )
                {
                    Image(
                        painter = painterResource(R.drawable.bt_increase_v2),
                        contentDescription = null,
                        contentScale = ContentScale.Fit,
                        modifier = Modifier.clickable {
                            // Adds one to the step from the last composition and sends it
                            // immediately; only the step is included in the update.
                            tpsstep += 1
                            setStep(value = dataRecvV1, tpsstep, mainViewModel)

                        }.word("+")
                    )
                }
                Spacer(modifier = Modifier.weight(0.35f))
            }
        }
    }
    // Clicking the dialog sends restoreRamble with the step read at the last composition, not one
    // that a click handler has changed since.
    PropertiesView(show = showProperties, properties = list, onDismiss = { showProperties = false },
        onClick = {
            mainViewModel.update(OtherCommands.restoreRamble(tpsstep))
        })
}

/**
 * Sends all four ramble fields at once. The dialog callbacks use it so that one edit does not drop
 * the other values.
 */
private fun setProperties(
    value: step1v1,
    step: Int,
    duty: Int,
    period: Int,
    volume: Int,
    mainViewModel: MainViewModel
) {
    // The values are passed to copy by position in the order step, duty, period, volume, so that
    // order must match the ramble type's declaration.
    mainViewModel.update(value.ramble.copy(step, duty, period, volume))

}

/**
 * Sends a step change on its own, without the parameter values that setProperties carries.
 */
private fun setStep(
    value: step1v1,
    step: Int,
    mainViewModel: MainViewModel
) {
    // The copy keeps the given step and sets the next three positional fields to null.
    mainViewModel.update(value.ramble.copy(step, null, null, null))
}

/**
 * Previews the screen on a 1200 by 1920 dp canvas on a black background, with the mode buttons
 * below it.
 */
@Preview(name = "ModeRamblePreview",heightDp= 1920,widthDp= 1200,showBackground = true)
@Composable
private fun MODE_RAMBLEPreview() {
    Column(modifier = Modifier
        .fillMaxSize()
        .background(Color.Black)
    ) {
      // Builds a MainViewModel directly, without remember or a ViewModel provider, so the preview
      // shows whatever state its constructor starts with.
      val model = MainViewModel()
      com.soldafen.f1_mobile.View.PageV2.MODE_RAMBLE_V2(modifier = Modifier
          .weight(0.75f)
          .fillMaxWidth(), mainViewModel = model)
      // The mode button bar takes the remaining 0.25 of the height, and its click does nothing in
      // the preview.
      Box(modifier = Modifier.weight(0.25f)
          .fillMaxWidth()){
        ModeButton(modifier= Modifier
            .fillMaxSize()
            .padding(horizontal = (8 * scaleSizeX).dp),
            onClick = {})
      }
    }
}
