/*
 * Draws the screen for the normal mode as one column of vertical bands whose height shares come
 * from the frame_Subject, frame_Logo, frame_Detail and frame_Setting weights, top to bottom. It
 * shows a title, a logo stacked over a background image, two lines of status text and an empty
 * band at the bottom. The preview places it above a ModeButton on a black background to show how
 * the two share the screen.
 */
package com.soldafen.f1_mobile.View.PageV1

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.soldafen.f1_mobile.scaleSizeX
import com.soldafen.f1_mobile.View.Button.ModeButton
import com.soldafen.f1_mobile.ui.theme.fontColor

@Composable
fun MODE_NORMAL(modifier: Modifier = Modifier) {
    val state = remember { mutableStateOf(0.5f) }

    Box(modifier = modifier, contentAlignment = Alignment.TopCenter) {
        // Each weighted child gets a share of the column's height equal to its weight divided by
        // the sum of all four weights.
        Column(Modifier.fillMaxSize()) {
          // Aligning to BottomCenter inside its band keeps the title just above the logo band, and
          // maxLines = 1 cuts a long translated title instead of wrapping it.
          Text(
                text = stringResource(R.string.MODE_NORMAL),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(frame_Subject)
                    .wrapContentSize(Alignment.BottomCenter),
                color = Color.White,
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1
            )

            // Box draws its children in order, so ai_bg is painted first and logo_normal is
            // painted over it, both centred.
            Box(modifier = Modifier.fillMaxWidth().weight(frame_Logo), contentAlignment = Alignment.Center) {
                // ContentScale.Fit scales the image to fit the band without changing its aspect
                // ratio, so it may leave empty space at the sides or top.
                Image(
                    painter = painterResource(id = R.drawable.ai_bg),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                    )

                // Only the width is filled, so the logo's height follows its aspect ratio and the
                // Box centres it vertically.
                Image(
                    painter = painterResource(id = R.drawable.logo_normal),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Fit,
                )
            }

            Box(modifier = Modifier.fillMaxWidth().weight(frame_Detail), contentAlignment = Alignment.BottomCenter) {
                // This column fills the whole band and centres the two text lines vertically.
                Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                    // These strings are fixed literals, not string resources, so they stay in
                    // English in every locale.
                    Text(
                        text = "Intelligence Normal MODE",
                        color = fontColor,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        maxLines = 1
                    )

                    Text(
                        text = "The Function Future Mode is Active",
                        color = fontColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        maxLines = 1
                    )
                }

            }

            // The Spacer keeps the frame_Setting share empty so the bands above keep their sizes.
            Spacer(modifier = Modifier.weight(frame_Setting))
        }

    }
}




@Preview(showBackground = true, )
@Composable
fun MODE_NORMALPreview() {

    // With weights of 0.75 and 0.25, an 800 dp tall preview gives 600 dp to the mode view and 200
    // dp to the button area.
    Column(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        MODE_NORMAL(
            modifier = Modifier
                .weight(0.75f)
                .fillMaxWidth())

        Box(
            modifier = Modifier
                .weight(0.25f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ){
            // The side padding grows with scaleSizeX, so a scaleSizeX of 1.5 gives 12 dp on each
            // side.
            ModeButton(  Modifier
                .fillMaxSize()
                .padding(horizontal = (8 * scaleSizeX).dp), onClick = {})
        }

    }

}
