package com.soldafen.f1_mobile.View

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer

// The word of a button that shows by its image alone, drawn in the middle of the image
@Composable
fun Modifier.word(text: String, color: Color = Color.White): Modifier {
    val textMeasurer = rememberTextMeasurer()
    // measured once for each size of the image, not on every frame
    return drawWithCache {
        // Font size is half the shorter side, shrunk for longer words: on a 100 px image "-" gets
        // 50 px and "+10" gets 40 px. Empty text gives 1.2/0 = Infinity, so the half stays.
        val layout = textMeasurer.measure(
            text,
            TextStyle(color = color, fontSize = (size.minDimension * minOf(0.5f, 1.2f / text.length)).toSp(), fontWeight = FontWeight.Bold)
        )
        onDrawWithContent {
            // Content first, so the word is drawn on top of the image.
            drawContent()
            drawText(layout, topLeft = center - Offset(layout.size.width / 2f, layout.size.height / 2f))
        }
    }
}
