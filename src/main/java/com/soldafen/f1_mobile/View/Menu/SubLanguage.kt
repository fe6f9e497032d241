/*
 * Draws a full-screen black language picker: a centred title above a rounded panel holding two
 * full-width buttons, one for Thai and one for English. Each button runs the same three steps in
 * order: it stores a language code through the LanguageViewModel, passes the model's language and
 * the composition's context to setLocale, then recreates the hosting activity. Recreating the
 * activity rebuilds the screen, so stringResource lookups run again. All paddings and font sizes
 * are multiplied by scaleSizeX or scaleSizeY, so the layout grows or shrinks with those factors.
 */
package com.soldafen.f1_mobile.View.Menu

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.soldafen.f1_mobile.R
import com.soldafen.f1_mobile.ViewModel.LanguageViewModel
import com.soldafen.f1_mobile.scaleSizeX
import com.soldafen.f1_mobile.scaleSizeY

/**
 * When no argument is given, Kotlin evaluates the default LanguageViewModel() on each call of
 * SubLanguage. The model is not remembered across recompositions, so a fresh instance is built
 * every time.
 */
@SuppressLint("UnusedContentLambdaTargetStateParameter", "ResourceAsColor")
@Composable
fun SubLanguage(model: LanguageViewModel = LanguageViewModel()) {
    // The plain context is what setLocale receives. It is the same object as the next line's, just
    // not cast.
    val context: Context = LocalContext.current
    // The safe cast yields null when the composition's context is not an Activity. In that case
    // the recreate calls below are skipped, and on-screen text is not rebuilt.
    val activity = LocalContext.current as? Activity
    // The Box is black and fills the whole screen. TopStart pins the column to the top edge
    // instead of centring it vertically.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
        ) {
        // Side padding is 20 times scaleSizeX in dp. For example, a factor of 1.5 gives 30.dp on
        // each side of the title and the panel.
        Column(
            modifier = Modifier
                .padding(horizontal = (20 * scaleSizeX).dp)

        ) {

                // Title
                Text(
                    text = stringResource(R.string.CHOOSE_LANGUAGE),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 0.dp,
                            top = (20 * scaleSizeY).dp,
                            end = 0.dp,
                            bottom = 0.dp
                        )
                        .align(Alignment.CenterHorizontally),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = (30 * scaleSizeX).sp,
                        fontWeight = FontWeight.Bold
                    )
                )
            // Menu Options Column
                Column(
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = (20 * scaleSizeY).dp,
                            end = 0.dp,
                            bottom = 0.dp
                        )
                        .fillMaxWidth()
                        .background(
                            color = colorResource(id = R.color.BG_MENU),
                            shape = RoundedCornerShape(8)
                        )
                        .padding((40 * scaleSizeY).dp),
                    verticalArrangement = Arrangement.spacedBy((10 * scaleSizeY).dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Thai option. The order matters: saveLanguage("th") runs first, so the
                    // model.language read on the next line sees whatever saveLanguage left in it.
                    // Only then is the activity recreated.
                    Button(
                        onClick = {
                            model.saveLanguage("th")
                            model.setLocale(context, model.language)
                            activity?.recreate()
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
                        shape = RoundedCornerShape(16),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.DarkGray,
                            contentColor = Color.White
                        ),
                        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
                    ) {
                        // The Row fills the button width and arranges its children with
                        // SpaceBetween. With only the one label inside, there is nothing to spread
                        // apart.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The label comes from R.string.Thailand, so it is shown in whatever
                            // locale is currently applied. Its size is 14 times scaleSizeX sp, for
                            // example 14.sp at a factor of 1.0.
                            Text(
                                text = stringResource(id = R.string.Thailand),
                                fontSize = (14 * scaleSizeX).sp,
                            )
                        }
                    }
                    // English option. It follows the same save, setLocale and recreate order as
                    // the Thai button, but with the code "en".
                    Button(
                        onClick = {
                            model.saveLanguage("en")
                            model.setLocale(context, model.language)
                            activity?.recreate()
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
                        shape = RoundedCornerShape(16),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.DarkGray,
                            contentColor = Color.White
                        ),
                        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
                    ) {
                        // This Row mirrors the Thai button's layout, so both options line up the
                        // same way.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The English label is sized with the same scaling as the Thai label.
                            Text(
                                text = stringResource(id = R.string.English),
                                fontSize = (14 * scaleSizeX).sp,
                            )
                        }
                    }
                }
        }
    }
}
/**
 * Preview entry that renders the picker for the IDE.
 */
@Preview
@Composable
fun SubLanguagePreview(){
    // No model is passed, so the default LanguageViewModel() is used. If the preview's context is
    // not an Activity, clicking a button still calls the model but skips recreate.
    SubLanguage()
}
