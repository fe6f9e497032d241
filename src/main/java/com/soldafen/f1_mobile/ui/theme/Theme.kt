/*
 * Wraps content in a dark Material 3 theme. When dynamicColor is on, which is the default, Android
 * 12 and later use the wallpaper-derived dark scheme. The fixed DarkColorScheme therefore applies
 * only on older devices or when dynamicColor is false.
 */
package com.soldafen.f1_mobile.ui.theme

import android.os.Build
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/**
 * Slots not named here keep darkColorScheme's defaults.
 */
private val DarkColorScheme = darkColorScheme(
    primary = fontColor,
    secondary = Ring1,
    tertiary = Ring2,
    background = Color.Black,
)

@Composable
fun F1MobileTheme(
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val colorScheme = if (dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        dynamicDarkColorScheme(LocalContext.current)
    } else {
        DarkColorScheme
    }
    MaterialTheme(colorScheme = colorScheme, typography = typography, content = content)
}
