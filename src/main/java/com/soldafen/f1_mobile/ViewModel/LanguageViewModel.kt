/*
 * Keeps the chosen language code in mySharedPreferences and applies a code to the default Locale
 * and to a Context's resource configuration. Saving and applying are separate calls, and the
 * language getter reads preferences on every access.
 */
package com.soldafen.f1_mobile.ViewModel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.soldafen.f1_mobile.tools.mySharedPreferences
import java.util.Locale

class LanguageViewModel : ViewModel() {

    val language: String get() = mySharedPreferences.language

    fun saveLanguage(language: String) {
        mySharedPreferences.language = language
    }

    fun setLocale(context: Context, language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val resources = context.resources
        val config = resources.configuration
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
