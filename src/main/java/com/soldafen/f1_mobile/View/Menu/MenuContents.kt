/*
 * Groups reusable composable lambdas by the menu that uses them. They cover the main menu icon,
 * the two language labels, the passcode close icon and blank key, and the confirmation dialog's
 * cancel label. Each one is a val holding a lambda, so a caller can pass it straight as the
 * content of a Button (a RowScope slot) or a lazy grid item. Sizes are multiplied by scaleSizeX or
 * scaleSizeY, so they scale the same way as the rest of the menus.
 */
package com.soldafen.f1_mobile.View.Menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.soldafen.f1_mobile.R
import com.soldafen.f1_mobile.View.commerce_bold
import com.soldafen.f1_mobile.scaleSizeX
import com.soldafen.f1_mobile.scaleSizeY

object MenuContents {
    object MainMenu {
        /**
         * A white-tinted grid icon with no content description, fitted to whatever size the
         * surrounding slot gives it.
         */
        internal val menuIcon: @Composable RowScope.() -> Unit = {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.circle_grid_cross),
                contentDescription = null,
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(Color.White)
            )
        }
    }

    object SubLanguage {
        /**
         * The Thai label is a literal string, not a resource, so it reads the same in every app
         * language. The font size scales with scaleSizeX: 14 sp at a scale of 1.5 becomes 21 sp.
         */
        internal val thaiLabel: @Composable RowScope.() -> Unit =
            {
                androidx.compose.material3.Text(
                    text = "ภาษาไทย",
                    modifier = Modifier.padding(vertical = (10 * scaleSizeY).dp),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp * scaleSizeX,
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        /**
         * Uses the same style as thaiLabel. The English name is also a literal, so each language
         * option appears in its own script whatever language the app is set to.
         */
        internal val englishLabel: @Composable RowScope.() -> Unit =
            {
                androidx.compose.material3.Text(
                    text = "English",
                    modifier = Modifier.padding(vertical = (10 * scaleSizeY).dp),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp * scaleSizeX,
                        fontWeight = FontWeight.Bold
                    )
                )
            }
    }

    object PassCode {
        /**
         * A square close icon. Width and height are both 40 dp times scaleSizeX, so it stays
         * square at any scale.
         */
        internal val closeIcon: @Composable RowScope.() -> Unit =
            {
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.x_circle),
                    contentDescription = null,
                    modifier = Modifier
                        .width(40.dp * scaleSizeX)
                        .height(40.dp * scaleSizeX),
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(Color.White)
                )
            }
        /**
         * A blank grid cell that holds a keypad position without drawing anything or responding to
         * taps.
         */
        internal val emptyKey: @Composable LazyGridItemScope.() -> Unit =
            {
                Spacer(Modifier.wrapContentSize())
            }
    }

    object ConfirmationDialog {
        /**
         * Uses the material Text, not the material3 Text used in SubLanguage, with the
         * commerce_bold family at normal weight. Padding is 20 dp on the sides and 4 dp above and
         * below.
         */
        internal val cancelLabel: @Composable RowScope.() -> Unit =
            {
                Text(
                    text = stringResource(R.string.CANCLE),
                    modifier = Modifier.padding(20.dp, 4.dp),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = colorResource(R.color.white),
                        fontWeight = FontWeight.Normal,
                        fontFamily = commerce_bold
                    )
                )
            }
    }
}
