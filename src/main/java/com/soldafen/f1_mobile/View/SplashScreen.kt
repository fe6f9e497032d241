/*
 * Shows a splash screen that applies a theme around an empty body. The theme picks a color scheme,
 * paints the status and navigation bars in that scheme's primary color, lets the layout extend
 * under the system bars, and then wraps its content in MaterialTheme with the app typography.
 */
package com.soldafen.f1_mobile.View

import android.app.Activity
import android.os.Build
import android.view.WindowManager

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

import com.soldafen.f1_mobile.ui.theme.typography

/**
 * All-black dark scheme, used whenever the dynamic-color branch is not taken.
 */
private val customColorScheme = darkColorScheme(
    primary = Color.Black, secondary = Color.Black, tertiary = Color.Black
)

@Composable
fun SplashScreen() {
    // Passing dynamicColor = false makes the theme always resolve to customColorScheme, whatever
    // the Android version or system theme.
    SplashScreenTheme(dynamicColor = false) {

    }
}


@Composable
fun SplashScreenTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // Wallpaper-based dynamic schemes need API 31 (S) or newer; older devices fall through to
        // the branches below.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(
                context
            )
        }

        // Both remaining branches return the same scheme, so darkTheme only affects the dynamic
        // path.
        darkTheme -> customColorScheme

        else -> customColorScheme
    }
    val view = LocalView.current
    // Editor previews have no real Activity window, so the window changes are skipped there.
    if (!view.isInEditMode) {
        SideEffect {
            // Precondition: the view's context must be an Activity for this cast to succeed.
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.primary.toArgb()
            window.navigationBarColor = colorScheme.primary.toArgb()
            if (Build.VERSION.SDK_INT >= 30) {
                window.setDecorFitsSystemWindows(false)
            }
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
            WindowCompat.getInsetsController(
                window, view
            ).apply {
                // Black has luminance 0, and 0 > 0.5 is false, so the status-bar icons are drawn
                // light against the dark bar.
                isAppearanceLightStatusBars = colorScheme.primary.luminance() > 0.5f

            }
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,

        typography = typography,
        content = content
    )
}
