/*
 * Draws the AI mode panel as a vertical stack of four weighted sections: a title, a logo over a
 * background image, two description lines and an animated GIF. The weights frame_Subject,
 * frame_Logo, frame_Detail and frame_Setting split whatever height the caller's modifier gives.
 * That means MODE_AI needs a bounded height, such as a weight inside a parent Column. GifImage
 * loads a drawable through Coil with a decoder chosen by API level. The preview places the panel
 * above a ModeButton.
 */
package com.soldafen.f1_mobile.View.PageV1

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Size
import com.soldafen.f1_mobile.R
import com.soldafen.f1_mobile.View.Button.ModeButton
import com.soldafen.f1_mobile.scaleSizeX
import com.soldafen.f1_mobile.ui.theme.fontColor

@Composable
fun MODE_AI(modifier: Modifier = Modifier) {
    var state = remember { mutableStateOf(0.5f) }
    // The caller's modifier sets this panel's size; the inner Column fills it and shares it out by
    // weight.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopCenter
    ) {
        // Each child's height is its weight divided by the sum of the four weights. For example,
        // weights 1, 2, 1 and 2 on 600dp give 100, 200, 100 and 200dp.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // fillMaxWidth plus weight reserves the whole slot. wrapContentSize(BottomCenter) then
            // draws the text at the slot's bottom, next to the logo below it.
            Text(
                text = stringResource(R.string.MODE_AI),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(frame_Subject)
                    .wrapContentSize(Alignment.BottomCenter),
                textAlign = TextAlign.Center,
                color = Color.White,
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(frame_Logo),
                contentAlignment = Alignment.Center
            ) {
                // Children of a Box are drawn in order, so this background is painted first and
                // the logo lands on top of it.
                Image(
                    painter = painterResource(R.drawable.ai_bg),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
                // The logo fills only the width and keeps its aspect ratio through Fit. The Box's
                // Center alignment centres it vertically over the background.
                Image(
                    painter = painterResource(R.drawable.ai_logo),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Fit
                )

            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(frame_Detail),
                contentAlignment = Alignment.BottomCenter
            ) {
                // Centre arrangement keeps the two description lines together in the middle of
                // this slot. The outer Box's BottomCenter alignment has no visible effect because
                // this Column fills it.
                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Intelligence AI MODE",
                        textAlign = TextAlign.Center,
                        color = fontColor,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )
                    Text(
                        text = "The Function Intelligence AI Models Active",
                        textAlign = TextAlign.Center,
                        color = fontColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )
                }
            }
            // The GIF takes the last weighted slot; GifImage appends its own fillMaxWidth to this
            // modifier.
            GifImage(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(frame_Setting), Drawable = R.drawable.gif2
            )

        }
    }
}

@Composable
fun GifImage(modifier: Modifier = Modifier, Drawable: Int) {
    val context = LocalContext.current

    // ImageDecoder handles animated images from API 28 on; older versions need the GIF decoder
    val imageLoader = ImageLoader.Builder(context)
        .components {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()

    // Drawable is a resource id here; Coil accepts an Int as data and loads it from the app's
    // resources.
    val modelBuilder = ImageRequest.Builder(context)
        .data(Drawable)
        .apply {
            // Size.ORIGINAL decodes the frames at the resource's own pixel size instead of scaling
            // them down to the layout bounds.
            size(Size.ORIGINAL)
        }
        .build()

    // The painter loads asynchronously, so nothing is drawn until the first frame has been
    // decoded.
    val painter = rememberAsyncImagePainter(
        model = modelBuilder,
        imageLoader = imageLoader
    )
    // The caller's modifier comes first, so its weight and size constraints apply before this
    // fillMaxWidth.
    Image(
        painter = painter,
        contentDescription = null,
        contentScale = ContentScale.Fit,
        modifier = modifier.fillMaxWidth()
    )


}

@Preview
@Composable
fun MODE_AIPreview() {
    // The black background stands in for the screen behind the white title text in the preview.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A weight of 0.75 against 0.25 gives the panel three quarters of the height. For example,
        // 800dp becomes 600dp for the panel and 200dp for the button area.
        MODE_AI(
            modifier = Modifier
                .weight(0.75f)
                .fillMaxWidth(),
        )
        Box(
            modifier = Modifier
                .weight(0.25f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The horizontal padding is 8dp multiplied by scaleSizeX, so the inset follows that
            // width factor.
            ModeButton(
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = 8.dp * scaleSizeX),
                onClick = {}
            )
        }

    }
}
