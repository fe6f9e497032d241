/*
 * Declares font families from bundled font resources, plus three text styles for headers and body
 * that use the default family instead of the bundled ones.
 */
package com.soldafen.f1_mobile.View

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.soldafen.f1_mobile.R

val commerce_bold = FontFamily(
    Font(R.font.commerce_bold, FontWeight.Bold),
)

/**
 * Uses the same file as commerce_bold, but registered at the default normal weight.
 */
val commerce = FontFamily(
    Font(R.font.commerce_bold),
)

val commerceitalic = FontFamily(
    Font(R.font.commerce_italic),
)

/**
 * Sizes shared by the styles below.
 */
val header1Size = 24.sp
val header2Size = 20.sp
val body1Size = 14.sp

val header1 = TextStyle(
    fontSize = header1Size,
    fontWeight = FontWeight.Bold,
    fontFamily = FontFamily.Default
)

val header2 = TextStyle(
    fontSize = header2Size,
    fontWeight = FontWeight.Bold,
    fontFamily = FontFamily.Default
)

val body1 = TextStyle(
    fontSize = body1Size,
    fontWeight = FontWeight.Normal,
    fontFamily = FontFamily.Default
)
