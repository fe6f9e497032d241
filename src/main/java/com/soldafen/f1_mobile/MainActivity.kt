package com.soldafen.f1_mobile

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import com.soldafen.f1_mobile.Permission.MyPermission
import com.soldafen.f1_mobile.View.Alert.CalibateView
import com.soldafen.f1_mobile.View.Menu.MainMenu
import com.soldafen.f1_mobile.View.iconStatus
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
        mainModel = MainViewModel()
        mainModel.init(this)

        //**********language**********
        languageModel = LanguageViewModel()
        languageModel.setLocale(this,languageModel.language)
        //**********language**********

        setContent {
            F1MobileTheme(dynamicColor = false) {
                val device = mainModel.retriveDevice

                // Reconnect to the retrieved device once permissions are granted
                if (device != null) {
                    MyPermission(localCallBackWhenPermissionGranted = {granted->
                        mainModel.userConnect(device)
                    })
                }
                
                Box(modifier = Modifier.fillMaxSize()) {
                    MainUI(model=mainModel)
                    iconStatus(status=mainModel.isConnected())
                    MainMenu(model=mainModel)
                    CalibateView(status=mainModel.alertCalibrate)
                }

            }
        }
    }
//--------------------Lifecycle (onResume)-----------------------------
    override fun onResume(){
        super.onResume()
        Log.e(DEBUGTAG,"onResume")
    }

}//class MainActivity : ComponentActivity()
