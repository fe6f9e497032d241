/*
 * Builds a Compose screen that reads two state flows from MainViewModel and shows a fuel-rail
 * voltage readout plus two step controls. The FRP step and voltage come from dataRecvV2, and the
 * sport step comes from dataRecvV1. Each plus or minus button computes the neighbouring step and
 * hands it to mainViewModel.update. The voltage readout is layered by mainDisplay, which passes
 * the integer to LCDVoltageFRP. LCDVoltageFRP splits it into digit images and places a dot drawn
 * by DrawCircle.
 */
package com.soldafen.f1_mobile.View.PageV2

import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.soldafen.f1_mobile.View.commerceitalic
import com.soldafen.f1_mobile.View.PageV1.GifImage
import com.soldafen.f1_mobile.View.PageV1.SegmentDisplay
import com.soldafen.f1_mobile.View.PageV1.DigitDisplay
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.ViewModel.frp
import com.soldafen.f1_mobile.ViewModel.sport
import com.soldafen.f1_mobile.tools.shadow

@Composable
fun MODE_SPORT_V2(modifier: Modifier = Modifier ,mainViewModel: MainViewModel) {

    // Collecting both flows with collectAsState makes the screen recompose whenever either one
    // emits, so the three values below always reflect the latest received state.
    val dataRecvV1 by mainViewModel.dataRecvV1.collectAsState()
    val dataRecvV2 by mainViewModel.dataRecvV2.collectAsState()
    val stepDisplay = dataRecvV1.sport.step
    val stepFRP = dataRecvV2.frp.step
    val voltfrp = dataRecvV2.frp.volt
    // The four weighted children of this column use 0.15, 0.4, 0.12 and 0.33, which add up to 1.0.
    // The title, readout, FRP stepper and sport section therefore split the full height in those
    // proportions.
    Column(modifier = modifier.fillMaxSize() , verticalArrangement = Arrangement.Top , horizontalAlignment = Alignment.Start ) {
        Text(" Fuel Rail Presser ", modifier = Modifier
            .fillMaxWidth()
            .weight(0.15f)
            .wrapContentSize(Alignment.BottomCenter)
            .offset(y=(-8f * scaleSizeY).dp), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, style = TextStyle(color = Color.White, fontSize = 30.sp , fontFamily = commerceitalic))
        // frpvolt is passed as the raw integer. Splitting it into digits and placing the decimal
        // dot happen further down, in LCDVoltageFRP.
        mainDisplay( Modifier
            .weight(0.4f)
            .padding((8 * scaleSizeX).dp), frpvolt = voltfrp)


        Row(modifier = Modifier
            .fillMaxWidth()
            .weight(0.12f)
            .offset(y=(-8f * scaleSizeY).dp),horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
            Image(painterResource(id = R.drawable.bt_stepdown_frp), contentDescription = null, contentScale = ContentScale.Fit , modifier = Modifier
                .padding(horizontal = (16 * scaleSizeX).dp)
                .clickable {
                    // The new step is computed from stepFRP as read at the last composition, and
                    // no bound is applied here. For example, a displayed step of 5 sends frp(4,
                    // 0). The second argument is always 0 from this screen.
                    mainViewModel.update(frp(stepFRP-1, 0))
                }.word("-"))
            // The digit column sits on top of the background image because later children of a Box
            // draw above earlier ones.
            Box(modifier = Modifier , contentAlignment = Alignment.Center) {
                Image(painter = painterResource(id = R.drawable.bgdisplayfrp), contentDescription = null, contentScale = ContentScale.Fit, modifier = Modifier)
                Column (modifier = Modifier.fillMaxHeight().padding((6 * scaleSizeX).dp) , verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally ){
                    DigitDisplay(modifier = Modifier.weight(0.8f), color = Color.White, value = stepFRP)
                    Text(" FRP STEP ", color = Color.White, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, style = TextStyle(fontSize = (12 * scaleSizeY).sp, fontFamily = commerceitalic) , modifier = Modifier
                        .weight(0.2f)
                        .wrapContentSize(align = Alignment.BottomCenter))

                }
            }
            Image(painterResource(id = R.drawable.bt_stepup_frp), contentDescription = null, contentScale = ContentScale.Fit ,  modifier = Modifier
                .padding(horizontal = (16 * scaleSizeX).dp)
                .clickable {
                    // This mirrors the step-down button: a displayed step of 5 sends frp(6, 0).
                    mainViewModel.update(frp(stepFRP+1 ,0 ))
                }.word("+"))
        }
        Column(modifier= Modifier.weight(0.33f).fillMaxWidth().fillMaxHeight() , verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(stringResource(R.string.MODE_SPORT), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, style = TextStyle(color = Color.White, fontSize = (30 * scaleSizeY).sp, fontFamily = commerceitalic) , modifier = Modifier
                .fillMaxWidth()
                .weight(0.2f))


            // The buttons and the segment display have no weight, so the Row measures them first.
            // The four spacers (0.35, 0.15, 0.15, 0.35, summing to 1.0) then share the leftover
            // width, which keeps the group centred and symmetric.
            Row(modifier = Modifier
                .weight(0.8f)
                .fillMaxWidth()
                .wrapContentHeight(Alignment.Top), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                Spacer(modifier = Modifier.weight(0.35f))
                // The shadow modifier is applied before clip(CircleShape), so the red glow is
                // drawn outside the circular clip instead of being cut off by it.
                Box(modifier = Modifier
                    .fillMaxHeight(0.3125f)
                    .shadow(Color.Red, blurRadius = 100.dp, offsetY = 25.dp, offsetX = 0.dp, spread = 0.dp, borderRadius = 0.dp)
                    .clip(CircleShape), contentAlignment = Alignment.TopStart){

                    Image(painterResource(id = R.drawable.bt_decrease_v2), contentDescription = null, contentScale = ContentScale.Fit  , modifier = Modifier.clickable {
                        // The sport step is decremented from the value captured at composition;
                        // for example, a step of 3 sends sport(2).
                        mainViewModel.update(sport(stepDisplay-1))
                    }.word("-"))
                }
                Spacer(modifier = Modifier.weight(0.15f))
                // The segment display takes 87.5% of the row height, while each round button takes
                // 31.25%. This makes the number visibly taller than the controls beside it.
                SegmentDisplay(modifier = Modifier.fillMaxHeight(0.875f),stepDisplay)
                Spacer(modifier = Modifier.weight(0.15f))
                Box(modifier = Modifier
                    .fillMaxHeight(0.3125f)
                    .shadow(Color.Red, blurRadius = 100.dp, offsetY = 20.dp, offsetX = 0.dp, spread = 0.dp, borderRadius = 0.dp)
                    .clip(CircleShape), contentAlignment = Alignment.TopStart){

                    // The glow offset here is 20.dp, while the decrease button uses 25.dp, so the
                    // two shadows are not identical.
                    Image(painterResource(id = R.drawable.bt_increase_v2), contentDescription = null, contentScale = ContentScale.Fit , modifier = Modifier.clickable {
                        // A step of 3 sends sport(4); as with the other buttons, any limit would
                        // have to come from the view model.
                        mainViewModel.update(sport(stepDisplay + 1))
                    }.word("+"))
                }
                Spacer(modifier = Modifier.weight(0.35f))

            }
        }
    }

}
/**
 * Stacks three layers in one Box, each drawn above the one before it: an animated GIF filling the
 * area, the frame image scaled to the full width, and finally the voltage digits with their label.
 */
@Composable
fun mainDisplay(modifier: Modifier = Modifier, frpvolt:Int){
    Box(modifier = modifier , contentAlignment = Alignment.Center){
        GifImage(modifier = Modifier.fillMaxSize(), drawable = R.drawable.motioncrop)
        Image(painter = painterResource(id = R.drawable.frp_display), contentDescription = null, contentScale = ContentScale.FillWidth, modifier =  Modifier.fillMaxWidth() )
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally ) {
            // The digit row takes 24% of the box height, and the digit images fill that height.
            // The row's height therefore sets the digit size, and the width follows from each
            // image's aspect ratio.
            LCDVoltageFRP(modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.24f), value = frpvolt)
            Text("FRP Voltage", textAlign = TextAlign.Center, color = Color.White, style = TextStyle(fontSize = (18 * scaleSizeY).sp , fontFamily = commerceitalic) , modifier = Modifier.fillMaxWidth().padding((2 * scaleSizeY).dp).wrapContentSize(Alignment.BottomCenter) , fontWeight = FontWeight.Bold)

        }
    }
}



// Shows a three-digit value as "d.dd" using digit images, with a dot after the first digit
@Composable
fun LCDVoltageFRP(modifier: Modifier = Modifier , value: Int){
    // Each list index equals the digit it draws, so a computed digit value can be used directly as
    // the index.
    val resList = listOf(
        R.drawable.digit_0,
        R.drawable.digit_1,
        R.drawable.digit_2,
        R.drawable.digit_3,
        R.drawable.digit_4,
        R.drawable.digit_5,
        R.drawable.digit_6,
        R.drawable.digit_7,
        R.drawable.digit_8,
        R.drawable.digit_9,

        )
    Row (modifier = modifier, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Bottom){
        // value must lie in 0..999 so that n1, n2 and n3 each fall in 0..9 and index resList. For
        // example, 347 gives n1 = 3, n2 = 4, n3 = 7 and displays as 3.47.
        val n1 = value / 100
        val n2 = (value / 10) % 10
        val n3 = (value) % 10
        Image(painter = painterResource(id=resList[n1]), contentScale = ContentScale.FillHeight, contentDescription = null, modifier = Modifier.fillMaxHeight(), colorFilter = ColorFilter.tint(Color.White))
        // The dot is drawn between the first and second digits. Its height is 15% of the row, and
        // the row's bottom alignment sets it on the baseline.
        DrawCircle(modifier = Modifier
            .padding(end = 6.dp * scaleSizeX)
            .fillMaxHeight(0.15f), Color.White )
        Image(painter = painterResource(id=resList[n2]), contentScale = ContentScale.FillHeight, contentDescription = null, modifier = Modifier.fillMaxHeight(), colorFilter = ColorFilter.tint(Color.White))
        Image(painter = painterResource(id=resList[n3]), contentScale = ContentScale.FillHeight, contentDescription = null, modifier = Modifier.fillMaxHeight(), colorFilter = ColorFilter.tint(Color.White))
    }
}
/**
 * Draws a filled circle inside a square area, used here as the decimal point.
 */
@Composable
fun DrawCircle(modifier: Modifier = Modifier, color: Color) {

    // aspectRatio(1f) makes the canvas square, so the diameter equals the smaller side. If that
    // side measures 0, the code falls back to the larger dimension. The circle is centred at the
    // canvas centre with radius width / 2.
    Canvas(modifier = modifier.aspectRatio(1f), onDraw = {
        val width = if (size.minDimension > 0) size.minDimension else size.maxDimension
        val radius = width / 2


        drawCircle(
            color = color,
            radius = radius ,
            center = center
        )
    }) }
/**
 * The preview creates its own MainViewModel, so it shows that instance's initial flow values on a
 * black background.
 */
@Preview(showBackground = true)
@Composable
fun MODESPORTPreview(){
    val mainViewModel = MainViewModel()
    MODE_SPORT_V2(modifier = Modifier.background(Color.Black),mainViewModel)

}
