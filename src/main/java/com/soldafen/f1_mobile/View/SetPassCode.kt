/*
 * Builds a PIN setup screen that asks for a four-digit PIN twice and stores it only when both
 * entries match. SetPassCode creates the entry text, the round counter and the success and
 * mismatch flags as remembered state, and passes them by reference to the dots and the keypad. A
 * PasswordButton press goes through setPassword, which edits the entry and, 300 ms after the
 * fourth digit, records that round. The first completed entry lands in pwd_confirm[0] and the
 * second in pwd_confirm[1]; the pair is then compared, and onClick receives true or false.
 */
package com.soldafen.f1_mobile.View

import android.os.Handler
import android.os.Looper
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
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
import com.soldafen.f1_mobile.R
import com.soldafen.f1_mobile.getScreenHeightDP
import com.soldafen.f1_mobile.getScreenWidthDP
import com.soldafen.f1_mobile.scaleSizeX
import com.soldafen.f1_mobile.scaleSizeY
import com.soldafen.f1_mobile.tools.mySharedPreferences

// PIN from the first entry and from the confirmation entry
private var pwd_confirm = arrayOf("","")

/**
 * Changes made in setPassword, including those from its delayed callback, write to these shared
 * states, so this screen recomposes with the new dots, title and error text.
 */
@Composable
fun SetPassCode(onClick: (Boolean) -> Unit) {
    var password = remember { mutableStateOf("") }
    // PassRound is 0 during the first entry and 1 during the confirmation; a matching pair leaves
    // it at 2, and a mismatch sets it back to 0.
    var PassRound = remember { mutableStateOf(0) }
    var Success = remember { mutableStateOf(false) }
    var wrongPassword = remember { mutableStateOf(false) }


    Column(modifier = Modifier.fillMaxWidth().background(Color.Black), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.lock),
            contentDescription = null,
            modifier = Modifier
                .padding(top = (getScreenHeightDP() * 0.1).toFloat().dp),
            colorFilter = ColorFilter.tint(Color.White),
            contentScale = ContentScale.Fit
        )
        // The title switches to the confirmation prompt as soon as the first four digits are
        // recorded and PassRound leaves 0.
        Text(
            text = if(PassRound.value == 0) "Enter Pin" else "Enter Pin Again",
            modifier = Modifier
                .padding(top = (20 * scaleSizeY).dp)
                .fillMaxWidth()
                .align(Alignment.Start),
            style = TextStyle(color = Color.White, fontSize = (24 * scaleSizeX).sp, fontWeight = FontWeight.Bold),
            textAlign = TextAlign.Center,
            maxLines = 1
        )

        // There is one dot for each PIN position, indices 0 to 3, which matches the four-digit
        // limit enforced in setPassword.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            for (i in 0..3){
                PasswordView(i,password)
            }
        }

        // A mismatch sets wrongPassword, and setPassword clears it when the next completed entry
        // is recorded.
        Text(
            text = if(wrongPassword.value) "Incorrect Pin" else "",
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Start),
            style = TextStyle(color = Color.Red, fontSize = (20 * scaleSizeX).sp, fontWeight = FontWeight.Bold),
            textAlign = TextAlign.Center,
            maxLines = 1
        )


        Box(modifier = Modifier
            .fillMaxHeight()
            , contentAlignment = Alignment.TopStart) {

            // With three fixed columns, the nine digit cells fill three rows, and the blank cell,
            // zero and delete make up the fourth row.
            LazyVerticalGrid(columns = GridCells.Fixed(3),
                modifier = Modifier
                    .wrapContentHeight()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = (getScreenHeightDP() * 0.03).toFloat().dp),
                verticalArrangement = Arrangement.spacedBy((getScreenHeightDP() * 0.03).toFloat().dp),
                horizontalArrangement = Arrangement.SpaceBetween
            )
            {
                val list = (1..9).toList()
                items(list.size) { SetPassCodeDigitKey(list,password,PassRound,Success,wrongPassword, onClick)(this, it) }
                // This blank placeholder pushes the zero key into the middle column, under 8.
                item{
                }
                item { SetPassCodeZeroKey(password,PassRound, Success,wrongPassword,onClick)(this) }
                item { SetPassCodeDeleteKey(password,PassRound, Success,wrongPassword,onClick)(this) }
            }

        }
    }
}


/**
 * A value longer than one character is treated as delete, both for the icon chosen here and in
 * setPassword; any one-character value is appended as a digit.
 */
@Composable
internal fun PasswordButton(value: String, password: MutableState<String>, PassRound: MutableState<Int>, Success: MutableState<Boolean>, wrongPassword: MutableState<Boolean>, onClick : (Boolean)->Unit) {
    val selected = remember { mutableStateOf(false) }
    // Despite its name, scale drives alpha. A press sets selected, which fades the key to 0.3 over
    // 50 ms, and the finished listener clears selected, so the key animates back to 1.
    val scale: Float by animateFloatAsState(
        targetValue = if (selected.value) 0.3f else 1f,
        animationSpec = tween(
            durationMillis = 50,
            easing = LinearEasing
        ), label = "",
        finishedListener = { selected.value = false }
    )
    var modifier: Modifier = Modifier
        .wrapContentSize()
        .alpha(scale)

    val colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = Color.Transparent,
        contentColor = Color.White
    )
    Button(
        onClick = {
            if (scale == 1f) {
                selected.value = true
            }
            setPassword(value,password, Success,PassRound,wrongPassword, PasswordButtonOnClick(onClick))
        },
        modifier = modifier,
        colors = colors
    ) {
        if(value.length > 1){
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.delete_left),
                contentDescription = null,
                modifier = Modifier
                    .size((28 * scaleSizeX).dp)
                    .word("DEL", Color.Black),
                colorFilter = ColorFilter.tint(Color.White),
                contentScale = ContentScale.Fit
            )
        }
        else{
            Text(
                text = value,
                modifier = Modifier
                    .wrapContentSize(), style = TextStyle(color = Color.White, fontSize = (28 * scaleSizeX).sp, fontWeight = FontWeight.Bold),
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        }
    }
}


@Composable
private fun PasswordView(index: Int , password: MutableState<String>){
    // The radius is a quarter of the smaller canvas side. A dot is filled once the entry has more
    // characters than index; with "12", dots 0 and 1 are filled and dots 2 and 3 are outlined.
    Canvas(modifier = Modifier.size((getScreenWidthDP() * 0.15f).dp), onDraw = {
        val canvasSize = size.minDimension
        val radius = canvasSize / 2
        val stk = (2 * scaleSizeX).dp
        if (password.value.length > index) drawCircle(color = Color.White, radius = radius/2)
        else drawCircle(color = Color.White, radius = radius/2, style = Stroke(width = stk.toPx()))
    })
}

/**
 * This function mutates the shared states directly and calls onClick only when the second entry
 * completes, with true for a match and false for a mismatch.
 */
private fun setPassword (value: String, password: MutableState<String>, Success: MutableState<Boolean>,  PassRound: MutableState<Int>, wrongPassword: MutableState<Boolean>, onClick : (Boolean)->Unit) {
    // Delete removes the last digit and does nothing when the entry is empty.
    if (value.length > 1) {
        if (password.value.length > 0) {
            password.value = password.value.dropLast(1)
        }
    } else if (password.value.length != 4){
        password.value = password.value + value
        if (password.value.length == 4){
            // The entry is kept for 300 ms on the main looper, so the fourth dot shows filled
            // before the field empties.
            Handler(Looper.getMainLooper()).postDelayed({
                // A delete during the delay drops the length to 3, so the callback quits and the
                // user finishes the entry again.
                if (password.value.length != 4) return@postDelayed
                if(PassRound.value < 2){
                    pwd_confirm[PassRound.value] = password.value
                    wrongPassword.value = false
                    PassRound.value = PassRound.value + 1
                    // For example, entering 1234 and then 1243 leaves pwd_confirm as "1234" and
                    // "1243", so the mismatch branch runs; entering 1234 twice takes the success
                    // branch.
                    if(PassRound.value == 2){
                        if(pwd_confirm[0] == pwd_confirm[1]){
                            password.value = ""
                            Success.value = true
                            // Only a matching pair turns the PIN on and stores pwd_confirm[0].
                            // PassRound stays at 2, so any later four-digit entries only clear the
                            // field.
                            mySharedPreferences.isPassActive = true
                            mySharedPreferences.passCode = pwd_confirm[0]
                            onClick(true)
                        }
                        else{
                            // A mismatch restarts at the first entry with the error shown, and the
                            // stale values in pwd_confirm are overwritten by the next rounds.
                            wrongPassword.value = true
                            Success.value = false
                            PassRound.value = 0
                            mySharedPreferences.isPassActive = false
                            onClick(false)
                        }
                    }
                }
                // This runs after every completed entry that was not cancelled, including the
                // final one, so each round starts with empty dots.
                password.value = ""
            }, 300)
        }
    }
}

/**
 * The preview shows the first-round state with an empty entry and no error message.
 */
@Preview
@Composable
private fun SetPassCodePreview() {
    SetPassCode(SetPassCodePreviewOnClick)
}
