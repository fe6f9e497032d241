/*
 * Shows a fuel rail pressure screen driven by the view model's received data, and sends step
 * changes back to it. MODE_AI_V2 collects dataRecvV2, reads frp.step and frp.volt, and stacks four
 * weighted sections: a title, the voltage display, a step row with minus and plus buttons, and an
 * animated GIF with a label over it. Each button tap calls mainViewModel.update with a new frp,
 * and the shown step changes only when dataRecvV2 emits again. GifImage loads a drawable GIF
 * through Coil, picking a decoder by API level, and the preview renders the screen inside the app
 * theme.
 */
package com.soldafen.f1_mobile.View.PageV2

import android.os.Build
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Size
import com.soldafen.f1_mobile.scaleSizeX
import com.soldafen.f1_mobile.scaleSizeY
import com.soldafen.f1_mobile.R
import com.soldafen.f1_mobile.View.word
import com.soldafen.f1_mobile.View.PageV1.DigitDisplay
import com.soldafen.f1_mobile.View.commerceitalic
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.ViewModel.frp
import com.soldafen.f1_mobile.ui.theme.F1MobileTheme

@Composable
fun MODE_AI_V2(
    modifier:Modifier = Modifier,
    mainViewModel: MainViewModel,
) {
    // collectAsState recomposes this function on each emission, so step and volt below always hold
    // the latest received values.
    val dataRecv by mainViewModel.dataRecvV2.collectAsState()
    val step = dataRecv.frp.step
    val volt = dataRecv.frp.volt

    // offsetY is scaled by scaleSizeY to lift the title and step row by about 8 units, and
    // nominalPadding is scaled by scaleSizeX to space the buttons from the display.
    val offsetY = -8f
    val nominalPadding = 16f
    // The child weights 0.15, 0.40, 0.12 and 0.33 add up to 1.0, so the four sections split the
    // full height between them.
    Column (modifier = modifier
        .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // wrapContentSize pins the title to the bottom centre of its 15% slice, and the negative
        // offset then pulls it up toward the display.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .weight(0.15f)
                .wrapContentSize(Alignment.BottomCenter)
                .offset(y = (offsetY* scaleSizeY).dp) ,
                text = " Fuel Rail Presser ",
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = TextStyle(
                    color = Color.White,
                    fontSize = 30.sp,
                    fontFamily = commerceitalic,
                )
                )


        // Only volt goes to the main display; the step value is drawn separately in the row below.
        mainDisplay(Modifier.weight(0.40f).padding((8* scaleSizeX).dp) , volt)
        Row (modifier = Modifier
            .fillMaxWidth()
            .weight(0.12f)
            .offset(y = (offsetY* scaleSizeY).dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            //Stepdown
            Image(
                painter = painterResource(R.drawable.bt_stepdown_frp),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = (nominalPadding*scaleSizeX).dp)
                    .clickable {
                        // The new value comes from the step read at the last recomposition, so two
                        // taps before fresh data arrives both send the same value, e.g. step 5
                        // sends frp(4, 0) twice, and nothing here bounds it, so step 0 sends -1.
                        mainViewModel.update(frp(step - 1, 0))

                    }.word("-"),
                contentScale = ContentScale.Fit)
            //Display
            Box (contentAlignment = Alignment.Center) {
                Image(
                    painter = painterResource(R.drawable.bgdisplayfrp),
                    contentDescription = null,
                    contentScale = ContentScale.Fit
                )

                // fillMaxHeight makes the column match the row's height, so the digits get 80% of
                // it and the label 20%.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding((6 * scaleSizeX).dp)
                    ,
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    DigitDisplay(modifier = Modifier.weight(0.8f), color = Color.White, value = step)
                    Text(
                        modifier = Modifier
                            .weight(0.2f)
                            .wrapContentSize(Alignment.BottomCenter),
                        text = " FRP STEP ",
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        style = TextStyle(
                            fontSize = (12 * scaleSizeY).sp,
                            fontFamily = commerceitalic,
                        )
                    )
                }
            }
            //Stepup
            Image(
                painter = painterResource(R.drawable.bt_stepup_frp),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = (nominalPadding* scaleSizeX).dp)
                    .clickable {
                  // Mirrors the step-down button: step 6 sends frp(7, 0), again using the step
                  // from the last recomposition.
                  mainViewModel.update(frp(step + 1, 0))
            }.word("+"),
                contentScale = ContentScale.Fit)
        }
        // Children drawn later appear on top, so the label is drawn over the top edge of the GIF.
        Box(modifier = Modifier
            .weight(0.33f)
            .fillMaxWidth()
            .fillMaxHeight()
            , contentAlignment = Alignment.TopStart) {
            GifImage(modifier= Modifier.fillMaxSize(), drawable = R.drawable.gif2)
        Text(modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.MODE_AI),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = TextStyle(
                color = Color.White,
                fontSize = (30 * scaleSizeY).sp,
                fontFamily = commerceitalic,
            )
        )
    }
}}

@Composable
fun GifImage(
    modifier: Modifier = Modifier,
    @DrawableRes drawable: Int,

) {
    val context = LocalContext.current
    val imageLoader = ImageLoader.Builder(context)
        .components {
            // On API 28 and newer, Coil's ImageDecoderDecoder uses the platform ImageDecoder for
            // animation; older devices use Coil's GifDecoder instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()

    // Size.ORIGINAL loads the GIF at its own resolution, and ContentScale.Fit below scales it to
    // fit the bounds.
    val imageRequest = ImageRequest.Builder(context)
        .data(data = drawable)
        .size(Size.ORIGINAL)
        .build()

    // fillMaxWidth is appended to the caller's modifier, so the image stretches to full width even
    // when the caller gives no size.
    Image(
        painter = rememberAsyncImagePainter(imageRequest, imageLoader),
        contentDescription = null,
        modifier = modifier.fillMaxWidth(),
        contentScale = ContentScale.Fit
    )
}

@Composable
@Preview(showBackground = true, showSystemUi = true)
fun MODE_AIPreview() {
    F1MobileTheme {
        // The preview builds a MainViewModel directly with its no-argument constructor.
        MODE_AI_V2(mainViewModel = MainViewModel())
    }
}
