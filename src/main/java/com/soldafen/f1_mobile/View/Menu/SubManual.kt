/*
 * Shows a web page full-screen on a black background by hosting an Android WebView inside Compose.
 * SubManual supplies a fixed address to WebViewPage, which builds the WebView in its factory and
 * loads the address again from its update block.
 */
package com.soldafen.f1_mobile.View.Menu

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun SubManual() {
    val url = "https://docs.example/manual.html"

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        WebViewPage(url)
    }
}

@Composable
fun WebViewPage(url: String) {

    // The factory creates the WebView once, while update can run again on recomposition and reload
    // the same url.
    AndroidView(
        factory = { context ->
            return@AndroidView WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                // With a WebViewClient set, links that are tapped load inside this view instead of
                // opening an external browser.
                webViewClient = WebViewClient()
                settings.javaScriptEnabled = true
                settings.userAgentString = System.getProperty("http.agent")
                settings.useWideViewPort = true
                webViewClient = WebViewClient()
                settings.builtInZoomControls = true
                // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
                settings.displayZoomControls = false
                loadUrl(url)
            }
        },
        update = {
            it.loadUrl(url)
        }
    )
}

@PreviewLightDark
@Composable
fun SubManualPreview() {
    SubManual()
}
