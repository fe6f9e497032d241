/*
 * Builds and hosts the app's main screen. onCreate initialises preferences, a MainViewModel and
 * the locale, then composes the UI. If the view model reports a retrieved device, composition runs
 * a permission request whose callback connects to that device. The screen then stacks the mode
 * pages, a status icon, the menu and a calibration dialog. Mode pages crossfade by the view
 * model's mode and hardware version, and the mode buttons send the user's choice back through the
 * view model. Top-level scale factors compare this screen's dp size with a 412 x 915 dp reference
 * layout.
 */
package com.soldafen.f1_mobile

import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.soldafen.f1_mobile.Permission.MyPermission
import com.soldafen.f1_mobile.View.Alert.CalibateView
import com.soldafen.f1_mobile.View.Button.ModeButton
import com.soldafen.f1_mobile.View.Menu.MainMenu
import com.soldafen.f1_mobile.View.PageV1.MODE_AI
import com.soldafen.f1_mobile.View.PageV1.MODE_ECO
import com.soldafen.f1_mobile.View.PageV1.MODE_FREEZE
import com.soldafen.f1_mobile.View.PageV1.MODE_LIMITSMOKE
import com.soldafen.f1_mobile.View.PageV1.MODE_LOCK
import com.soldafen.f1_mobile.View.PageV1.MODE_NORMAL
import com.soldafen.f1_mobile.View.PageV1.MODE_RAMBLE
import com.soldafen.f1_mobile.View.PageV1.MODE_SPORT
import com.soldafen.f1_mobile.View.PageV2.MODE_AI_V2
import com.soldafen.f1_mobile.View.PageV2.MODE_ECO_V2
import com.soldafen.f1_mobile.View.PageV2.MODE_FREEZE_V2
import com.soldafen.f1_mobile.View.PageV2.MODE_LIMITSMOKE_V2
import com.soldafen.f1_mobile.View.PageV2.MODE_NORMAL_V2
import com.soldafen.f1_mobile.View.PageV2.MODE_RAMBLE_V2
import com.soldafen.f1_mobile.View.PageV2.MODE_SPORT_V2
import com.soldafen.f1_mobile.View.iconStatus
import com.soldafen.f1_mobile.ViewModel.EnumModeType
import com.soldafen.f1_mobile.ViewModel.LanguageViewModel
import com.soldafen.f1_mobile.ViewModel.MainViewModel
import com.soldafen.f1_mobile.tools.mySharedPreferences
import com.soldafen.f1_mobile.ui.theme.F1MobileTheme

class MainActivity : ComponentActivity() {
    private lateinit var languageModel: LanguageViewModel
    lateinit var mainModel:MainViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mySharedPreferences.init(applicationContext)
        // Built with a plain constructor rather than a ViewModelProvider, so every call to
        // onCreate, including recreation on rotation, gets a fresh instance.
        mainModel = MainViewModel()
        mainModel.init(this)

        //**********language**********
        languageModel = LanguageViewModel()
        // Runs before setContent, so the composed UI is built after the locale call has finished.
        languageModel.setLocale(this,languageModel.language)
        //**********language**********

        setContent {
            F1MobileTheme(dynamicColor = false) {
                // Read during composition; when it returns null, no permission request or
                // reconnect happens.
                val device = mainModel.getRetriveDevice()

                // Reconnect to the retrieved device once permissions are granted
                if (device != null) {
                    MyPermission(onRequest = {granted->
                        mainModel.userConnect(device)
                    })
                }
                
                // Box draws its children in order, so the status icon, menu and calibration view
                // are layered above MainUI, with the calibration view on top.
                Box(modifier = Modifier.fillMaxSize()) {
                    MainUI(viewModel=mainModel)
                    iconStatus(status=mainModel.isConnected)
                    MainMenu(mainModel=mainModel)
                    CalibateView(show=mainModel.alertCalibrate)
                }

            }
        }
    }
//--------------------Lifecycle (onResume)-----------------------------
    override fun onResume(){
        super.onResume()
        // Logs every resume at error level under DEBUGTAG.
        Log.e(DEBUGTAG,"onResume")
    }

}//class MainActivity : ComponentActivity()

/**
 * These are evaluated once, when the file's top-level properties are first used, so a later
 * rotation does not recompute them. For example, 1080 px at density 2.625 is 411.4 dp, giving
 * scaleSizeX of about 0.999.
 */
val scaleSizeX = getScreenWidthDP() / 412f
val scaleSizeY = getScreenHeightDP() / 915f
/**
 * Tag strings for Log calls.
 */
val BLETAG = "MYBLE"
val DEBUGTAG = "MYDEBUG"
val DECODEV2 = "DECODEV2"

@Composable
fun MainUI(modifier: Modifier = Modifier, viewModel:MainViewModel) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The weights split the column's height, with 75% for the mode page and 25% for the mode
        // buttons.
        Box(contentAlignment= Alignment.TopStart,  modifier = Modifier
            .weight(0.75f)
            .fillMaxWidth()){
            ChangeViewScreen(viewModel)

        }
        Box(contentAlignment= Alignment.TopStart,  modifier = Modifier
            .weight(0.25f)
            .fillMaxWidth()){
            // The button row gets the current mode, and a click passes the selected value to
            // viewModel.update. The padding scales with width, so a 360 dp-wide screen gets about
            // 7 dp instead of 8 dp.
            ModeButton(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = (8* scaleSizeX).dp),
                type = viewModel.mode,
                onClick = {ret -> viewModel.update(ret)}
            )
        }

    }
}

@Composable
private fun ChangeViewScreen(model : MainViewModel) {
    // Keyed on model.mode, so each change of mode fades from the old page to the new one over 500
    // ms, after a 40 ms delay.
    Crossfade(
        targetState = model.mode,
        animationSpec = tween(500, delayMillis = 40, easing = LinearEasing),
        label = "",
    ) { screen ->
        if (model.hwVersion == "1.0"){
            // Hardware version "1.0" uses the V1 pages. Normal and superAI are the only V1 pages
            // here that are not handed the model.
            when (screen) {
                //sport,eco,normal,antiTheft,limitSmoke,ramble,freeze,superAI
                EnumModeType.sport -> MODE_SPORT(Modifier.fillMaxWidth(), model)
                EnumModeType.eco -> MODE_ECO(Modifier.fillMaxWidth(), model)
                EnumModeType.normal -> MODE_NORMAL(Modifier.fillMaxWidth())
                EnumModeType.antiTheft -> MODE_LOCK(Modifier.fillMaxWidth(), model)
                EnumModeType.limitSmoke -> MODE_LIMITSMOKE(Modifier.fillMaxWidth(), model)
                EnumModeType.ramble -> MODE_RAMBLE(Modifier.fillMaxWidth(), model)
                EnumModeType.freeze -> MODE_FREEZE(Modifier.fillMaxWidth(), model)
                EnumModeType.superAI -> MODE_AI(Modifier.fillMaxWidth())
                else -> MODE_AI(Modifier.fillMaxWidth())
            }
        }else if (model.hwVersion == "2.0"){
            // Hardware version "2.0" uses the V2 pages. Any other version string renders nothing
            // inside the crossfade.
            when (screen) {
                //sport,eco,normal,antiTheft,limitSmoke,ramble,freeze,superAI
                EnumModeType.sport -> MODE_SPORT_V2(Modifier.fillMaxWidth(), model)
                EnumModeType.eco -> MODE_ECO_V2(Modifier.fillMaxWidth(), model)
                EnumModeType.normal -> MODE_NORMAL_V2(Modifier.fillMaxWidth(), model)
                // antiTheft shows the V1 lock page on both hardware versions.
                EnumModeType.antiTheft -> MODE_LOCK(Modifier.fillMaxWidth(), model)
                EnumModeType.limitSmoke -> MODE_LIMITSMOKE_V2(Modifier.fillMaxWidth(), model)
                EnumModeType.ramble -> MODE_RAMBLE_V2(Modifier.fillMaxWidth(), model)
                EnumModeType.freeze -> MODE_FREEZE_V2(Modifier.fillMaxWidth(), model)
                EnumModeType.superAI -> MODE_AI_V2(Modifier.fillMaxWidth(), model)
                else -> MODE_AI(Modifier.fillMaxWidth())
            }
        }

    }
}

/**
 * The preview renders an empty theme with no content.
 */
@Preview(showBackground = true)
@Composable
fun GreetingPreview() {
    F1MobileTheme {

    }
}
/**
 * Divides physical pixels by density to get dp, then scales by fraction. For example, 2400 px /
 * 2.625 gives 914.3 dp, and fraction 0.5 gives about 457 dp.
 */
fun getScreenHeightDP(fraction: Float = 1f): Float {
    return Resources.getSystem().displayMetrics.heightPixels / // 실제 픽셀 높이
            Resources.getSystem().displayMetrics.density *     // dp 밀도 비율
            fraction
}
/**
 * Uses the system Resources, so no Context is needed; the value is the width counterpart of
 * getScreenHeightDP.
 */
fun getScreenWidthDP(): Float {
    return Resources.getSystem().displayMetrics.widthPixels /
            Resources.getSystem().displayMetrics.density
}
