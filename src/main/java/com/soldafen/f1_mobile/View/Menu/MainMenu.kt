/*
 * Draws a dimming settings drawer that slides in from the left, opened and closed by a round image
 * button near the top-left corner, and shows a detail page for the entry the user taps. MainMenu
 * keeps four pieces of state: the selected entry name, the open/closed target, whether the overlay
 * is composed, and whether the detail pane is shown. Two float animations derive the drawer width
 * and the backdrop dimming from that state. Opening composes the overlay and animates to half
 * width, and tapping an entry in ListOfMenu stores its name and shrinks the drawer to an icon rail
 * beside a detail pane. Closing animates to zero, and only then removes the overlay and clears the
 * selection.
 */
package com.soldafen.f1_mobile.View.Menu

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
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
import com.soldafen.f1_mobile.View.commerce_bold
import com.soldafen.f1_mobile.View.word
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.ui.theme.BG_MENU
import com.soldafen.f1_mobile.ui.theme.Ring1
import com.soldafen.f1_mobile.ui.theme.Ring2

/**
 * Drawer width as a fraction of the overlay width when the drawer is fully open with labels.
 */
private val maxMenuWidth = 0.5f
/**
 * Drawer width fraction once an entry is picked and only icons remain; it is also reused below as
 * a screen-height fraction for the title's top padding.
 */
private val minMenuWidth = 0.2f

@Composable
fun MainMenu(modifier: Modifier = Modifier, mainModel: MainViewModel) {
    Box(modifier = modifier.fillMaxSize()) {
        // Each name comes from a string resource, so the detail-pane `when` further down matches
        // against these same localized values.
        val listOfSetting = arrayOf(
            MenuLabel(stringResource(R.string.Device), ImageVector.vectorResource(R.drawable.wifi)),
            MenuLabel(stringResource(R.string.Langauge), ImageVector.vectorResource(R.drawable.globe)),
            MenuLabel(stringResource(R.string.Security), ImageVector.vectorResource(R.drawable.lock_shield)),
            MenuLabel(stringResource(R.string.Manual), ImageVector.vectorResource(R.drawable.book_circle)),
            MenuLabel(stringResource(R.string.About), ImageVector.vectorResource(R.drawable.info)),
        )
        // Holds the name of the tapped entry; "Empty" matches none of the `when` branches, so the
        // detail pane stays blank until something is tapped.
        val currentSelected = remember { mutableStateOf("Empty") }
        // Open/closed target for both animations; the button and the backdrop toggle it rather
        // than set it.
        val startAnimation = remember { mutableStateOf(false) }
        // Keeps the overlay composed while the closing animation runs; it is cleared only when
        // that animation has finished.
        val enableMenu = remember { mutableStateOf(false) }
        // Set by ListOfMenu on a tap; it switches the drawer to the narrow icon rail and shows the
        // detail pane.
        val enableRightTab = remember { mutableStateOf(false) }

        // Target trace: closed gives 0.0, opened gives 0.5, and tapping an entry gives 0.2; every
        // change runs a 150 ms linear tween after a 40 ms delay.
        val menuWidth by animateFloatAsState(
            targetValue = if (startAnimation.value) {
                if (enableRightTab.value)
                    minMenuWidth
                else
                    maxMenuWidth
            } else 0.0f,
            animationSpec = tween(150, 40, easing = LinearEasing),
            finishedListener = {
                // once the closing animation has finished, hide the menu and reset the selection
                if (!startAnimation.value) {
                    // Resetting the rail flag here means the next opening animates back to the
                    // full 0.5 width with text labels.
                    enableMenu.value = false
                    enableRightTab.value = false
                    currentSelected.value = "Empty"
                }
            },
            label = "",
        )

        // Backdrop alpha rises from 0 to 0.65 on the same timing as the width, so dimming and
        // sliding move together.
        val transparency by animateFloatAsState(
            targetValue = if (startAnimation.value) 0.65f else 0.0f,
            animationSpec = tween(150, 40, easing = LinearEasing),
            label = "",
        )

        // The overlay is declared before the menu button, so the button is drawn on top of it and
        // stays tappable while the drawer is open.
        if (enableMenu.value) {
            val interSourceMainList = remember { MutableInteractionSource() }
            // A tap anywhere on the dimmed area flips the target; a tap during the closing
            // animation sets it back to open and reverses the slide.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = interSourceMainList,
                        indication = null,
                        onClick = { startAnimation.value = !startAnimation.value },
                    )
                    .background(Color.Black.copy(transparency))
            ) {
                val interMainList = remember { MutableInteractionSource() }
                // The drawer panel's width follows the animated fraction of the overlay; its own
                // no-op click handler is what stops taps from reaching the backdrop.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(menuWidth)
                        .background(BG_MENU)
                        // swallow clicks so they don't reach the dimmed backdrop
                        .clickable(
                            interactionSource = interMainList,
                            indication = null,
                            onClick = { },
                        ),
                ) {
                    // In rail mode the title becomes a single letter at twice the size (60 instead
                    // of 30, scaled by scaleSizeX).
                    Text(
                        text = if (enableRightTab.value) "S" else "SETTING",
                        modifier = Modifier
                            .padding(top = (getScreenHeightDP() * minMenuWidth).dp)
                            .align(Alignment.TopCenter)
                            // offscreen layer so the gradient is blended onto the text only
                            .graphicsLayer(alpha = 0.99f)
                            .drawWithCache {
                                // The brush is created inside drawWithCache, so it is rebuilt only
                                // when the size or the read state changes, not on every frame.
                                val brush =
                                    Brush.horizontalGradient(listOf(Ring1, Ring2))
                                onDrawWithContent {
                                    drawContent()
                                    // SrcAtop keeps the gradient only where the text has already
                                    // drawn pixels, which colours the glyphs and leaves the
                                    // background untouched.
                                    drawRect(brush, blendMode = BlendMode.SrcAtop)
                                }
                            },
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        style = TextStyle(
                            fontSize = ((if (enableRightTab.value) 60 else 30) * scaleSizeX).sp,
                            fontWeight = FontWeight.Bold,
                        ),
                    )
                    // The entries start at 35% of the screen height, below the title that sits at
                    // 20%.
                    Column(
                        modifier = Modifier
                            .padding(top = (getScreenHeightDP() * 0.35f).dp)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy((20 * scaleSizeY).dp),
                        horizontalAlignment = Alignment.Start,
                    ) {

                        // Every row gets the same two state objects, so a tap on one row updates
                        // the selection highlight and the rail layout of all five.
                        ListOfMenu(
                            enableRightTab,
                            currentSelected,
                            listOfSetting[0]
                        )
                        ListOfMenu(
                            enableRightTab,
                            currentSelected,
                            listOfSetting[1]
                        )
                        ListOfMenu(
                            enableRightTab,
                            currentSelected,
                            listOfSetting[2]
                        )
                        ListOfMenu(
                            enableRightTab,
                            currentSelected,
                            listOfSetting[3]
                        )
                        ListOfMenu(
                            enableRightTab,
                            currentSelected,
                            listOfSetting[4]
                        )
                    }
                    // Footer pinned to the bottom of the drawer across its current width.
                    Text(
                        text = "SAMPLE WORKS INC",
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .background(Color.LightGray),
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        style = TextStyle(
                            color = Color.Gray,
                            fontSize = (14 * scaleSizeX).sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = commerce_bold,
                        ),
                    )

                }

                // The detail pane shares the overlay Box with the drawer and is aligned to the
                // right edge, so together they span the full width.
                if (enableRightTab.value) {
                    val interRightTab = remember { MutableInteractionSource() }
                    // Width is the remainder of the drawer: at a rail width of 0.2 the pane takes
                    // 0.8. While the drawer closes from 0.2 to 0, the pane widens from 0.8 to 1.0
                    // until the finish listener removes it.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(1.0f - menuWidth)
                            .background(Color.Black)
                            .align(Alignment.TopEnd)
                            .clickable(
                                interactionSource = interRightTab,
                                indication = null,
                                onClick = { },
                            )
                    ) {
                        // Matching uses the same stringResource calls as the labels, so a name
                        // stored by ListOfMenu finds its page in any language; any other value,
                        // including "Empty", draws nothing.
                        when (currentSelected.value) {
                            stringResource(R.string.Device) -> {
                                SubMyDevice(vm = mainModel)
                            }

                            stringResource(R.string.Langauge) -> {
                                SubLanguage()
                            }

                            stringResource(R.string.Security) -> {
                                SubSecurity(mainModel)
                            }

                            stringResource(R.string.Manual) -> {
                                SubManual()
                            }

                            stringResource(R.string.About) -> {
                                SubAbout(mainModel = mainModel)
                            }
                        }
                    }
                }
            }
        }

        // Square tap area placed at 5% of the screen width and 1% of the screen height from the
        // top-left, sized 72 units scaled by scaleSizeY.
        Box(
            modifier = Modifier
                .offset(x = (getScreenWidthDP() * 0.05f).dp)
                .offset(y = (getScreenHeightDP() * 0.01f).dp)
                .width((72 * scaleSizeY).dp)
                .height((72 * scaleSizeY).dp)
        ) {
            // enableMenu is set before the toggle so the overlay exists before the opening
            // animation starts. When the drawer is already open, the toggle closes it and the
            // overlay stays until the animation's finish listener runs.
            Button(
                onClick = {
                    enableMenu.value = true
                    startAnimation.value = !startAnimation.value
                },
                modifier = Modifier
                    .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp)
                    .align(Alignment.Center)
                    .padding((16 * scaleSizeX).dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent
                ),
                contentPadding = PaddingValues()
            ) {
                // Forces a square, clipped area inside the button so the round icon cannot spill
                // outside it.
                BoxWithConstraints(
                    modifier = Modifier
                        .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp)
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .padding(0.dp, 0.dp, 0.dp, 0.dp)
                        .clipToBounds()
                        .align(alignment = Alignment.CenterVertically),
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    val makeCircle = CircleShape
                    Box(
                        modifier = Modifier
                            .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp)
                            .fillMaxWidth(fraction = 0.99f)
                            .fillMaxHeight(fraction = 0.99f)
                            .background(
                                Color.Transparent,
                                makeCircle,
                            )
                            .align(alignment = Alignment.Center),
                        contentAlignment = Alignment.Center
                    ) {
                        // The icon keeps the same image in both states; only its modifier chain
                        // changes with the open/closed target.
                        Image(
                            imageVector = ImageVector.vectorResource(id = R.drawable.vladymyr_hoi),
                            contentDescription = null,
                            modifier = ((
                                    if (startAnimation.value)
                                        Modifier
                                            .background(Color.Transparent, makeCircle)
                                    else
                                        Modifier
                                            .border(1.dp, Color.Transparent, makeCircle)
                                                .background(Color.Transparent, makeCircle)
                                    )
                                    .align(alignment = Alignment.Center)
                                    .fillMaxWidth(0.99f)
                                    .fillMaxHeight(0.99f)
                                    .aspectRatio(1.0f, true)
                                    .padding(0.dp, 0.dp, 0.dp, 0.dp)
                                    .word("MENU")),
                            contentScale = ContentScale.Fit,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders one drawer entry as a tappable row. A tap stores the entry's name in the shared
 * selection and switches the whole menu to rail mode. The selected row slides right and gets a
 * white circle behind its icon. In rail mode the label is hidden and the icon is centred.
 */
@Composable
private fun ListOfMenu(
    enableRightTab: MutableState<Boolean>,
    currentClick: MutableState<String>,
    list: MenuLabel
) {
    // The selected entry shifts right by 4% of the screen width; for a 400 dp wide screen that is
    // 16 dp, and every other entry animates back to 0.
    val scrollableItemMove by animateDpAsState(
        targetValue = if (list.name == currentClick.value) (getScreenWidthDP() * 0.04f).dp else 0.dp,
        animationSpec = tween(150, 40, easing = LinearEasing),
        label = ""
    )

    // The whole row width is tappable, not just the icon and text, because the click handler is on
    // the full-width Box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    currentClick.value = list.name
                    enableRightTab.value = true
                },
            )
    ) {
        val paddingMagnar = 10f
        // The offset is applied after alignment, so the slide is measured from the centred
        // position in rail mode and from the left edge otherwise.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .height((50 * scaleSizeY).dp)
                .padding(horizontal = (scaleSizeX * paddingMagnar).dp)
                .align(if (enableRightTab.value) Alignment.Center else Alignment.CenterStart)
                .offset(x = scrollableItemMove),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon fills the row height and is kept square; its inner padding is what makes it
            // sit inside the white selection circle.
            Image(
                imageVector = list.icon,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1.0f)
                    .background(
                        if (list.name == currentClick.value)
                            Color.White
                        else Color.Transparent, CircleShape
                    )
                    .padding((paddingMagnar * scaleSizeY).dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(Color.Gray)
            )
            // In rail mode the label is left out entirely, so only the icon takes up width in the
            // narrow drawer.
            if (!enableRightTab.value)
                Text(
                    text = list.name,
                    maxLines = 1,
                    style = TextStyle(
                        color = Color.Gray,
                        fontSize = (20 * scaleSizeX).sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = commerce_bold,
                    ),
                )
        }
    }
}

/**
 * Design-time preview on a black background, using a freshly built view model instead of one
 * supplied by the app.
 */
@Preview
@Composable
fun MainMenuPreview() {
    val mainModel = MainViewModel()
    MainMenu(Modifier.background(Color.Black), mainModel)
}
