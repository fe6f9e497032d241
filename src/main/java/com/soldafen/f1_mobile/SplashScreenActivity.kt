/*
 * Shows the splash composable, then after 800 ms starts MainActivity and finishes itself, so Back
 * does not return to the splash.
 */
package com.soldafen.f1_mobile

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import com.soldafen.f1_mobile.View.SplashScreen
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashScreenActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // lifecycleScope cancels this coroutine if the activity is destroyed before the delay
        // ends.
        lifecycleScope.launch {
            delay(800)//Splash Screen ~1 sec
            startActivity(Intent(this@SplashScreenActivity,MainActivity::class.java))
            finish()
        }
        setContent { SplashScreen() }
    }
}
