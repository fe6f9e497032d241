/*
 * Draws the freeze-mode screen from the view model's dataRecvV1 state and lets the user move a
 * step value up or down. MODE_FREEZE collects that state, so each new value recomposes the screen
 * and re-reads freeze.step. The two buttons change the step and send it back through
 * mainViewModel.update, and the number on screen only changes once the new state comes back. The
 * preview shows the same screen inside the app theme.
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
import androidx.compose.foundation.layout.wrapContentSize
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.soldafen.f1_mobile.R
import com.soldafen.f1_mobile.View.word
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.ViewModel.freeze
import com.soldafen.f1_mobile.ui.theme.F1MobileTheme
import com.soldafen.f1_mobile.ui.theme.fontColor

@Composable
@Preview(
    showBackground = false, device = "spec:width=411.4dp,height=891.4dp,dpi=440" )
fun MODE_FREEZEPreview() {
    F1MobileTheme {
        // The view model is built directly here, so the preview shows whatever initial dataRecvV1
        // state its constructor sets up.
        val mainViewModel:MainViewModel = MainViewModel()
        MODE_FREEZE(mainViewModel = mainViewModel)
    }
}

@Composable
fun MODE_FREEZE( modifier:Modifier = Modifier, mainViewModel: MainViewModel ){
    // collectAsState keeps a subscription for as long as this composition lives, and each emitted
    // value recomposes the code that reads it.
    val dataRecvV1 by mainViewModel.dataRecvV1.collectAsState()

    // Local copy of the current step, re-read from the state on every recomposition
    var step = dataRecvV1.freeze.step
    Box(modifier = modifier, contentAlignment = Alignment.TopCenter) {
        // The four children share the full height in proportion to the frame_* weights, so
        // changing one weight resizes all the sections.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The weight gives the title a slot, and wrapContentSize then pins the text to the
            // bottom of that slot, just above the logo.
            Text(
                text = stringResource(R.string.MODE_FREEZE),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(frame_Subject)
                    .wrapContentSize(align = Alignment.BottomCenter),
                color = Color.White,
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )

            // Box draws its children in order, so the logo is painted over ai_bg. The background
            // fills the whole slot, while the logo spans only the width.
            Box ( modifier= Modifier.fillMaxWidth().weight( frame_Logo ) , contentAlignment = Alignment.Center)
            {
                Image(
                    painter = painterResource(R.drawable.ai_bg),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
                Image(
                    painter = painterResource(R.drawable.logo_freeze),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Fit
                )
            }
            Box ( modifier = Modifier.fillMaxWidth().weight( frame_Detail ), contentAlignment = Alignment.BottomCenter ){
                Column ( modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = "Intelligence Freeze RPM Mode",
                        color = fontColor,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )

                    Text(
                        text = "The Maintenance Freeze RPM Mode is Active",
                        color = fontColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            // The Row measures the buttons and the display first. It then splits the leftover
            // width among the spacers at 0.35:0.15:0.15:0.35. For example, 200dp left over gives
            // 70, 30, 30 and 70dp, which keeps the group centred.
            Row(modifier = Modifier
                .fillMaxWidth()
                .weight(frame_Setting),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.weight(0.35f))
                Image(
                    painter = painterResource(R.drawable.bt_decrease), contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight(ButtonHeight)
                        .clickable {
                            // step is a plain local var, so changing it does not recompose
                            // anything. The closure shares that same variable, so a second tap
                            // before new state arrives carries on from the changed value: from 5,
                            // two taps send 4 and then 3.
                            step--
                            mainViewModel.update(freeze( step=step))
                        }.word("-"),
                    contentScale = ContentScale.FillHeight
                )
                Spacer(modifier = Modifier.weight(0.15f))
                // This shows step as of the last recomposition, so it stays behind a tap until the
                // view model's state emits again.
                SegmentDisplay(modifier = Modifier.fillMaxHeight(BGDisplayHeight), value = step )
                Spacer(modifier = Modifier.weight(0.15f))
                Image(
                    painter = painterResource(R.drawable.bt_increase), contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight(ButtonHeight)
                        .clickable {
                            // This mirrors the decrease button: it changes the shared local step
                            // by one and sends the result straight to the view model.
                            step++
                            mainViewModel.update(freeze( step=step))
                                   }.word("+"),
                    contentScale = ContentScale.FillHeight
                )
                Spacer(modifier = Modifier.weight(0.35f))
            }
        }
    }
}
