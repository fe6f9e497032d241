/*
 * Shows a modal settings popup that lists integer properties, each as a row with a label, a slider
 * and a value readout. PropertiesView draws nothing unless show is true. When shown, a dimmed
 * full-screen layer calls onDismiss on tap, while the centered card keeps its own taps. Each
 * Properties entry feeds one PropertiesSlider, which keeps a local copy of the value so the
 * readout follows the drag, and passes the value to the entry's onStoper when CustomSlider reports
 * it. The restore button only calls onClick, so any reset must come back in as new currentValue
 * inputs.
 */
package com.soldafen.f1_mobile.View.Popup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import com.soldafen.f1_mobile.R
import com.soldafen.f1_mobile.View.commerce_bold
import com.soldafen.f1_mobile.scaleSizeX
import com.soldafen.f1_mobile.getScreenHeightDP

@Composable
fun PropertiesView(
    modifier: Modifier = Modifier,
    show:Boolean = false,
    properties: List<Properties> = listOf(),
    onDismiss : ()-> Unit,
    onClick: () -> Unit,
){
    // When show turns false the whole popup leaves composition, so the remembered interaction
    // sources are created again the next time it opens.
    if (show) {
        Popup()
        {
            // Passing indication = null with its own interaction source makes taps on the scrim
            // show no ripple.
            val interactionSource = remember { MutableInteractionSource() }
            // The scrim fills the popup with black at 0.65 alpha, and a tap anywhere outside the
            // card dismisses it.
            Box(modifier = Modifier
                .fillMaxSize()
                .clickable(indication = null, interactionSource = interactionSource, onClick = { onDismiss() })
                .background(Color.Black.copy(0.65f)),
                contentAlignment = Alignment.Center
            ) {
                val interactionSourceInner = remember { MutableInteractionSource() }
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.9f)
                        .wrapContentHeight()
                        // swallows clicks so the dialog body does not dismiss the popup
                        .clickable(indication = null, interactionSource = interactionSourceInner, onClick = {})
                        .clip(RoundedCornerShape(10))
                        .background(colorResource(id = R.color.BG1))
                        .padding(16.dp),
                    contentAlignment = Alignment.TopStart
                )
                {
                    // Vertical gaps come from getScreenHeightDP, so spacing grows with screen
                    // height instead of being a fixed dp value.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(getScreenHeightDP(0.05f).dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = stringResource(id = R.string.SETTING),
                            modifier = Modifier,
                            style = TextStyle(
                                color = colorResource(id = R.color.FontColor),
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = commerce_bold,
                            ),
                            textAlign = TextAlign.Center
                        )
                        LazyColumn(
                            verticalArrangement = Arrangement.spacedBy(getScreenHeightDP(0.03f).dp)
                        ) {
                            // A null unit becomes an empty string, so the readout shows just the
                            // number rather than PropertiesSlider's "%" default.
                            items(properties) {
                                PropertiesSlider(
                                    name = it.name,
                                    range = it.range,
                                    value = it.currentValue,
                                    unit = it.unit?:"",
                                    onStoper = it.onStoper
                                )
                            }
                        }

                        Text(
                            text = stringResource(id = R.string.RESTORE),
                            modifier = Modifier
                                .clickable {
                                    // Only the callback runs here and the popup stays open. Rows
                                    // change only if the caller passes them a different
                                    // currentValue.
                                    onClick()
                                }
                                .background(
                                    colorResource(id = R.color.FontColor),
                                    shape = RoundedCornerShape(
                                        topEndPercent = 50,
                                        bottomStartPercent = 50
                                    )
                                )
                                .padding(horizontal = 20.dp, vertical = 4.dp),
                            style = TextStyle(
                                color = colorResource(id = R.color.white),
                                fontWeight = FontWeight.Normal,
                                fontFamily = commerce_bold
                            ),
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }

}

/**
 * remember is keyed on properties, so the stored value resets whenever the argument changes and
 * both printed numbers stay equal.
 */
@Composable
private fun extracted(properties: Int) {
    var value by remember(properties) { mutableStateOf(properties) }
    Text(text = "$value  $properties", color = Color.White)
}

@Composable
fun PropertiesSlider(
    name: String, range: ClosedRange<Int>,
    value: Int,
    unit: String = "%" ,
    onStoper: (Int) -> Unit = {}
) {
    // The local copy is keyed on value. A drag changes only _value, but a different value from the
    // parent re-runs remember and drops the local edit. For example, with value 50 and a drag to
    // 70 the readout shows 70; if the parent then passes 0, it shows 0.
    var _value by remember(value) { mutableStateOf(value) }
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top ) {
        // Label and readout share one text size, scaled by scaleSizeX, so 10 becomes 10 ×
        // scaleSizeX sp.
        val fontSize = (scaleSizeX * 10).sp
        // The weights 0.12, 0.76 and 0.12 add up to 1, so the label and readout each take 12% of
        // the row and the slider takes 76%.
        Text(
            text = name, modifier = Modifier.weight(0.12f),
            style = TextStyle(
                color = colorResource(id = R.color.FontColor),
                fontSize = fontSize,
                fontWeight = FontWeight.Normal
            ), textAlign = TextAlign.Start
        )
        // The range bounds become min and max, so 0..200 gives 0 and 200. onValueChange only
        // updates the local display. onStoper first reports to the caller, then sets _value, so
        // the shown number matches what was reported.
        CustomSlider(
            value = _value,
            onValueChange = { _value = it },
            min = range.start, max = range.endInclusive,
            modifier = Modifier.weight(0.76f),
            onStoper = {
                onStoper(it)
                _value = it
            }
        )
        // The number and unit are joined with no space, so the unit must carry its own. For
        // example, 150 with " ms" reads "150 ms", and maxLines keeps it on one line.
        Text(
            text = "${_value}${unit}", modifier = Modifier.weight(0.12f),
            style = TextStyle(
                color = colorResource(id = R.color.FontColor),
                fontSize = fontSize,
                fontWeight = FontWeight.Normal
            ), textAlign = TextAlign.End,
            maxLines = 1
        )
    }
}

@Preview
@Composable
fun PropertiesPreview(){
    // The preview opens with two rows: RPM on 0..100 and DELAY on 0..200, both at 50, with DELAY
    // reading "50 ms".
    PropertiesView(
        show = true,
        properties = listOf(
            Properties(
                name = "RPM",
                range = 0..100,
                currentValue = 50,
                onStoper = {}
            ),
            Properties(
                name = "DELAY",
                range = 0..200,
                currentValue = 50,
                unit = " ms",
                onStoper = {}
            )
        ),
        onDismiss = {},
        onClick = {}
    )
}
