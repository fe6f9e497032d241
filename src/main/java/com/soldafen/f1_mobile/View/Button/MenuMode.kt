/*
 * Draws a two-row grid of eight drive-mode buttons and highlights the one that matches the current
 * mode. ModeButton builds two lists of ButtonMode entries, each holding an enum value, a localized
 * label, an idle icon and an active icon. It lays each list out as a row of four CustomButtons and
 * reports taps to the caller as the tapped entry's EnumModeType. The selection is not stored here:
 * the caller passes the current type and must recompose with a new value for the highlight to
 * move.
 */
package com.soldafen.f1_mobile.View.Button

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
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
import com.soldafen.f1_mobile.ViewModel.EnumModeType
import com.soldafen.f1_mobile.scaleSizeX

@Composable
fun ModeButton(modifier : Modifier = Modifier, type : EnumModeType = EnumModeType.sport,onClick : (EnumModeType)-> Unit) {
    // List order is the left-to-right order on screen, so this top row shows sport, normal, eco
    // and antiTheft.
    val listModeButton = listOf(
        ButtonMode(EnumModeType.sport,stringResource(R.string.SC_MODE_SPORT), painterResource(R.drawable.bt_icon_sport), painterResource(R.drawable.bt_icon_sport_active)),
        ButtonMode(EnumModeType.normal,stringResource(R.string.SC_MODE_NORMAL), painterResource(R.drawable.bt_icon_normal), painterResource(R.drawable.bt_icon_normal_active)),
        ButtonMode(EnumModeType.eco,stringResource(R.string.SC_MODE_ECO), painterResource(R.drawable.bt_icon_eco), painterResource(R.drawable.bt_icon_eco_active)),
        ButtonMode(EnumModeType.antiTheft,stringResource(R.string.SC_MODE_ANTITHEFT), painterResource(R.drawable.bt_icon_lock), painterResource(R.drawable.bt_icon_lock_active)),
    )
    // Bottom row; the same equal-width layout below relies on this list also having exactly four
    // entries.
    val listModeButtonTwo = listOf(
        ButtonMode(EnumModeType.limitSmoke,stringResource(R.string.SC_MODE_SMOKE_LIMIT), painterResource(R.drawable.bt_icon_smoke), painterResource(R.drawable.bt_icon_smoke_active)),
        ButtonMode(EnumModeType.ramble,stringResource(R.string.SC_MODE_RAMBLE), painterResource(R.drawable.bt_icon_ramble), painterResource(R.drawable.bt_icon_ramble_active)),
        ButtonMode(EnumModeType.freeze,stringResource(R.string.SC_MODE_FREEZ), painterResource(R.drawable.bt_icon_freeze), painterResource(R.drawable.bt_icon_freeze_active)),
        ButtonMode(EnumModeType.superAI,stringResource(R.string.SC_MODE_AI), painterResource(R.drawable.bt_icon_ai), painterResource(R.drawable.bt_icon_ai_active)),
    )
    Column (modifier = modifier) {
        // Each row has weight 0.5, so the two rows split the Column's height equally; each
        // button's weight of 0.25 then gives four equal cells per row.
        Row (modifier = Modifier.weight(0.5f)) {
            listModeButton.forEach { modiButton ->
                CustomButton(modifier = Modifier
                    .weight(0.25f)
                    .padding(8.dp * scaleSizeX)
                    .clickable {
                        // The tap only reports the mode. isActive stays tied to the type
                        // parameter, so nothing lights up unless the caller passes the new value
                        // back in.
                        onClick(modiButton.enumModeType)
                    }, name = modiButton.name, imgActive = modiButton.imgActive, imgInactive = modiButton.img, isActive = type == modiButton.enumModeType)
            }
        }

        Row (modifier = Modifier.weight(0.5f)) {
            listModeButtonTwo.forEach { modiButton ->
                CustomButton(modifier = Modifier
                    .weight(0.25f)
                    .padding(8.dp * scaleSizeX)
                    .clickable {
                        onClick(modiButton.enumModeType)
                    }, name = modiButton.name, imgActive = modiButton.imgActive, imgInactive = modiButton.img, isActive = type == modiButton.enumModeType)
            }
        }
    }

}


/**
 * Shows an icon above a bold white label, swapping to the active painter and enlarging it when
 * isActive is true.
 */
@Composable
fun CustomButton(modifier : Modifier = Modifier, name : String, imgActive : Painter, imgInactive : Painter, isActive: Boolean = false) {
    // tween(500, 40, ...) waits 40 ms and then animates over 500 ms, so selecting a button grows
    // its icon from 1.0 to 1.2 and deselecting shrinks it back.
    val scale  by animateFloatAsState(
        targetValue = if (isActive) 1.2f else 1.0f,
        animationSpec = tween(500, 40, LinearOutSlowInEasing),
        label = ""
    )
    Column (modifier = modifier,horizontalAlignment = Alignment.CenterHorizontally,verticalArrangement = Arrangement.Center){
        // The scale modifier only changes drawing, not layout, so the enlarged icon can spill past
        // its 70% slot without pushing the label down.
        Image(
            painter = if (isActive) imgActive else imgInactive,
            contentDescription = null,
            modifier = Modifier
                .scale(scale)
                .weight(0.7f)
            ,
            contentScale = ContentScale.Fit
        )
        // The label takes the remaining 30% of the height and is centered inside that slot.
        Text(modifier = Modifier
            .weight(0.3f)
            .wrapContentSize(Alignment.Center),text = name, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, style = TextStyle(color = Color.White, fontSize = 10.sp))
    }
}

@Preview
@Composable
fun CustomButtonPreview() {
    painterResource(R.drawable.bt_icon_sport)
    painterResource(R.drawable.bt_icon_sport_active)
    // The default type is sport, so the preview shows sport highlighted; its click handler does
    // nothing.
    ModeButton(modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 8.dp)
        .background(Color.DarkGray), onClick = {})
}
