/*
 * Draws the sport-mode screen from the view model's dataRecvV1 state and sends step changes back
 * through update. MODE_SPORT collects that state, so each new value recomposes the title, the
 * gauge fed by pedalSensor and the step readout. The minus and plus images build a sport value one
 * step away from the current step and hand it to the view model; the readout changes only when the
 * state flow emits again. SegmentDisplay layers a background image under DigitDisplay, which
 * splits a number into two digit drawables.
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import androidx.compose.ui.unit.sp

import com.soldafen.f1_mobile.R
import com.soldafen.f1_mobile.View.word
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.ViewModel.sport
import com.soldafen.f1_mobile.ui.theme.fontColor

/**
 * Weights of the four stacked bands in MODE_SPORT. They add up to 1.0, so each is that band's
 * share of the column height; for example, the gauge band gets 40%.
 */
val frame_Subject=0.15f
val frame_Logo=0.4f
val frame_Detail =0.1f
val frame_Setting=0.35f

/**
 * Share of the button row's height given to each of the minus and plus images.
 */
val ButtonHeight=0.6f

/**
 * BGDisplayHeight is the readout box's share of the row height, and SegmentHeight is the digits'
 * share of that box, so the digits span 0.7 × 0.55 = 0.385 of the row.
 */
val BGDisplayHeight=0.7f
val SegmentHeight=0.55f

@Composable
fun MODE_SPORT(modifier: Modifier=Modifier, mainViewModel: MainViewModel){
    // collectAsState keeps collecting the flow while this composable is in the composition, and
    // each emission recomposes everything that reads dataV1.
    val dataV1 by mainViewModel.dataRecvV1.collectAsState()
    Box(modifier =modifier,contentAlignment = Alignment.TopCenter) {
        Column(Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start){
            // Bottom-centred inside its 15% band, so the title sits directly above the gauge.
            Text(
                text = stringResource(id = R.string.MODE_SPORT),
                modifier = Modifier.fillMaxWidth().weight(frame_Subject).wrapContentSize(Alignment.BottomCenter),
                color = Color.White,
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
            MileGauge(
                bg = painterResource(R.drawable.mile_sport),
                needle = painterResource(R.drawable.needle_sport),

                value = dataV1.pedalSensor,
                modifier = Modifier.fillMaxWidth().weight(frame_Logo)
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(frame_Detail),
                contentAlignment = Alignment.BottomCenter
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ){
                    Text(
                        text = "Intelligence SPORT MODE",
                        color = fontColor,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        maxLines = 1
                    )
                    Text(
                        text = "Have Fun anytime Intelligence Sport Mode is Active",
                        color = fontColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        maxLines = 1
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(frame_Setting),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weighted spacers share only the width left after the images and the readout are
                // measured. The 0.35/0.15/0.15/0.35 split keeps the group centred with wider outer
                // margins.
                Spacer(Modifier.weight(0.35f))
                Image(
                    painterResource(R.drawable.bt_decrease),
                    null,
                    Modifier.fillMaxHeight(ButtonHeight).clickable {
                        // dataV1 is a delegated property, so the step is read from the collected
                        // State at tap time. The new value appears only after the view model's
                        // flow emits it.
                        mainViewModel.update(sport(dataV1.sport.step - 1))
                    }.word("-"),
                    contentScale = ContentScale.FillHeight
                )
                Spacer(Modifier.weight(0.15f))
                // The readout box is 70% of the row height, taller than the 60% buttons on either
                // side.
                SegmentDisplay(Modifier.fillMaxHeight(BGDisplayHeight),
                    value = dataV1.sport.step)
                Spacer(Modifier.weight(0.15f))
                Image(
                    painterResource(R.drawable.bt_increase),
                    null,
                    Modifier.fillMaxHeight(ButtonHeight).clickable {
                        mainViewModel.update(sport(dataV1.sport.step + 1))
                    }.word("+"),
                    contentScale = ContentScale.FillHeight
                )
                Spacer(Modifier.weight(0.35f))
            }
        }

    }

}

@Composable
fun SegmentDisplay(modifier: Modifier = Modifier,
                   value:Int = 0){
    // Box draws its children in order, so the background image lies under the digits, and both are
    // centred.
    Box(modifier=modifier,contentAlignment = Alignment.Center) {
        Image(painter = painterResource( R.drawable.display_bg_sport),
            contentDescription = null,
            modifier = Modifier.fillMaxHeight(),
            contentScale = ContentScale.FillHeight
        )
        DigitDisplay(
            Modifier
                .fillMaxHeight(SegmentHeight),
            color= fontColor,
            value= value
        )
    }

}


/**
 * With the default value of 10, head is 1 and tail is 0, so the readout shows 10.
 */
@Composable
fun DigitDisplay(modifier: Modifier = Modifier,
                 color: Color,
                 value:Int = 10) {

    // Each digit keeps its aspect ratio under ContentScale.Fit within the row height, and the two
    // digits sit side by side, centred.
    Row(modifier, horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top) {
        // Each entry's index equals the digit it shows, so list[n] is the drawable for n.
        val list = listOf(
            R.drawable.digit_0, R.drawable.digit_1, R.drawable.digit_2, R.drawable.digit_3,
            R.drawable.digit_4, R.drawable.digit_5, R.drawable.digit_6, R.drawable.digit_7,
            R.drawable.digit_8, R.drawable.digit_9
        )
        // Two-digit display: tens digit, then units digit
        val head=value.div(10)
        val tail=value%10
        // value must lie within 0..99 for both indices to fall inside the ten entries. For
        // example, 47 gives head 4 and tail 7, and 5 gives 0 and 5, shown as 05.
        Image(painterResource(list[head]),null,Modifier, contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(color))
        // ColorFilter.tint recolours the digit drawable with the given colour, so one set of
        // images can serve any colour.
        Image(painterResource(list[tail]),null,Modifier, contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(color))
    }
}

@Preview
@Composable
fun MODESPORTPreview(){
    // Builds a MainViewModel directly with no arguments. The black background makes the white
    // title visible in the preview.
    val mainView=MainViewModel()
    MODE_SPORT(
        Modifier.background(Color.Black),
        mainView
    )
}
