/*
 * Draws the security settings screen: a black page with a title, a section label and one row whose
 * switch turns the pass code lock on or off. The switch shows vm.isPassActive and reports each tap
 * back to SubSecurity, which decides the new value. Switching off is applied and saved to
 * mySharedPreferences at once. Switching on only opens SetPassCode, and the flag becomes true when
 * that dialog reports success. A remembered showDialog flag links the switch handler to the
 * dialog, and SwitchSample is a stateless styled Switch used for that row.
 */
package com.soldafen.f1_mobile.View.Menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.soldafen.f1_mobile.R
import com.soldafen.f1_mobile.scaleSizeX
import com.soldafen.f1_mobile.scaleSizeY
import com.soldafen.f1_mobile.View.SetPassCode
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.tools.mySharedPreferences

@Composable
fun SubSecurity(vm: MainViewModel) {
    // Remembered per composition, so it is false again whenever the screen leaves and reenters
    // composition; the switch handler sets it and only a successful SetPassCode result clears it.
    var showDialog by remember { mutableStateOf(false) }
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.Black)) {
        // Every size is multiplied by scaleSizeX or scaleSizeY before conversion to dp or sp; for
        // example, with scaleSizeX at 1.5 this horizontal padding becomes 30dp.
        Column(modifier = Modifier.padding(horizontal = (scaleSizeX * 20).dp)) {
            Text(
                text = stringResource(R.string.Security),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = (scaleSizeY * 20).dp)
                    .align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = TextStyle(color = Color.White, fontSize = (30 * scaleSizeX).sp, fontWeight = FontWeight.Bold)
            )
            Text(
                text = stringResource(R.string.ANTITHEFTMODE),
                modifier = Modifier
                    .padding(top = (20 * scaleSizeY).dp)
                    .fillMaxWidth()
                    .align(Alignment.Start)
                    .offset(x = (20 *scaleSizeX).dp),
                textAlign = TextAlign.Start,
                maxLines = 1,
                style = TextStyle(color = Color.Gray, fontSize = (14 * scaleSizeX).sp, fontWeight = FontWeight.Bold)
            )
            // RoundedCornerShape(25) is a percentage of the shorter side, so at a 65dp height the
            // corners are rounded by about 16dp.
            Row(
                modifier = Modifier
                    .padding(top = (2 * scaleSizeX).dp)
                    .fillMaxWidth()
                    .height((65 * scaleSizeY).dp)
                    .background(
                        color = Color.DarkGray.copy(alpha = 0.65f),
                        shape = RoundedCornerShape(25)
                    )
                    .padding(horizontal = (20 * scaleSizeX).dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.PASSLOCKCODE), modifier = Modifier, textAlign = TextAlign.Start,
                    maxLines = 1,
                    style = TextStyle(color = Color.White, fontSize = (14 * scaleSizeX).sp, fontWeight = FontWeight.Bold)
                )
                SwitchSample(
                    checkedState = vm.isPassActive,
                    onClick = {
                        // Turning the lock on goes through the pass code dialog first
                        if (vm.isPassActive == false) {
                            // A tap that reports false while the lock is already off does nothing,
                            // and the switch keeps showing false because its checked value comes
                            // only from vm.isPassActive.
                            if (it) {
                                showDialog = true
                            }
                        } else {
                            // When the lock is active, the new value is applied to the view model
                            // and also written to mySharedPreferences so it outlasts this screen.
                            vm.isPassActive = it
                            mySharedPreferences.isPassActive = it
                        }
                    })
            }
        }
        if (showDialog) {
            // The callback receives a Boolean; on false the dialog stays open and isPassActive is
            // left unchanged.
            SetPassCode({
                println("SetPassCode $it")
                if (it) {
                    vm.isPassActive = true
                    showDialog = false
                }
            })
        }
    }
}

/**
 * Holds no state of its own: the thumb moves only when the caller passes a new checkedState, so
 * onClick must update that source for a tap to show. The track is green when checked and
 * translucent gray when not.
 */
@Composable
fun SwitchSample(modifier: Modifier = Modifier, checkedState: Boolean = false, onClick: (Boolean) -> Unit = SwitchSampleOnClick) {
    Switch(
        checked = checkedState,
        modifier = modifier,
        onCheckedChange = { onClick(it) },
        colors = SwitchDefaults.colors(
            checkedThumbColor = Color.White,
            checkedTrackColor = Color.Green,
            uncheckedThumbColor = Color.White,
            uncheckedTrackColor = Color.Gray.copy(alpha = 0.65f),
        )
    )
}

/**
 * Renders SubSecurity with a freshly built MainViewModel instead of one supplied by the running
 * app.
 */
@Composable
fun SubSecurityPreview() {
    SubSecurity(MainViewModel())

}
