/*
 * Builds a Compose screen that shows a fuel rail pressure reading and lets the user step two
 * settings, an FRP step and an eco step, up or down. MODE_ECO_V2 collects two state flows from
 * MainViewModel: dataRecvV1 supplies the eco step, and dataRecvV2 supplies the FRP step and
 * voltage. An emission on either flow recomposes the screen. Each plus or minus tap sends a new
 * eco or frp value to mainViewModel.update, computed from the step read at the last composition,
 * and the numbers on screen change only after the view model emits new data. The preview places
 * the screen above a ModeButton on a black background.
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
import com.soldafen.f1_mobile.View.Button.ModeButton
import com.soldafen.f1_mobile.View.PageV1.DigitDisplay
import com.soldafen.f1_mobile.View.PageV1.SegmentDisplayECO
import com.soldafen.f1_mobile.View.commerceitalic
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.ViewModel.eco
import com.soldafen.f1_mobile.ViewModel.frp
import com.soldafen.f1_mobile.scaleSizeX
import com.soldafen.f1_mobile.scaleSizeY
import com.soldafen.f1_mobile.tools.shadow

/**
 * The outer Column splits its height by weight among four children: 0.15 for the title, 0.4 for
 * the main display, 0.12 for the FRP controls and 0.33 for the eco block. These add to 1.0, so a
 * 600dp-tall modifier gives 90, 240, 72 and 198dp. The caller's modifier is applied only to this
 * outer Column.
 */
@Composable
fun MODE_ECO_V2(modifier: Modifier = Modifier,mainViewModel: MainViewModel) {
    // collectAsState subscribes within this composition, so dataV1 and dataV2 hold the latest
    // emitted value and trigger recomposition when it changes.
    val dataV1 by mainViewModel.dataRecvV1.collectAsState()
    val dataV2 by mainViewModel.dataRecvV2.collectAsState()
    // These three values are read once per composition, and the click lambdas below capture them,
    // so a tap uses the step shown on screen at that moment.
    val step = dataV1.eco.step
    val frpStep = dataV2.frp.step
    val volt = dataV2.frp.volt
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The offset moves the drawn text up by a scaled 8dp without changing its measured size,
        // so the 0.15 slot keeps its height. Unlike the eco title, this 30sp font is not
        // multiplied by scaleSizeY.
        Text(
            text = " Fuel " +
                    "Rail " +
                    "Presser "
            ,
            modifier = Modifier
                .fillMaxWidth()
                .weight(0.15f)
                .wrapContentSize(Alignment.BottomCenter)
                .offset(0.dp, (-8f * scaleSizeY).dp),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 1,

            style = TextStyle(
                color = Color.White,
                fontSize = 30.sp,
                fontFamily = commerceitalic
            )
        )
        // mainDisplay receives only the voltage; the FRP step is shown separately in the row
        // below.
        mainDisplay(Modifier.
        weight(0.4f)
            .padding((8 * scaleSizeX).dp),
            volt
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(0.12f)
                .offset(0.dp, (-8f * scaleSizeY).dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top

        ) {
            Image(
                painter = painterResource(R.drawable.bt_stepdown_frp),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = (16f * scaleSizeX).dp)
                    .clickable {
                        // With frpStep at 5, a tap sends frp(4, 0); this function checks no lower
                        // bound.
                        mainViewModel.update(frp(frpStep - 1, 0))
                    }.word("-"),
                contentScale = ContentScale.Fit
            )
            // The Box stacks the background image and the digit column, centring the column over
            // the image.
            Box(
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.bgdisplayfrp),
                    contentDescription = null,
                    modifier = Modifier,
                    contentScale = ContentScale.Fit
                )
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding((6 * scaleSizeX).dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Within the 0.8/0.2 split, the digits take four fifths of the column height
                    // and the label takes the rest.
                    DigitDisplay(
                        Modifier.weight(0.8f),
                        Color.White,
                        frpStep
                    )
                    Text(
                        text = " FRP STEP ",
                        modifier = Modifier
                            .weight(0.2f)
                            .wrapContentSize(Alignment.BottomCenter),
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        maxLines = 1,

                        style = TextStyle(
                            fontSize = (12 * scaleSizeY).sp,
                            fontFamily = commerceitalic
                        )
                    )
                }
            }
            Image(
                painter = painterResource(R.drawable.bt_stepup_frp),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = (16f * scaleSizeX).dp)
                    .clickable {
                        // This mirrors the minus button: frpStep 5 sends frp(6, 0), and no upper
                        // bound is checked here.
                        mainViewModel.update(frp(frpStep + 1, 0))
                    }.word("+"),
                contentScale = ContentScale.Fit
            )
        }
        // eco
        Column(
            modifier = Modifier
                .weight(0.33f)
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.MODE_ECO)
                , modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.2f),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1,

                style = TextStyle(
                    color = Color.White,
                    fontSize = (30 * scaleSizeY).sp,
                    fontFamily = commerceitalic
                )
            )
            // The row's height comes from its 0.8 weight; wrapContentHeight(Top) lets the row be
            // shorter than that slot and pins it to the slot's top.
            Row(
                modifier = Modifier
                    .weight(0.8f)
                    .fillMaxWidth()
                    .wrapContentHeight(Alignment.Top),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically

            ) {
                // The four spacers weigh 0.35, 0.15, 0.15 and 0.35. The buttons and display are
                // measured first and the spacers split whatever width is left, so 100dp of spare
                // width becomes 35, 15, 15 and 35dp, keeping the group centred.
                Spacer(Modifier.weight(0.35f))
                // The button height is 0.3125 of the row against 0.875 for the segment display, so
                // in a 160dp row the button is 50dp and the display 140dp. Because shadow comes
                // before clip in the chain, only the image and later content are cut to the
                // circle.
                Box(
                    modifier = Modifier
                        .fillMaxHeight(0.3125f)
                        .shadow(Color.Green, 100.dp, 25.dp, 0.dp, 0.dp, 0f.dp)
                        .clip(CircleShape),
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(R.drawable.bt_decrease_eco), contentDescription = null,
                        modifier = Modifier
                            .clickable {
                                // With step 3 this sends eco(2); the segment display changes only
                                // once dataRecvV1 emits the new step.
                                mainViewModel.update(eco(step - 1))
                            }.word("-"),
                        contentScale = ContentScale.Fit
                    )
                }
                Spacer(Modifier.weight(0.15f))
                SegmentDisplayECO(Modifier.fillMaxHeight(0.875f), step)
                Spacer(Modifier.weight(0.15f))
                // Same sizing as the minus button, but the shadow's second dp argument is 20 here
                // against 25 there.
                Box(
                    modifier = Modifier
                        .fillMaxHeight(0.3125f)
                        .shadow(Color.Green, 100.dp, 20.dp, 0.dp, 0.dp, 0f.dp)
                        .clip(CircleShape),
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(R.drawable.bt_increase_eco), contentDescription = null,
                        modifier = Modifier
                            .clickable {
                                mainViewModel.update(eco(step + 1))
                            }.word("+"),
                        contentScale = ContentScale.Fit
                    )
                }
                Spacer(Modifier.weight(0.35f))
            }
        }
    }
}

/**
 * The preview gives the screen 0.75 of the height and the mode buttons 0.25, and it constructs a
 * MainViewModel directly inside the composition.
 */
@Composable
@Preview
fun MODE_ECO_V2Preview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val model: MainViewModel = MainViewModel()
        MODE_ECO_V2(
            Modifier
                .weight(0.75f)
                .fillMaxWidth(), model
        )
        Box(
            modifier = Modifier
                .weight(0.25f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            ModeButton(
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = (8 * scaleSizeX).dp),
                onClick = MODE_ECO_V2_PreviewOnClick
            )
        }
    }
}
