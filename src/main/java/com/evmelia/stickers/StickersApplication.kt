package com.evmelia.stickers

import android.app.Application

/** Applies the saved language when the app starts, so that a restart keeps the choice. */
class StickersApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        LocaleUtils.setLocale(this, LocaleUtils.getLanguage(this))
    }
}
