package com.evmelia.stickers

import android.content.Context
import android.content.res.Resources
import java.util.Locale

/**
 * Keeps the language the person chose ("ar" or "en") and applies it to the app's resources.
 */
object LocaleUtils {
    private const val PREFS = "locale"
    private const val LANG = "lang"

    /** The saved language code, or the device's language while none is saved. */
    fun getLanguage(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(LANG, null)
            ?: Resources.getSystem().configuration.locales[0].language

    fun persist(context: Context, code: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(LANG, code).apply()
    }

    /** Applies the language to this context's and the application's resources. */
    fun setLocale(context: Context, code: String) {
        for (resources in setOf(context.resources, context.applicationContext.resources)) {
            val configuration = resources.configuration
            configuration.setLocale(Locale(code))
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
