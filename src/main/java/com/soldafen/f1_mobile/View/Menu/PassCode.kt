/*
 * Shows a full-width black PIN lock popup while showDialog is true, with a close button, four
 * indicator dots, an error line and a three-column keypad grid. The entered string, error flag,
 * key and lock state live in PassCode and are passed down as shared MutableState objects, so a
 * write made in checkPassword is read by PasswordView and the error Text on the next
 * recomposition. Each PasswordButton press goes through checkPassword, which edits the entered
 * string. 300 ms after the fourth digit, it compares the string with mySharedPreferences.passCode,
 * clears it and reports the result through onValueChange.
 */
package com.soldafen.f1_mobile.View.Menu

import android.os.Handler
import android.os.Looper
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import com.soldafen.f1_mobile.R
import com.soldafen.f1_mobile.View.word
import com.soldafen.f1_mobile.getScreenHeightDP
import com.soldafen.f1_mobile.scaleSizeX
import com.soldafen.f1_mobile.scaleSizeY
import com.soldafen.f1_mobile.getScreenWidthDP
import com.soldafen.f1_mobile.tools.mySharedPreferences

/**
 * The remembered states are created outside the showDialog check, so they stay alive while the
 * popup is hidden and still hold their last values when it is shown again.
 */
@Composable
fun PassCode(showDialog: MutableState<Boolean>, onValueChange: (Boolean) -> Unit) {
    // In the code here, locked and key are only forwarded to PassCodeKeypad, and through its
    // parameters to checkPassword.
    val locked = remember { mutableStateOf(true) }
    val password = remember { mutableStateOf("") }
    val wrongPass = remember { mutableStateOf(false) }
    val key = remember { mutableStateOf("") }

    // When showDialog is false nothing is composed, but the states above remain remembered.
    if (showDialog.value) {
        Popup {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Black),
                contentAlignment = Alignment.TopStart
            ) {
                Button(
                    onClick = remember(onValueChange, showDialog, wrongPass) {
                        PassCodeOnClose(onValueChange, showDialog, wrongPass)
                    },
                    modifier =
                    Modifier
                        .defaultMinSize(1.dp, 1.dp)
                        .align(Alignment.TopEnd)
                        .offset(
                            x = -(getScreenWidthDP() * 0.05).toFloat().dp,
                            y = (getScreenHeightDP() * 0.05).toFloat().dp
                        ),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Transparent,
                        contentColor = Color.White,
                    ),
                    contentPadding = PaddingValues()
                ) {
                    // A square icon whose side is scaleSizeX dp, tinted white.
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.lock),
                        contentDescription = null,
                        modifier = Modifier
                            .size(scaleSizeX.dp, scaleSizeX.dp)
                            .wrapContentSize(),
                        colorFilter = ColorFilter.tint(Color.White),
                        contentScale = ContentScale.Fit
                    )
                }
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The large lock is pushed down by 10% of the screen height, for example 80 dp
                    // on an 800 dp tall screen.
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.lock),
                        contentDescription = null,
                        modifier = Modifier.padding(top = (getScreenHeightDP() * 0.1).toFloat().dp),
                        colorFilter = ColorFilter.tint(Color.White),
                        contentScale = ContentScale.Fit
                    )
                    Text(
                        text = "Enter Pin to Unlock",
                        modifier =
                        Modifier
                            .padding(top = 20.dp * scaleSizeY)
                            .fillMaxWidth()
                            .align(Alignment.Start),
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 24.sp * scaleSizeX,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Four dots for indices 0 to 3, matching the four-digit length at which
                        // checkPassword triggers the comparison.
                        for (index in 0..3) {
                            PasswordView(index, password)
                        }
                    }
                    // An empty string is shown instead of removing the Text, so the single line
                    // still takes up its height and the keypad below does not jump when the error
                    // appears.
                    Text(
                        text = if (wrongPass.value) "Incorrect Pin"
                        else "",
                        modifier =
                        Modifier
                            .fillMaxWidth()
                            .align(Alignment.Start),
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        style = TextStyle(
                            color = Color.Red,
                            fontSize = 20.sp * scaleSizeX,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    Box(
                        modifier = Modifier
                            .fillMaxHeight(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The grid has three fixed columns. Its row spacing and bottom padding are
                        // both 3% of the screen height, for example 24 dp on an 800 dp screen.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(3),
                            modifier = Modifier
                                .wrapContentHeight()
                                .align(Alignment.BottomCenter)
                                .padding(bottom = (getScreenHeightDP() * 0.03).toFloat().dp),
                            verticalArrangement = Arrangement.spacedBy(
                                (getScreenHeightDP() * 0.03).toFloat().dp,
                            ),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            content = remember(key, password, wrongPass, locked, onValueChange) {
                                PassCodeKeypad(
                                    key,
                                    password,
                                    wrongPass,
                                    locked,
                                    onValueChange
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}

// One dot of the PIN indicator: filled once the digit at this index has been entered
@Composable
private fun PasswordView(index: Int, password: MutableState<String>) {
    // The canvas side is 15% of the screen width. With a radius of half the smaller side, the
    // drawn circle's radius is a quarter of the side: on a 400 dp wide screen that is a 60 dp
    // canvas and a 15 dp circle.
    Canvas(
        modifier = Modifier
            .size((getScreenWidthDP() * 0.15f).dp),
        onDraw = {
            val radius = size.minDimension / 2
            val strokeWidth = 2.dp * scaleSizeX
            if (password.value.length > index)
                drawCircle(
                    color = Color.White,
                    radius = radius / 2,
                )
            else {
                // Positions not yet entered show an outlined ring whose stroke is 2 dp times
                // scaleSizeX; for example, with password "12", dots 0 and 1 are filled and dots 2
                // and 3 are rings.
                drawCircle(
                    color = Color.White,
                    radius = radius / 2,
                    style = Stroke(strokeWidth.toPx())
                )
            }
        })
}

/**
 * One keypad key. A single-character value is shown as text, and any longer value is shown as the
 * delete icon; checkPassword treats the two kinds the same way.
 */
@Composable
internal fun PasswordButton(
    value: String,
    key: MutableState<String>,
    password: MutableState<String>,
    wrongPass: MutableState<Boolean>,
    locked: MutableState<Boolean>,
    onValueChange: (Boolean) -> Unit
) {
    // This is a short press flash: selecting the key drops its alpha target to 0.3 over 50 ms. The
    // finished listener then clears selected, which animates alpha back to 1.
    val selected = remember { mutableStateOf(false) }
    val alpha = if (selected.value) 0.3F else 1F
    val scale = animateFloatAsState(
        targetValue = alpha,
        animationSpec = tween(durationMillis = 50, 0, LinearEasing),
        label = "",
        finishedListener = {
            selected.value = false
        }
    )
    Button(
        onClick = {
            if (scale.value == 1F) {
                // A new flash starts only when the previous one has fully returned to alpha 1. The
                // press itself is still passed to checkPassword every time.
                selected.value = true
            }
            checkPassword(value, password, key, locked, wrongPass, onValueChange)
        }, modifier = Modifier
            .wrapContentSize()
            .alpha(scale.value),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = Color.White
        )
    ) {
        if (value.length > 1) {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.delete_left),
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp * scaleSizeX)
                    .word("DEL", Color.Black),
                colorFilter = ColorFilter.tint(Color.White),
                contentScale = ContentScale.Fit
            )
        } else {
            Text(
                text = value,
                modifier = Modifier.wrapContentSize(),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = TextStyle(
                    color = Color.White,
                    fontSize = 28.sp * scaleSizeX,
                    fontWeight = FontWeight.Bold
                )
            )
        }
    }
}

/**
 * The key and locked parameters are not read in this body.
 */
private fun checkPassword(
    value: String,
    password: MutableState<String>,
    key: MutableState<String>,
    locked: MutableState<Boolean>,
    wrongPass: MutableState<Boolean>,
    onValueChange: (Boolean) -> Unit
) {
    // A multi-character value acts as backspace: it removes the last entered character, and does
    // nothing on an empty string.
    if (value.length > 1) {
        if (password.value.isNotEmpty()) {
            password.value = password.value.dropLast(1)
        }
    } else if (password.value.length != 4) {
        password.value += value
        // Compare against the stored PIN shortly after the fourth digit is entered
        if (password.value.length == 4) {
            // The delay runs on the main looper, so the state writes below happen on the UI
            // thread. It also leaves the fourth dot visibly filled before the string is cleared.
            Handler(Looper.getMainLooper()).postDelayed({
                // Both outcomes clear the entered string and set wrongPass, so the error line
                // shows only after a failed attempt and disappears after a correct one.
                // onValueChange receives true only on a match.
                if (password.value == mySharedPreferences.passCode) {
                    wrongPass.value = false
                    password.value = ""
                    onValueChange(true)
                } else {
                    wrongPass.value = true
                    password.value = ""
                    onValueChange(false)
                }
            }, 300)
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PassCodePreview() {
    // The state is not remembered here, so the preview builds a fresh showDialog set to true on
    // each composition, which keeps the popup visible.
    val showDialog = mutableStateOf(true)

    // PassCodePreviewOnValueChange is passed as the result callback.
    PassCode(showDialog, PassCodePreviewOnValueChange)
}
