/*
 * Fixed ARGB colours; Theme.kt builds its dark scheme from fontColor, Ring1 and Ring2.
 */
package com.soldafen.f1_mobile.ui.theme

import androidx.compose.ui.graphics.Color

val BG_MENU = Color(0xFF1E1E1E)
val CONNECTED = Color(0xFF00C853)
val Ring1 = Color(0xFFFF6D00)
val Ring2 = Color(0xFFFFD600)
val fontColor = Color(0xFFFFA000)
val purple500 = Color(0xFF6200EE)
