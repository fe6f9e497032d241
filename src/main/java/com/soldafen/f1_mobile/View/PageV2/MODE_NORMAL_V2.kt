/*
 * Draws a gauge screen from the shared MainViewModel state and lets the user nudge one setting up
 * or down. The screen collects dataRecvV2 as Compose state and reads two fields from its frp
 * value. The volt field feeds mainDisplay and the step field feeds a DigitDisplay between two
 * tappable images. Each tap builds a new frp from the step seen at the last composition and passes
 * it to mainViewModel.update, so the shown step only changes once the flow emits again. A preview
 * composable hosts the screen above a ModeButton.
 */
package com.soldafen.f1_mobile.View.PageV2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
import com.soldafen.f1_mobile.View.PageV1.DigitDisplay
import com.soldafen.f1_mobile.View.commerceitalic
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.ViewModel.frp

/**
 * Splits the given height into four weighted bands (0.15 title, 0.4 main display, 0.12 step row,
 * 0.33 mode label). The weights add up to 1.0, so changing one resizes the others.
 */
@Composable
fun MODE_NORMAL_V2(
    modifier: Modifier = Modifier,
    mainViewModel: MainViewModel
){

    // The delegate recomposes this screen whenever dataRecvV2 emits a new value, and step and volt
    // below are read again from it.
    val dataRecvV2 by mainViewModel.dataRecvV2.collectAsState()
    // The click lambdas capture this value from the current composition. A second tap before the
    // new state arrives sends the same step again.
    val frp_step = dataRecvV2.frp.step
    val frp_volt = dataRecvV2.frp.volt


    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start ,
    ) {
        // Text is bottom-centred in its 0.15 band and then lifted by 8 dp times scaleSizeY, so it
        // sits just above the main display.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .weight(0.15f)
                .wrapContentSize(Alignment.BottomCenter)
                .offset(y = (-8f * scaleSizeY).dp),
            text = " Fuel Rail Presser ",
            style = TextStyle(
                fontSize = 30.sp,
                fontFamily = commerceitalic,
                color = Color.White
            ),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )

        // Only the volt field reaches the main display. The step is shown separately in the row
        // below.
        mainDisplay(
            modifier = Modifier
                .weight(0.4f)
                .padding((scaleSizeX * 8f).dp),
            frpvolt = frp_volt
        )

        // Lifted by the same amount as the title, which closes the gap left by the main display's
        // padding.
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .weight(0.12f)
                .offset(y = (-8f * scaleSizeY).dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center
        ){

            // Sends step minus one with a second argument of 0. The new step is computed here with
            // no range check, so step 5 sends frp(4, 0) and step 0 sends frp(-1, 0).
            Image(
                modifier = Modifier
                    .padding(horizontal = (scaleSizeX * 16f).dp)
                    .clickable { mainViewModel.update(frp(frp_step - 1, 0)) }.word("-"),
                painter = painterResource(R.drawable.bt_stepdown_frp),
                contentDescription = null,
                contentScale = ContentScale.Fit
            )

            // Stacks the digit column on top of the background image, both centred. The image's
            // fitted size sets the box size.
            Box(contentAlignment = Alignment.Center) {
                Image(
                    painter = painterResource(R.drawable.bgdisplayfrp),
                    contentDescription = null,
                    contentScale = ContentScale.Fit
                )

                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding((6 * scaleSizeX).dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The column splits its height 0.8 to 0.2, so the digits take four times the
                    // label's height.
                    DigitDisplay(
                        modifier = Modifier
                            .weight(0.8f),
                        color = Color.White,
                        value = frp_step
                    )

                    // The font size is multiplied by scaleSizeY, so the label follows screen
                    // height, while the 30.sp title above stays fixed.
                    Text(
                        modifier = Modifier
                            .weight(0.2f)
                            .wrapContentSize(Alignment.BottomCenter),
                        text = " FRP STEP ",
                        style = TextStyle(
                            fontSize = 12.sp * scaleSizeY,
                            fontFamily = commerceitalic
                        ),
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                    )
                }
            }

            // Mirrors the minus button. Step 5 sends frp(6, 0), again with no range check here.
            Image(
                modifier = Modifier
                    .padding(horizontal = (scaleSizeX * 16f).dp)
                    .clickable{mainViewModel.update(frp(frp_step + 1, 0))}.word("+"),
                painter = painterResource(R.drawable.bt_stepup_frp),
                contentDescription = null,
                contentScale = ContentScale.Fit
            )

        }

        // The bottom 0.33 band holds only the mode label, pinned to its top.
        Column (
            modifier = Modifier
                .weight(0.33f)
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            // RoundedCornerShape(50) is a percentage, so the translucent red background becomes a
            // pill with fully round ends. The padding is applied after the background, which keeps
            // the text inset inside the pill.
            Text(
                modifier = Modifier
                    .wrapContentHeight(Alignment.Top)
                    .weight(0.2f)
                    .background(Color.Red.copy(alpha = 0.45f), RoundedCornerShape(50))
                    .padding(horizontal = (scaleSizeX * 8f).dp, vertical = (2 * scaleSizeY).dp),
                text = stringResource(R.string.MODE_NORMAL),
                style = TextStyle(
                    fontSize = 30.sp * scaleSizeY,
                    fontFamily = commerceitalic,
                    color = Color.White
                ),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }


    }



}

/**
 * Uses the same 0.75/0.25 split of a black screen that the mode page would give the screen and its
 * mode button. The button's onClick does nothing.
 */
@Preview
@Composable
fun MODE_NORMALPreview(){
    Column (
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ){

        // Created directly in the composable body without remember, so each recomposition of this
        // Column makes a new instance with fresh state.
        val mainViewModel = MainViewModel()

        MODE_NORMAL_V2(
            modifier = Modifier
                .weight(0.75f)
                .fillMaxWidth(),
            mainViewModel = mainViewModel
        )

        Box(
            modifier = Modifier
                .weight(0.25f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ){
            ModeButton(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = (8 * scaleSizeX).dp),
                onClick = {}
            )
        }
    }


}
