/*
 * Draws the anti-theft screen and drives its lock toggle from the view model's received V1 data.
 * The screen is a column of four weighted bands: title, artwork, status text and lock button. The
 * lock button shows antitheft.enable from the collected state and sends changes back through
 * mainViewModel.update. When a passcode is active, turning the lock off goes through the PassCode
 * dialog first, and the dialog's result decides which antitheft value is sent. A preview places
 * the screen above a mode button.
 */
package com.soldafen.f1_mobile.View.PageV1

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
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
import com.soldafen.f1_mobile.BLETAG
import com.soldafen.f1_mobile.R
import com.soldafen.f1_mobile.View.Button.ModeButton
import com.soldafen.f1_mobile.View.ButtonLock
import com.soldafen.f1_mobile.View.Menu.PassCode
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.ViewModel.antitheft
import com.soldafen.f1_mobile.scaleSizeX
import com.soldafen.f1_mobile.ui.theme.fontColor

@Composable
    fun MODE_LOCK(modifier: Modifier = Modifier, mainViewModel: MainViewModel) {
        // collectAsState subscribes to the flow while MODE_LOCK is in composition, so each new
        // value recomposes the screen and refreshes LOCK_STATE below.
        val state = mainViewModel.dataRecvV1.collectAsState()
        Box(modifier = modifier, contentAlignment = Alignment.TopCenter) {
            // Each band's height is its weight divided by the sum of the four weights, so changing
            // one weight value resizes the other bands as well.
            Column(modifier = Modifier.fillMaxSize()) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(frame_Subject)
                        .wrapContentSize(Alignment.BottomCenter),
                    text = stringResource(R.string.MODE_ANTITHEFT),
                    fontSize = 30.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                // Box children are drawn in order, so the lock icon declared after this background
                // image is painted on top of it, and both are centered in the band.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(frame_Logo), contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ai_bg),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxSize(),
                        contentScale = ContentScale.Fit
                    )
                    // ContentScale.Fit keeps the icon's aspect ratio while it is scaled to the
                    // band's width.
                    Image(
                        painter = painterResource(id = R.drawable.lock_icon),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxWidth(),
                        contentScale = ContentScale.Fit
                    )
                }

                Box(modifier = Modifier.fillMaxWidth().weight(frame_Detail), contentAlignment = Alignment.BottomCenter) {
                    Column(modifier=Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally){
                        // With maxLines = 1, text that does not fit on one line is clipped instead
                        // of wrapping into the next band.
                        Text(text = "Intelligence Lock MODE", color = fontColor, fontSize = 24.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, maxLines = 1)
                        Text(text = "Safety Sure Intelligence Lock Mode is Active", color = fontColor, fontSize = 14.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, maxLines = 1)
                    }

                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(frame_Setting), contentAlignment = Alignment.Center){
                    // remember keeps the dialog flag across recompositions caused by new device
                    // data, so an open passcode dialog stays open while updates arrive; the flag
                    // starts at false again if this part leaves composition.
                    val showDialog = remember { mutableStateOf(false) }
                    // This is read again on each recomposition, and the click handler captures the
                    // value from the latest one, so it matches the lock state shown when the
                    // button was tapped.
                    var LOCK_STATE = state.value.antitheft.enable
                    ButtonLock(
                        modifier = Modifier.fillMaxSize(0.65f),lock = LOCK_STATE,
                        onClick = { lstate ->
                            Log.d(BLETAG,"LOCK_STATE retrun "+lstate)
                            // Unlocking while a passcode is active asks for the code first
                            if(mainViewModel.getisPassActive() && LOCK_STATE){
                                // No update is sent here; antitheft(false) goes out only from the
                                // PassCode callback. For example, with a passcode active and the
                                // lock on, a tap opens the dialog and sends nothing. Locking, or
                                // any tap when no passcode is active, sends lstate at once.
                                showDialog.value = true
                            }else
                                mainViewModel.update(antitheft(lstate))
                        })
                    PassCode(showDialog,
                        onValueChange = { result ->
                            if(result){
                                // The dialog is closed before antitheft(false) is sent, so
                                // disabling happens only on a true result from PassCode.
                                showDialog.value = false
                                mainViewModel.update(antitheft(false))
                            }else {
                                // On a false result the lock is sent as enabled again and
                                // showDialog is left true.
                                mainViewModel.update(antitheft(true))
                            }
                    })
                }

            }
        }
    }

    @Preview(showBackground = true)
    @Composable
    fun MODE_LOCKPreview() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The view model is constructed directly, so the preview renders from the initial
            // value of dataRecvV1.
            val model = MainViewModel();
            MODE_LOCK(
                mainViewModel = model,
                modifier = Modifier
                    .weight(0.75f)
                    .fillMaxWidth()
            )


            Box(
                modifier = Modifier
                    .weight(0.25f)
                    .fillMaxWidth(), contentAlignment = Alignment.TopStart
            ) {
                // The 0.75 and 0.25 weights give the screen three quarters of the height and this
                // button the bottom quarter. The horizontal padding is 8 times scaleSizeX, so it
                // is 16 dp when scaleSizeX is 2. The click handler does nothing.
                ModeButton(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = (8 * scaleSizeX).dp, vertical = 0.dp),
                    onClick = { }
                )
            }

        }
    }
